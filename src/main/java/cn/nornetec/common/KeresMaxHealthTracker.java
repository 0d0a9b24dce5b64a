package cn.nornetec.common;

import cn.nornetec.item.KeresEnhancedItem;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Keres's price: while held in the main hand, max health is capped to half. The cap is one
 * fixed-UUID modifier, so it is found, added once and removed by id.
 */
public final class KeresMaxHealthTracker {

    private static final UUID MAX_CAP_UUID =
            UUID.fromString("4d5e6f7a-8b9c-4d0e-9f1a-2b3c4d5e6f70");

    private KeresMaxHealthTracker() {}

    /** Adds the cap to every player holding Keres and removes it from every other player. */
    public static void tick() {
        // Null when no server is running, as on a client between worlds.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
            if (maxHealth == null) {
                continue;
            }
            // Main hand only; holding Keres in the off hand adds no cap.
            if (player.m_21205_().m_41720_() instanceof KeresEnhancedItem) {
                // Multiply total by (1 - 0.5): 20 max health becomes 10.
                if (maxHealth.m_22111_(MAX_CAP_UUID) == null) {
                    maxHealth.m_22118_(new AttributeModifier(MAX_CAP_UUID, "keres_max_cap",
                            -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            } else {
                // Removing an absent id changes nothing, so every player who is not holding Keres
                // goes through this each tick.
                maxHealth.m_22120_(MAX_CAP_UUID);
            }
        }
    }

    /** Whether the half-max-health cap is on the player. */
    public static boolean hasMaxCap(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        return maxHealth != null && maxHealth.m_22111_(MAX_CAP_UUID) != null;
    }
}
