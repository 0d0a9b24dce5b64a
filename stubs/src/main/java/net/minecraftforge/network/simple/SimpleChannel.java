// Stand-in for Forge 47 SimpleChannel: indexed messages, client to server delivered at once in this JVM.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record MessageType<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, MessageType<?>> byClass = new HashMap<>();
    private final Map<Integer, MessageType<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException(name + ": message index " + index + " registered twice");
        }
        MessageType<M> type = new MessageType<>(index, encoder, decoder, messageConsumer);
        byClass.put(messageType, type);
        byIndex.put(index, type);
    }

    /**
     * Encodes the message with its index, then on the "server" decodes it and runs its handler,
     * with the sender being the server player who has the client player's UUID.
     */
    public <M> void sendToServer(M message) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        write(message, buf);
        // Decoding and the handler both run on the caller's thread before this returns, whereas
        // Forge hands the message to the network thread of the receiving side.
        receive(buf, new NetworkEvent.Context(clientSender()));
    }

    @SuppressWarnings("unchecked")
    private <M> void write(M message, FriendlyByteBuf buf) {
        MessageType<M> type = (MessageType<M>) byClass.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException(name + ": unregistered message " + message.getClass());
        }
        buf.m_130130_(type.index());
        type.encoder().accept(message, buf);
    }

    private void receive(FriendlyByteBuf buf, NetworkEvent.Context context) {
        MessageType<?> type = byIndex.get(buf.m_130242_());
        handle(type, buf, context);
    }

    private static <M> void handle(MessageType<M> type, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M message = type.decoder().apply(buf);
        // The supplier hands back the same Context on every call.
        type.handler().accept(message, () -> context);
    }

    private static ServerPlayer clientSender() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return server == null || player == null ? null : server.m_6846_().m_11259_(player.m_20148_());
    }
}
