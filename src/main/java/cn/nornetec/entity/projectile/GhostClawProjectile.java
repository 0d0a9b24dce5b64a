/*
 * Moves a ground-hugging claw strike forward two blocks per tick for at most eight ticks, hurting
 * everything the owner may harm near each stop. Each tick first drops the entity to the ground,
 * then draws the claw visual and applies damage and particles at the current spot. Only after that
 * does it step along the launch heading, climbing one-block rises and stopping at two-block walls.
 * The projectile collision callbacks are emptied, so damage comes only from the per-tick area
 * sweep.
 */
package cn.nornetec.entity.projectile;

import cn.nornetec.common.GyczSlashEffect;
import cn.nornetec.item.combat.EsEntityUtil;
import cn.nornetec.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 灵爪的发射载体。
 *
 * 每 tick 沿当前水平方向前进两格，生成爪痕视觉并对周围目标造成伤害；
 * 遇到两格高的阻挡或到达寿命上限时移除。
 */
public class GhostClawProjectile extends ThrowableProjectile {
    private static final String TAG_DAMAGE = "damage";

    /** Each tick moves two horizontal blocks along the current heading. */
    private static final double SPEED = 2.0;

    /** Lifetime in ticks. */
    private static final int MAX_TICKS = 8;

    /** 伤害判定半径。 */
    private static final double CLAW_RADIUS = 3.5;

    /**
     * Damage per target per tick; it stays 1.0 unless setDamage is called, and it is saved and
     * restored with the entity.
     */
    private float damage = 1.0f;
    private int age = 0;

    public GhostClawProjectile(EntityType<? extends GhostClawProjectile> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public GhostClawProjectile(Level level, Player owner) {
        super(ModEntities.GHOST_CLAW_PROJECTILE.get(), owner, level);
        m_20242_(true);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        // Only the base entity update runs; the parent projectile tick isn't called, so position
        // changes come solely from the step computed below.
        m_6075_();
        if (m_9236_().f_46443_) return;

        age++;
        ServerLevel serverLevel = (ServerLevel) m_9236_();

        // 第一 tick：下落直到落地。
        if (age == 1) fallToGround(serverLevel);
        GyczSlashEffect.spawnClawVisual(serverLevel, m_20182_());

        // 每 tick 在当前位置造成伤害。
        dealPathDamage(serverLevel);

        // 粒子反馈
        serverLevel.m_8767_(ParticleTypes.f_123765_, m_20185_(), m_20186_(), m_20189_(),
                30, 1.5, 0.0, 1.5, 0.0);

        Vec3 vel = m_20184_();
        // Velocity is never changed here, so the heading fixed at launch holds for the whole
        // flight and vertical speed is ignored. Example: velocity (0.6, 0.3, 0.8) gives vxz 1.0
        // and a step of (1.2, 0, 1.6).
        double vxz = Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
        // A near-zero horizontal speed is divided by 1 instead, so the step stays tiny and the
        // claw stays roughly in place.
        if (vxz < 1.0E-4D) {
            vxz = 1.0D;
        }
        Vec3 step = new Vec3(vel.f_82479_ / vxz * SPEED, 0.0D, vel.f_82481_ / vxz * SPEED);
        Vec3 next = m_20182_().m_82549_(step);
        // A one-block rise is climbed by lifting the target point one block when the space above
        // it is clear.
        if (isSolid(next) && !isSolid(next.m_82520_(0.0D, 1.0D, 0.0D))) {
            next = next.m_82520_(0.0D, 1.0D, 0.0D);
        }
        // Solid at both heights means a wall at least two blocks tall, which ends the claw before
        // it moves.
        if (isSolid(next) && isSolid(next.m_82520_(0.0D, 1.0D, 0.0D))) {
            m_146870_();
            return;
        }
        m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);

        // Checked after moving, so the eighth tick still damages and moves before the claw is
        // discarded; at two blocks per tick that is at most 16 blocks of travel.
        if (age >= MAX_TICKS) m_146870_();
    }

    /** 第一 tick 把实体垂直下移到地面。 */
    private void fallToGround(ServerLevel level) {
        // Drops a whole block per step, up to 64 steps, until the point just 0.01 below is solid.
        for (int i = 0; i < 64; i++) {
            Vec3 below = m_20182_().m_82520_(0, -0.01, 0);
            if (isSolid(below)) break;
            // 每次下移一格
            m_6034_(m_20185_(), m_20186_() - 1.0, m_20189_());
        }
    }

    private boolean isSolid(Vec3 p) {
        BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
        BlockState state = m_9236_().m_8055_(pos);
        return state.m_60838_(m_9236_(), pos);
    }

    /** 扫描周围范围内目标并施加一次伤害。 */
    private void dealPathDamage(ServerLevel level) {
        // Without a player owner nothing is hit.
        Player owner = m_19749_() instanceof Player p ? p : null;
        if (owner == null) return;

        List<LivingEntity> targets = level.m_6443_(LivingEntity.class,
                m_20191_().m_82400_(CLAW_RADIUS),
                e -> e.m_6084_() && e != owner && EsEntityUtil.shouldHarm(owner, e));

        // The box is a cube of half-width 3.5 with no distance check, and clearing the hurt
        // cooldown means a target still in range is hit again every tick, up to eight times.
        for (LivingEntity t : targets) {
            t.f_19802_ = 0;
            t.m_6469_(t.m_269291_().m_269075_(owner), damage);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        // 灵爪完全忽略实体碰撞——伤害只通过 dealPathDamage 发生。
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        // 不 discard——忽略任何命中，按 tick 计时走完整程。
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Damage is read only when it is stored as a numeric tag; otherwise the current value
        // stays.
        if (tag.m_128425_(TAG_DAMAGE, 99)) damage = tag.m_128457_(TAG_DAMAGE);
        age = tag.m_128451_("age");
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_(TAG_DAMAGE, damage);
        tag.m_128405_("age", age);
    }
}
