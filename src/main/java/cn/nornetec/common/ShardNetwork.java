package cn.nornetec.common;

import cn.nornetec.item.sword.OnLeftClick;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Carries a left click on air to the server, which has no event for it. The message holds no
 * data: the server reads the sender's main-hand item itself.
 */
public final class ShardNetwork {

    private static final String PROTOCOL = "1";
    private static SimpleChannel channel;

    /** The empty left click, client to server. */
    private record LeftClickEmpty() {}

    private ShardNetwork() {}

    /** Creates the channel; called once by ModMain. */
    public static void register() {
        channel = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("celestisynth_enhanced", "shard"),
                () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
        // Index 0 on this channel; the decoder reads nothing, matching the empty encode.
        channel.registerMessage(0, LeftClickEmpty.class, ShardNetwork::encode,
                buf -> new LeftClickEmpty(), ShardNetwork::handle);
    }

    public static void sendLeftClickEmpty() {
        // Client side. Fails if register() has not run, since the channel is null until then.
        channel.sendToServer(new LeftClickEmpty());
    }

    /** Nothing to write: the message itself is the click. */
    private static void encode(LeftClickEmpty message, FriendlyByteBuf buf) {
    }

    /** On the server thread: passes the click to the sender's main-hand OnLeftClick item. */
    private static void handle(LeftClickEmpty message, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // The handler is called off the server thread; the item code runs on it through the queued
        // work.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) {
                return;
            }
            ItemStack stack = sender.m_21205_();
            // The main-hand item is read when the work runs, so a swap between the click and its
            // arrival uses the new item.
            if (stack.m_41720_() instanceof OnLeftClick item) {
                item.onLeftClick(sender, stack);
            }
        });
        ctx.setPacketHandled(true);
    }
}
