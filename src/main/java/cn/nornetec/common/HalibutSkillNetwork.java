package cn.nornetec.common;

import cn.nornetec.item.bow.HalibutBowItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Halibut bow skills: the client's skill key sends a skill number (0, or 1 while sneaking) and
 * the server keeps it per player until the bow's next use consumes it.
 */
public final class HalibutSkillNetwork {

    private static final String PROTOCOL = "1";
    /**
     * Null until register() runs; a send before that fails.
     */
    private static SimpleChannel channel;
    /** Pending skill number per player, set by the message and cleared when consumed. */
    private static final Map<UUID, Integer> PENDING = new HashMap<>();

    private record SkillTrigger(int skill) {}

    private HalibutSkillNetwork() {}

    /** Creates the channel; called once by ModMain. */
    public static void register() {
        channel = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("celestisynth_enhanced", "halibut_skill"),
                () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
        channel.registerMessage(0, SkillTrigger.class,
                (message, buf) -> buf.m_130130_(message.skill()),
                buf -> new SkillTrigger(buf.m_130242_()),
                HalibutSkillNetwork::handle);
    }

    /** The player's pending skill number, cleared so it fires once; -1 when none is pending. */
    public static int consumeSkillTrigger(ServerPlayer player) {
        Integer skill = PENDING.remove(player.m_20148_());
        return skill == null ? -1 : skill;
    }

    private static void handle(SkillTrigger message, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // The handler is called off the server thread; PENDING is only touched from the queued
        // work, which runs on the server thread.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // Null unless a player's connection sent the message.
            if (sender != null) {
                // A newer press replaces one not yet consumed.
                PENDING.put(sender.m_20148_(), message.skill());
            }
        });
        // Marked handled at once, even though the work only runs later on the server thread.
        ctx.setPacketHandled(true);
    }

    /** Client only: the key and its registration, kept apart so a server never loads them. */
    @Mod.EventBusSubscriber(modid = "celestisynth_enhanced", value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ClientKeys {

        /** GLFW key code of R. */
        private static final int KEY_R = 82;
        static final KeyMapping SKILL_KEY =
                new KeyMapping("Halibut skill", KEY_R, "Celestisynth Enhanced");

        private ClientKeys() {}

        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            event.register(SKILL_KEY);
        }
    }

    /** Client only: sends the skill number when the key was pressed with a Halibut bow in hand. */
    @Mod.EventBusSubscriber(modid = "celestisynth_enhanced", value = Dist.CLIENT)
    public static final class ClientTick {

        private ClientTick() {}

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase, so the key is checked once per client tick.
            if (event.phase != TickEvent.Phase.END || !ClientKeys.SKILL_KEY.m_90859_()) {
                return;
            }
            // Null while no world is loaded.
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null && (player.m_21205_().m_41720_() instanceof HalibutBowItem
                    || player.m_21206_().m_41720_() instanceof HalibutBowItem)) {
                // Sneaking picks skill 1; the server keeps only the latest press until the bow
                // consumes it.
                channel.sendToServer(new SkillTrigger(player.m_6144_() ? 1 : 0));
            }
        }
    }
}
