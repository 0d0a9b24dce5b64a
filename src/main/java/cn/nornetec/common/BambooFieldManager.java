package cn.nornetec.common;

import cn.nornetec.entity.projectile.BambooPillar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Bamboo fields: each live BambooPillar is the centre of a field of radius 6. Inside a field,
 * damage taken is cut by 20% and damage dealt is raised by 20%.
 */
public final class BambooFieldManager {

    private static final double FIELD_RADIUS = 6.0;
    private static final float HURT_FACTOR = 0.8f;
    private static final float DEAL_FACTOR = 1.2f;

    /** Pillars found by the last tick of each level; a level not ticked yet has no fields. */
    private static final Map<Level, List<BambooPillar>> PILLARS = new WeakHashMap<>();

    private BambooFieldManager() {}

    /** Collects the live pillars of the level once per server tick. */
    public static void tick(ServerLevel level) {
        List<BambooPillar> pillars = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof BambooPillar pillar && pillar.m_6084_()) {
                pillars.add(pillar);
            }
        }
        // The level's list is replaced whole, so a pillar that died or left no longer counts from
        // the next tick. The weak level keys do not keep an unloaded level in memory.
        PILLARS.put(level, pillars);
    }

    /** A living entity inside a field takes 0.8x damage: 10 becomes 8. */
    public static void onEntityHurt(LivingHurtEvent event) {
        if (inField(event.getEntity())) {
            event.setAmount(event.getAmount() * HURT_FACTOR);
        }
    }

    /** Damage caused by an entity inside a field is 1.2x: 10 becomes 12. */
    public static void onEntityDealsDamage(LivingHurtEvent event) {
        // The causing entity, so a projectile's shooter counts; damage with no causing entity is
        // left as it is.
        Entity attacker = event.getSource().m_7639_();
        if (attacker != null && inField(attacker)) {
            // If both hooks run on one hit between two field occupants, 10 becomes 10 x 1.2 x 0.8
            // = 9.6.
            event.setAmount(event.getAmount() * DEAL_FACTOR);
        }
    }

    /** Within 6 blocks of a collected pillar of the entity's level, compared squared. */
    private static boolean inField(Entity entity) {
        // Only pillars of the entity's own level count; a pillar at the same coordinates in
        // another level does not.
        for (BambooPillar pillar : PILLARS.getOrDefault(entity.m_9236_(), List.of())) {
            if (entity.m_20280_(pillar) <= FIELD_RADIUS * FIELD_RADIUS) {
                return true;
            }
        }
        return false;
    }
}
