package cn.nornetec.entity.projectile;

import cn.nornetec.registry.ModEntities;
import cn.nornetec.registry.ModParticles;

import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Musical-note projectile (音符弹).
 *
 * Flies without gravity and homes in on the living entity closest to the
 * shooter's aim. On hitting a block or an entity it explodes (no block
 * damage), hurting living entities around the impact point.
 */
public class NoteProjectile extends ThrowableItemProjectile {

    private static final float NOTE_DAMAGE = 4.0F;
    private static final float NOTE_SPEED = 1.5F;
    private static final double HOMING_RADIUS = 12.0;
    private static final double EXPLOSION_RADIUS = 2.0;

    /** Trail particle picked at random for each projectile. */
    private static final SimpleParticleType[] TRAIL_POOL = {
            ModParticles.STAR.get(),
            ModParticles.SPARKLE.get(),
            ModParticles.PURPLE_COSMIC.get(),
            ModParticles.TERRA.get()
    };

    /** Per-shot scaling. */
    private float damageMultiplier = 1.0F;
    private double explosionRadiusBonus = 0.0;

    private SimpleParticleType trailParticle;

    public NoteProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
        this.m_20242_(true); // no gravity
        // The trail is chosen per instance and is not synced, so client and server copies may pick
        // different particles; only the client one is visible.
        this.trailParticle = TRAIL_POOL[this.f_19796_.m_188503_(TRAIL_POOL.length)];
    }

    public NoteProjectile(Level level) {
        super(ModEntities.NOTE_PROJECTILE.get(), level);
        this.m_20242_(true);
        this.trailParticle = TRAIL_POOL[this.f_19796_.m_188503_(TRAIL_POOL.length)];
    }

    public NoteProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.NOTE_PROJECTILE.get(), shooter, level);
        this.m_20242_(true);
        this.trailParticle = TRAIL_POOL[this.f_19796_.m_188503_(TRAIL_POOL.length)];
    }

    /** Applies the per-shot damage multiplier and explosion radius bonus. */
    public void configure(float damageMultiplier, double explosionRadiusBonus) {
        this.damageMultiplier = damageMultiplier;
        this.explosionRadiusBonus = explosionRadiusBonus;
    }

    @Override
    protected Item m_7881_() {
        return Items.f_41859_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            spawnTrailParticles();
        } else {
            homingTick();
        }
    }

    /** Client-side trail, spawned every other tick. */
    private void spawnTrailParticles() {
        Level level = this.m_9236_();
        // f_19797_ is the tick counter, so particles appear on even ticks only.
        if (this.f_19797_ % 2 != 0) return;
        level.m_7106_(this.trailParticle,
                this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(),
                (this.f_19796_.m_188500_() - 0.5) * 0.04,
                (this.f_19796_.m_188500_() - 0.5) * 0.04,
                (this.f_19796_.m_188500_() - 0.5) * 0.04);
    }

    /** Steer toward the entity nearest the shooter's crosshair. */
    private void homingTick() {
        if (this.f_19797_ % 2 != 0) return; // steer every other tick
        LivingEntity target = findHomingTarget();
        if (target == null) return;

        // Aim at eye height, not feet, so the note curves into the body.
        Vec3 toTarget = target.m_146892_().m_82546_(this.m_20182_()).m_82541_();
        Vec3 velocity = this.m_20184_();
        // Lerping 25% toward a NOTE_SPEED-length vector each steering tick turns the note
        // gradually. Speed converges to 1.5 rather than jumping.
        this.m_20256_(velocity.m_165921_(toTarget.m_82490_(NOTE_SPEED), 0.25));
        this.f_19812_ = true; // sync the new velocity to clients
    }

    /**
     * Picks the candidate that best matches the shooter's aim: the angle off
     * the look direction dominates, distance only breaks near-ties. Without a
     * usable direction the nearest candidate wins.
     */
    private LivingEntity findHomingTarget() {
        AABB area = this.m_20191_().m_82400_(HOMING_RADIUS);
        List<LivingEntity> candidates = this.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e.m_6084_() && e.m_6087_() && e != this.m_19749_());

        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;
        // Without a player owner, aim falls back to the projectile's own position and velocity.
        Player shooter = this.m_19749_() instanceof Player p ? p : null;
        Vec3 eyePos = shooter != null ? shooter.m_146892_() : this.m_20182_();
        Vec3 lookDir = shooter != null ? shooter.m_20154_() : this.m_20184_().m_82541_();
        // A stopped projectile with no player owner has a near-zero direction. Normalizing it
        // would be meaningless, so ranking switches to distance.
        boolean useAim = lookDir.m_82556_() > 0.0001;

        for (LivingEntity candidate : candidates) {
            Vec3 toTarget = candidate.m_146892_().m_82546_(eyePos);
            double distSqr = toTarget.m_82556_();
            double score;
            if (useAim) {
                Vec3 dir = toTarget.m_82541_();
                // Clamping keeps floating-point error from pushing the dot product outside -1 to
                // 1.
                double dot = Math.max(-1.0, Math.min(1.0, lookDir.m_82526_(dir)));
                double angleScore = 1.0 - dot; // 0 = dead ahead, 2 = behind
                double angleWeight = 4.0;
                // Example: a target 10 blocks away, dead ahead, scores 0.2. A target 1 block away
                // at 60 degrees off aim scores 2.02, so aim wins.
                score = angleScore * angleWeight + Math.sqrt(distSqr) * 0.02;
            } else {
                score = distSqr; // no direction to aim along: plain nearest
            }
            if (score < bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        return best;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (!this.m_9236_().f_46443_) {
            noteExplode();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (!this.m_9236_().f_46443_) {
            noteExplode();
        }
    }

    /**
     * Spark explosion: damages living entities in the (possibly enlarged) radius.
     * No block damage. Broadcast via entity event; the client spawns the sparks.
     */
    private void noteExplode() {
        Level level = this.m_9236_();
        // The box is the projectile hitbox inflated by 2 plus the bonus on every side. It is a
        // box, not a sphere, so corners reach farther.
        AABB area = this.m_20191_().m_82400_(EXPLOSION_RADIUS + this.explosionRadiusBonus);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area,
                e -> e.m_6084_() && e.m_6087_() && e != this.m_19749_());

        // A thrown-projectile source with a null owner is allowed when the shooter is gone.
        DamageSource source = this.m_269291_().m_269036_(this, this.m_19749_());
        float damage = NOTE_DAMAGE * this.damageMultiplier;
        for (LivingEntity target : targets) {
            // Clear invulnerability frames so every hit lands.
            target.f_19802_ = 0;
            target.m_6469_(source, damage);
        }

        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 0.9F, 1.3F);
        // Small particle burst at the impact point.
        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ModParticles.YELLOW_COSMIC.get(),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    5, 0.4, 0.4, 0.4, 0.05);
        }
        // Status byte 3 is broadcast to tracking clients, which handle it in m_7822_.
        level.m_7605_(this, (byte) 3); // spark ring on clients

        // Discarding here ensures one explosion per note, even if both an entity and a block hit
        // come in the same tick.
        this.m_146870_();
    }

    // Entity events: add a ring of yellow sparks around the impact point (client only).
    @Override
    public void m_7822_(byte id) {
        // Both 3 and 4 draw the spark ring. Other ids go to vanilla handling.
        if (id == 3 || id == 4) {
            for (int i = 0; i < 4; i++) {
                this.m_9236_().m_7106_(ModParticles.YELLOW_COSMIC.get(),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        (this.f_19796_.m_188500_() - 0.5) * 0.3,
                        (this.f_19796_.m_188500_() - 0.5) * 0.3,
                        (this.f_19796_.m_188500_() - 0.5) * 0.3);
            }
        } else {
            super.m_7822_(id);
        }
    }
}
