/*
 * Gives each server player who holds a HalibutBowItemT3 instance in the main hand a left and a
 * right HalibutCompanionFish, and records the last living entity each player attacked. Each
 * end-phase server tick calls tickOwner. If the bow is not held, it discards both tracked
 * companions and clears the target entry. Otherwise it checks the stored pair through
 * resolveTracked, spawns replacements through spawnCompanion and stores the resulting pair. Both
 * static maps are keyed by player UUID and are written only from server-side events;
 * getPlayerAttackTarget lets other code read the recorded target.
 */
package cn.nornetec.entity.attack;

import cn.nornetec.item.bow.HalibutBowItemT3;
import cn.nornetec.item.bow.HalibutBowItemT4;
import cn.nornetec.item.bow.HalibutBowItemT5;
import cn.nornetec.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "celestisynth_enhanced")
public final class HalibutShoulderBowManager {

    /**
     * Each player's companion UUIDs, with the left one (side -1) at index 0 and the right one
     * (side 1) at index 1; rewritten on every tick the bow is held, and removed, with both
     * entities discarded, once it is not.
     */
    private static final Map<UUID, UUID[]> ACTIVE_BOWS = new HashMap<>();
    /**
     * Player UUID to the UUID of the last living entity they attacked; overwritten on each new
     * attack, and cleared when the bow is not held or when the stored target is attacked while no
     * longer alive.
     */
    private static final Map<UUID, UUID> PLAYER_ATTACK_TARGET = new HashMap<>();

    private HalibutShoulderBowManager() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the end phase on the server continues, so companions are managed once per player
        // tick and never on the client.
        if (event.phase != TickEvent.Phase.END || event.side.isClient()) {
            return;
        }
        if (event.player instanceof ServerPlayer player) {
            tickOwner(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        // Client-side attack events are skipped, so the map only ever holds server state.
        if (event.getEntity() == null || event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (event.getTarget() instanceof LivingEntity target && target.m_6084_()) {
            PLAYER_ATTACK_TARGET.put(event.getEntity().m_20148_(), target.m_20148_());
        }
    }

    /**
     * Fires for every attacked living entity, not only recorded targets; entries pointing at it
     * are dropped only if it is already not alive, so living targets keep their entries.
     */
    @SubscribeEvent
    public static void onTargetHurt(LivingAttackEvent event) {
        if (event.getEntity() == null || event.getEntity().m_9236_().f_46443_) {
            return;
        }
        // Clean up dead targets from the map
        PLAYER_ATTACK_TARGET.entrySet().removeIf(e -> e.getValue().equals(event.getEntity().m_20148_()) && !event.getEntity().m_6084_());
    }

    @Nullable
    public static UUID getPlayerAttackTarget(UUID playerId) {
        return PLAYER_ATTACK_TARGET.get(playerId);
    }

    public static void tickOwner(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel world)) {
            return;
        }
        UUID ownerId = player.m_20148_();
        // Only the main hand is checked, so moving the bow to the other hand or switching items
        // sends the next tick into the cleanup branch.
        boolean holdingT3 = player.m_21205_().m_41720_() instanceof HalibutBowItemT3;
        if (!holdingT3) {
            UUID[] pair = ACTIVE_BOWS.remove(ownerId);
            if (pair != null) {
                discardByUuid(world, pair[0]);
                discardByUuid(world, pair[1]);
            }
            PLAYER_ATTACK_TARGET.remove(ownerId);
            return;
        }

        UUID[] pair = ACTIVE_BOWS.get(ownerId);
        // With no stored pair both lookups give null, so the first tick with the bow spawns both
        // companions.
        HalibutCompanionFish left = resolveTracked(world, pair != null ? pair[0] : null, ownerId, -1);
        HalibutCompanionFish right = resolveTracked(world, pair != null ? pair[1] : null, ownerId, 1);

        if (left == null) {
            left = spawnCompanion(world, player, -1);
        }
        if (right == null) {
            right = spawnCompanion(world, player, 1);
        }

        // The pair is stored on every tick, so the UUID of a replacement companion takes over its
        // slot.
        ACTIVE_BOWS.put(ownerId, new UUID[]{left.m_20148_(), right.m_20148_()});
    }

    private static HalibutCompanionFish spawnCompanion(ServerLevel world, ServerPlayer player, int side) {
        HalibutCompanionFish fish = new HalibutCompanionFish(ModEntities.HALIBUT_COMPANION_FISH.get(), world);
        fish.setSide(side);
        // Starting values equal the T3 row; with the branches below, T5 gives 6.0 damage and
        // interval 20, T4 gives 5.25 and 28, and T3 gives 3.0 and 48.
        float damage = 3.0f;
        int interval = 48;
        // T5 is tested before T4, its parent class, and both before T3, so an item matching
        // several classes takes the first match, the most specific one.
        if (player.m_21205_().m_41720_() instanceof HalibutBowItemT5) {
            damage = 6.0f;
            interval = 20;
        } else if (player.m_21205_().m_41720_() instanceof HalibutBowItemT4) {
            damage = 5.25f;
            interval = 28;
        } else if (player.m_21205_().m_41720_() instanceof HalibutBowItemT3) {
            damage = 3.0f;
            interval = 48;
        }
        fish.init(player, damage, interval);
        // T4 and T5 companions also get the laser, reusing the same damage and interval.
        boolean laser = player.m_21205_().m_41720_() instanceof HalibutBowItemT4
                || player.m_21205_().m_41720_() instanceof HalibutBowItemT5;
        if (laser) {
            fish.setFireLaser(true, damage, interval);
        }
        world.m_7967_(fish);
        return fish;
    }

    @Nullable
    private static HalibutCompanionFish resolveTracked(ServerLevel world, UUID uuid, UUID ownerId, int side) {
        if (uuid == null) {
            return null;
        }
        var tracked = world.m_8791_(uuid);
        if (tracked instanceof HalibutCompanionFish bow) {
            if (ownerId.equals(bow.getOwner() != null ? bow.getOwner().m_20148_() : null) && bow.getSide() == side && bow.m_6084_()) {
                return bow;
            }
            bow.m_146870_();
        }
        return null;
    }

    /**
     * Discards whatever entity the UUID resolves to in this level, of any type; a null or unloaded
     * UUID is skipped.
     */
    private static void discardByUuid(ServerLevel world, UUID uuid) {
        if (uuid == null) {
            return;
        }
        var tracked = world.m_8791_(uuid);
        if (tracked != null) {
            tracked.m_146870_();
        }
    }
}
