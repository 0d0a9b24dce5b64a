/*
 * Implements an arrow that can hang in place for a set delay and then either fly normally or home
 * on the nearest valid target. Each tick picks the first matching mode: counting down the delay
 * while frozen, steering toward a target on the server, or the plain arrow update with gravity
 * back on. An entity hit deals base damage, 1.5× when critical, with an optional 10% shock. Any
 * entity or block hit discards the arrow. The delay, homing and electrify settings are saved with
 * the arrow.
 */
package cn.nornetec.entity.projectile;

import cn.nornetec.item.combat.EsEntityUtil;
import cn.nornetec.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 箭鲆专属强化箭实体。
 * - 延迟发射：出生后等待 delayTicks 才释放，等待期间悬停不动
 * - 制导：每 tick 直接朝 24 格内最近的目标飞行
 */
public class HalibutArrow extends AbstractArrow {
    private static final String TAG_DELAY = "delayTicks";
    private static final String TAG_HOMING = "homing";
    /**
     * Set as the speed on every homing tick, so a homing arrow never slows down, whatever its
     * launch speed.
     */
    private static final double HOMING_SPEED = 2.5;

    private int delayTicks = 0;
    private boolean homing = false;
    /** 命中时有 10% 概率对目标施加电击效果。 */
    private boolean electrify = false;

    public HalibutArrow(EntityType<? extends HalibutArrow> type, Level level) {
        super(type, level);
    }

    public HalibutArrow(Level level, LivingEntity shooter, ItemStack weapon) {
        super(ModEntities.HALIBUT_ARROW.get(), shooter, level);
    }

    public void setDelayTicks(int ticks) {
        // Negative delays clamp to 0, which means the arrow is released at once.
        this.delayTicks = Math.max(0, ticks);
    }

    public void setHoming(boolean on) {
        this.homing = on;
    }

    public void setElectrify(boolean on) {
        this.electrify = on;
    }

    @Override
    public void m_8119_() {
        // 延迟期：关闭重力、速度清零，仅显示粒子
        if (this.delayTicks > 0) {
            // Velocity is zeroed on every delay tick so the arrow hangs still, while the parent
            // update still runs afterwards.
            this.delayTicks--;
            this.m_20242_(true);
            this.m_20334_(0, 0, 0);
            // Particles are client-only and drawn on even tick counts, i.e. every other tick.
            if (this.m_9236_().f_46443_ && (this.f_19797_ % 2) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123809_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        0.0, 0.02, 0.0);
            }
            super.m_8119_();
            return;
        }

        // 出延迟后：制导
        if (this.homing) {
            this.m_20242_(true);
            if (!this.m_9236_().f_46443_) {
                // 直接找最近敌
                LivingEntity best = null;
                // The search box reaches about 24 blocks out, so every candidate is closer than 64
                // and this starting bound only marks that no target has been found yet.
                double bestDist2 = 64.0 * 64.0;
                for (LivingEntity e : this.m_9236_().m_6443_(
                        LivingEntity.class,
                        this.m_20191_().m_82400_(24.0),
                        c -> c.m_6084_() && c.m_6087_() && c != this.m_19749_()
                                && EsEntityUtil.shouldHarm(this.m_19749_(), c))) {
                    double d2 = e.m_20280_(this);
                    if (d2 < bestDist2) {
                        bestDist2 = d2;
                        best = e;
                    }
                }
                if (best != null) {
                    // Aims at 40% of the target's height and overwrites velocity at full speed
                    // each tick, so the path turns sharply instead of curving. Example: for a
                    // target 2 blocks tall the aim point is 0.8 above its feet.
                    Vec3 target = best.m_20182_().m_82520_(0, best.m_20206_() * 0.4, 0);
                    Vec3 dir = target.m_82546_(this.m_20182_()).m_82541_();
                    this.m_20256_(dir.m_82490_(HOMING_SPEED));
                } else if (this.m_20184_().m_82556_() < 0.01) {
                    Vec3 fwd = this.m_20252_(1.0F).m_82541_();
                    this.m_20256_(fwd.m_82490_(HOMING_SPEED));
                }
            }
            super.m_8119_();
            return;
        }

        // 既不延迟也不制导：正常原版逻辑
        this.m_20242_(false);
        super.m_8119_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (result.m_82443_() instanceof LivingEntity living) {
            // The hurt cooldown is cleared first so rapid arrows each land.
            living.f_19802_ = 0;
        }
        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity l && l.m_6084_()) {
            // Damage is the base damage alone, not scaled by flight speed; a base of 2.0 deals 3.0
            // on a critical arrow.
            float damage = (float) this.m_36789_();
            if (this.m_36792_()) {
                damage *= 1.5f;
            }
            // Credited to the shooter when there is one, otherwise to the arrow itself.
            l.m_6469_(this.m_269291_().m_269418_(this, this.m_19749_() == null ? this : this.m_19749_()), damage);
            if (electrify && this.f_19796_.m_188501_() < 0.10f) {
                EnhancedRainfallLaser.applyHalibutElectrify(l);
            }
        }
        // The arrow is discarded on any entity hit, whether or not damage was applied.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Hitting a block also discards the arrow, so it never sticks in place to be picked up.
        this.m_146870_();
    }

    @Override
    protected ItemStack m_7941_() {
        // An empty stack means there is nothing to pick up.
        return ItemStack.f_41583_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_(TAG_DELAY, this.delayTicks);
        tag.m_128379_(TAG_HOMING, this.homing);
        tag.m_128379_("electrify", this.electrify);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.delayTicks = tag.m_128451_(TAG_DELAY);
        this.homing = tag.m_128471_(TAG_HOMING);
        this.electrify = tag.m_128471_("electrify");
    }

}
