// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.Projectile: an owned entity that is launched and hits things.
package net.minecraft.world.entity.projectile;

import java.util.Collection;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity implements TraceableEntity {
    /** Length of one sampling step when looking for solid blocks on the path. */
    private static final double BLOCK_STEP = 0.05;

    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;
    /** The projectile has come clear of its owner's box; until then it cannot hit the owner. */
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    @Override
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }
        if (ownerUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    @Override
    public void m_8119_() {
        if (!leftOwner) {
            Entity owner = m_19749_();
            // Minecraft widens the box along the motion and also counts the owner's vehicle; this
            // stub looks only for the owner in the box inflated by 1.
            leftOwner = owner == null || m_9236_().m_6443_(Entity.class, m_20191_().m_82400_(1.0), e -> e == owner).isEmpty();
        }
        super.m_8119_();
    }

    /** Sets the velocity along (x, y, z) at the given speed, with a random spread, and faces it. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275 * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82520_(
                spread * (f_19796_.m_188500_() - f_19796_.m_188500_()),
                spread * (f_19796_.m_188500_() - f_19796_.m_188500_()),
                spread * (f_19796_.m_188500_() - f_19796_.m_188500_())).m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, horizontal)));
        f_19859_ = m_146908_();
    }

    /**
     * Launches along the given pitch/yaw and adds the shooter's motion (only its horizontal part:
     * vanilla drops the vertical part for a shooter on the ground, where the host's shooters stand).
     */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        double x = -Math.sin(yaw) * Math.cos(pitch);
        double y = -Math.sin(Math.toRadians(xRot + roll));
        double z = Math.cos(yaw) * Math.cos(pitch);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(shooterMotion.f_82479_, 0.0, shooterMotion.f_82481_));
    }

    /** Alive, pickable, and not the owner while the projectile is still leaving it. */
    protected boolean m_5603_(Entity target) {
        if (!target.m_6084_() || !target.m_6087_()) {
            return false;
        }
        Entity owner = m_19749_();
        return owner == null || leftOwner || target != owner;
    }

    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            m_5790_(entityHit);
        } else if (result instanceof BlockHitResult blockHit) {
            m_8060_(blockHit);
        }
    }

    /** Entity hit (nothing by default). */
    protected void m_5790_(EntityHitResult result) {
    }

    /** Block hit (nothing by default). */
    protected void m_8060_(BlockHitResult result) {
    }

    /**
     * Host (vanilla ProjectileUtil.getHitResultOnMoveVector): what this tick's move would hit, the
     * nearest entity (not in skip) on the path before any solid block, else that block, else null.
     */
    @Nullable
    protected HitResult hitOnPath(Collection<Entity> skip) {
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        BlockHitResult blockHit = firstSolidBlock(from, to);
        if (blockHit != null) {
            to = blockHit.m_82450_();
        }
        AABB sweep = new AABB(Math.min(from.f_82479_, to.f_82479_), Math.min(from.f_82480_, to.f_82480_),
                Math.min(from.f_82481_, to.f_82481_), Math.max(from.f_82479_, to.f_82479_),
                Math.max(from.f_82480_, to.f_82480_), Math.max(from.f_82481_, to.f_82481_)).m_82400_(1.0);
        Entity nearest = null;
        Vec3 nearestAt = null;
        for (Entity e : m_9236_().m_6443_(Entity.class, sweep, e -> e != this && !skip.contains(e) && m_5603_(e))) {
            Vec3 at = e.m_20191_().m_82400_(0.3).m_82371_(from, to).orElse(null);
            if (at != null && (nearestAt == null || from.m_82554_(at) < from.m_82554_(nearestAt))) {
                nearest = e;
                nearestAt = at;
            }
        }
        return nearest != null ? new EntityHitResult(nearest, nearestAt) : blockHit;
    }

    /** Host: one flight step (vanilla throwable/arrow tick) — move by the velocity, then air drag 0.99 and gravity unless no-gravity. */
    protected void flyStep(double gravity) {
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Minecraft uses stronger drag in water (0.8 for thrown projectiles, 0.6 for arrows); this
        // stub always uses 0.99.
        motion = motion.m_82490_(0.99);
        if (!m_20068_()) {
            motion = motion.m_82520_(0.0, -gravity, 0.0);
        }
        m_20256_(motion);
    }

    /** Host (ForgeEventFactory.onProjectileImpact): posts ProjectileImpactEvent, and hits unless it was canceled. */
    protected void impact(HitResult result) {
        if (!MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, result))) {
            m_6532_(result);
        }
    }

    /** First solid block the segment enters, sampled every BLOCK_STEP; null if none. */
    @Nullable
    private BlockHitResult firstSolidBlock(Vec3 from, Vec3 to) {
        Vec3 delta = to.m_82546_(from);
        int steps = Math.max(1, (int) Math.ceil(delta.m_82553_() / BLOCK_STEP));
        Vec3 previous = from;
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            // Minecraft clips against exact block shapes; this stub tests sampled points, so a
            // corner cut shorter than 0.05 can be missed, and it stops up to 0.05 short.
            if (m_9236_().m_8055_(pos).m_60838_(m_9236_(), pos)) {
                return new BlockHitResult(previous);
            }
            previous = point;
        }
        return null;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Minecraft also saves LeftOwner; this stub does not, so after a reload the projectile
        // checks again whether it has left its owner.
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            cachedOwner = null;
        }
    }
}
