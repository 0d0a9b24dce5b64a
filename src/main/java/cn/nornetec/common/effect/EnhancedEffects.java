package cn.nornetec.common.effect;

import cn.nornetec.registry.ModEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * The parts of the mod's effects that ForgeCommonEvents does not hold: SCORCH burning and
 * spreading, and FLAMMABLE igniting.
 */
public final class EnhancedEffects {

    /** SCORCH deals its damage once a second. */
    private static final int SCORCH_INTERVAL_TICKS = 20;
    private static final double SCORCH_SPREAD_RANGE = 3.0;
    private static final int SCORCH_SPREAD_TICKS = 100;

    private EnhancedEffects() {}

    /**
     * START phase, every 20 ticks: each scorched living entity takes amplifier + 1 on-fire
     * damage, e.g. 2 at SCORCH II.
     */
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Fires only on ticks that are multiples of 20, so a freshly applied SCORCH may wait up to
        // 19 ticks for its first damage.
        if (event.phase != TickEvent.Phase.START || event.getServer() == null
                || event.getServer().m_129921_() % SCORCH_INTERVAL_TICKS != 0) {
            return;
        }
        for (ServerLevel level : event.getServer().m_129785_()) {
            // Collected first, since a hurt entity may die and leave the level while it is walked.
            List<LivingEntity> scorched = new ArrayList<>();
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof LivingEntity living && living.m_6084_()
                        && living.m_21023_(ModEffects.SCORCH.get())) {
                    scorched.add(living);
                }
            }
            for (LivingEntity living : scorched) {
                MobEffectInstance scorch = living.m_21124_(ModEffects.SCORCH.get());
                living.m_6469_(living.m_269291_().m_269549_(), scorch.m_19564_() + 1);
            }
        }
    }

    /** A FLAMMABLE entity that is hurt catches fire for amplifier + 2 seconds. */
    public static void onDamage(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        MobEffectInstance flammable = entity.m_21124_(ModEffects.FLAMMABLE.get());
        if (flammable != null) {
            // Amplifier 0 sets 2 seconds of fire.
            entity.m_20254_(flammable.m_19564_() + 2);
        }
    }

    /**
     * A scorched entity that dies passes SCORCH, same amplifier, 100 ticks, to the living
     * entities within 3 blocks.
     */
    public static void onDeath(LivingEntity entity) {
        MobEffectInstance scorch = entity.m_21124_(ModEffects.SCORCH.get());
        if (scorch == null) {
            return;
        }
        // Box query, then the squared-distance test (9), gives a 3-block sphere.
        List<LivingEntity> near = entity.m_9236_().m_6443_(LivingEntity.class,
                entity.m_20191_().m_82400_(SCORCH_SPREAD_RANGE),
                e -> e != entity && e.m_6084_()
                        && e.m_20280_(entity) <= SCORCH_SPREAD_RANGE * SCORCH_SPREAD_RANGE);
        for (LivingEntity target : near) {
            // Merged by the usual effect rules, so a target that already has a stronger SCORCH
            // keeps it.
            target.m_7292_(new MobEffectInstance(ModEffects.SCORCH.get(), SCORCH_SPREAD_TICKS,
                    scorch.m_19564_()));
        }
    }
}
