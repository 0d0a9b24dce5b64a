/*
 * Creates an aura entity that follows a living owner and gives nearby living entities a short mob
 * effect each server tick. The creator calls init, which fixes the owner, radius and expiry tick
 * and places the aura one block above the owner. Each server tick restores the expiry tick and
 * owner if needed, removes the aura once it expires or the owner is gone, then moves it, applies
 * the effect inside the radius and sends ring particles. Only the radius is synced to clients,
 * which draw their own denser ring every tick. The owner is saved by UUID only and looked up again
 * after loading.
 */
package cn.nornetec.entity.attack;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.Level;

public class SeaDomain extends Entity {

    private static final String TAG_OWNER = "owner";
    private static final String TAG_RADIUS = "radius";
    private static final String TAG_SLOW_PERCENT = "slow_percent";
    private static final String TAG_PLAYER_BONUS = "player_bonus";
    private static final String TAG_DURATION = "duration";
    private static final String TAG_EXPIRE_TICK = "expire_tick";

    /**
     * Synced radius, so clients draw the particle ring at the same size the server uses for hits.
     */
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(SeaDomain.class, EntityDataSerializers.f_135029_);
    @Nullable
    private LivingEntity owner;
    @Nullable
    private UUID ownerId;
    private float slowPercent = 0.1f;
    private float playerBonus = 0f;
    /**
     * Game tick at which the aura removes itself; 0 means no expiry time is known yet.
     */
    private int expireTick;

    public SeaDomain(EntityType<? extends SeaDomain> type, Level level) {
        super(type, level);
        // Set in the constructor so the renderer never frustum-culls the domain as it follows the owner.
        this.f_19811_ = true;
    }

    /**
     * Must be called once after spawning; without it there is no owner and the first server tick
     * discards the entity.
     */
    public void init(LivingEntity owner, float radius, float slowPercent, float playerBonus, int durationTicks) {
        this.setOwner(owner);
        this.f_19804_.m_135381_(RADIUS, radius);
        this.slowPercent = slowPercent;
        this.playerBonus = playerBonus;
        // Example: game time 1000 with durationTicks 200 gives 1200, and the aura is removed on
        // the first server tick where game time reaches 1200; a game time of 0 leaves the tick at
        // 0, meaning no timed expiry.
        this.expireTick = this.m_9236_().m_46467_() > 0
                ? (int) this.m_9236_().m_46467_() + durationTicks
                : 0;
        // Also kept in persistent data so tick can recover a tick that is still 0.
        this.getPersistentData().m_128405_(TAG_EXPIRE_TICK, this.expireTick);
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + 1, owner.m_20189_());
    }

    /**
     * Sets both fields, so tick does not need a UUID lookup for an owner set here.
     */
    public void setOwner(LivingEntity owner) {
        this.ownerId = owner.m_20148_();
        this.owner = owner;
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    public float getSlowPercent() {
        return this.slowPercent;
    }

    public float getPlayerBonus() {
        return this.playerBonus;
    }

    @Override
    protected void m_8097_() {
        // Default radius of 10 until init or loading replaces it.
        this.f_19804_.m_135372_(RADIUS, 10f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients only draw particles; expiry, owner checks and effects run on the server.
        if (this.m_9236_().f_46443_) {
            spawnEdgeParticles();
            return;
        }
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        // Restores the expiry tick from persistent data when the field is still 0; if that also
        // holds 0, the aura has no timed expiry.
        if (this.expireTick == 0) {
            this.expireTick = this.getPersistentData().m_128451_(TAG_EXPIRE_TICK);
        }
        if (this.expireTick > 0 && serverLevel.m_46467_() >= this.expireTick) {
            this.m_146870_();
            return;
        }
        // After loading only ownerId is known, so the owner is looked up by UUID; if it is not
        // found, ownerId is cleared to stop further lookups.
        if (this.owner == null && this.ownerId != null) {
            Entity entity = serverLevel.m_8791_(this.ownerId);
            if (entity instanceof LivingEntity living) {
                this.owner = living;
            }
            if (this.owner == null) {
                this.ownerId = null;
            }
        }
        // An owner that could not be found or is no longer alive removes the aura in this same
        // tick.
        if (this.owner == null || !this.owner.m_6084_()) {
            this.m_146870_();
            return;
        }
        this.m_6034_(this.owner.m_20185_(), this.owner.m_20186_() + 1, this.owner.m_20189_());
        float radius = this.getRadius();
        // The query box is a cube grown by the radius, so it also holds entities in its corners
        // that lie outside the circle.
        List<LivingEntity> targets = serverLevel.m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(radius),
                e -> e.m_6084_() && e != this.owner && !isPlayerPet(this.owner, e)
        );
        for (LivingEntity target : targets) {
            // Squared distances avoid a square root: radius 10 lets in targets up to 100, so an
            // entity 8 blocks out (64) is hit and one at a box corner 12 blocks out (144) is not.
            if (target.m_20280_(this) <= radius * radius) {
                // Lasts 20 ticks and is reapplied every tick, so it only wears off about a second
                // after a target leaves the radius.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 0, false, false));
            }
        }
        spawnEdgeParticlesServer(serverLevel);
    }

    /**
     * Compares owners by reference, so it only matches the loaded owner object.
     */
    private boolean isPlayerPet(LivingEntity owner, LivingEntity target) {
        return target instanceof OwnableEntity ownable && ownable.m_269323_() == owner;
    }

    /**
     * Runs every client tick: 32 random points on the circle with vertical spread of ±1.5, plus
     * extra particles on some of them by chance.
     */
    private void spawnEdgeParticles() {
        float radius = this.getRadius();
        int count = 32;
        for (int i = 0; i < count; i++) {
            double angle = this.m_9236_().f_46441_.m_188500_() * Math.PI * 2;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double z = this.m_20189_() + Math.sin(angle) * radius;
            double y = this.m_20186_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 3;
            this.m_9236_().m_7106_(ParticleTypes.f_123774_, x, y, z, 0, 0.04, 0);
            if (this.m_9236_().f_46441_.m_188501_() < 0.5F) {
                this.m_9236_().m_7106_(ParticleTypes.f_123795_, x, y, z, 0, 0.02, 0);
            }
            if (this.m_9236_().f_46441_.m_188501_() < 0.35F) {
                this.m_9236_().m_7106_(ParticleTypes.f_123795_,
                        this.m_20185_() + Math.cos(angle) * radius,
                        this.m_20186_() + 1.6 + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.8,
                        this.m_20189_() + Math.sin(angle) * radius,
                        0, 0.04, 0);
            }
        }
        // 16 evenly spaced points, 22.5 degrees apart, form a fixed ring 1.6 above the aura.
        for (int i = 0; i < 16; i++) {
            double angle = i * Math.PI * 2 / 16;
            this.m_9236_().m_7106_(ParticleTypes.f_123772_,
                    this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + 1.6,
                    this.m_20189_() + Math.sin(angle) * radius,
                    0, 0.05, 0);
            this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                    this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + 1.6,
                    this.m_20189_() + Math.sin(angle) * radius,
                    0, 0.03, 0);
        }
        // Every fourth tick a column of 8 particles rises at one random edge angle, from 0.2 to
        // 1.95 above the aura in 0.25 steps.
        if (this.f_19797_ % 4 == 0) {
            double edgeAngle = this.m_9236_().f_46441_.m_188500_() * Math.PI * 2;
            for (int h = 0; h < 8; h++) {
                double px = this.m_20185_() + Math.cos(edgeAngle) * radius;
                double pz = this.m_20189_() + Math.sin(edgeAngle) * radius;
                this.m_9236_().m_7106_(ParticleTypes.f_123810_, px, this.m_20186_() + 0.2 + h * 0.25, pz, 0, 0.06, 0);
            }
        }
        this.m_9236_().m_7106_(ParticleTypes.f_123774_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 0, 0.08, 0);
        if (this.m_9236_().f_46441_.m_188501_() < 0.6F) {
            // Random inner point within 0.4 of the radius on each side; radius 10 gives ±4 blocks.
            double fx = this.m_20185_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * radius * 0.8;
            double fy = this.m_20186_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 2;
            double fz = this.m_20189_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * radius * 0.8;
            this.m_9236_().m_7106_(ParticleTypes.f_123772_, fx, fy, fz, 0, 0.04, 0);
        }
    }

    /**
     * Sends particles from the server only every fourth tick, which limits the number of particle
     * packets sent to clients.
     */
    private void spawnEdgeParticlesServer(ServerLevel serverLevel) {
        if (this.f_19797_ % 4 != 0) return;
        float radius = this.getRadius();
        for (int i = 0; i < 16; i++) {
            double angle = this.m_9236_().f_46441_.m_188500_() * Math.PI * 2;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double z = this.m_20189_() + Math.sin(angle) * radius;
            double y = this.m_20186_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 3;
            serverLevel.m_8767_(ParticleTypes.f_123795_, x, y, z, 3, 0.1, 0.1, 0.1, 0.01);
            serverLevel.m_8767_(ParticleTypes.f_123774_,
                    this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + 1.6,
                    this.m_20189_() + Math.sin(angle) * radius,
                    1, 0, 0.05, 0, 0.01);
        }
        // 12 evenly spaced points, 30 degrees apart, at the same 1.6 height as the client ring.
        for (int i = 0; i < 12; i++) {
            double angle = i * Math.PI * 2 / 12;
            serverLevel.m_8767_(ParticleTypes.f_123772_,
                    this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + 1.6,
                    this.m_20189_() + Math.sin(angle) * radius,
                    1, 0, 0.05, 0, 0.01);
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + 1.6,
                    this.m_20189_() + Math.sin(angle) * radius,
                    1, 0, 0.03, 0, 0.01);
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected net.minecraft.world.entity.Entity.MovementEmission m_142319_() {
        return net.minecraft.world.entity.Entity.MovementEmission.NONE;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerId != null) {
            tag.m_128362_(TAG_OWNER, this.ownerId);
        }
        tag.m_128350_(TAG_RADIUS, this.getRadius());
        tag.m_128350_(TAG_SLOW_PERCENT, this.slowPercent);
        tag.m_128350_(TAG_PLAYER_BONUS, this.playerBonus);
        tag.m_128405_(TAG_EXPIRE_TICK, this.expireTick);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // With no saved owner, ownerId stays null and the first tick after loading discards the
        // aura.
        if (tag.m_128403_(TAG_OWNER)) {
            this.ownerId = tag.m_128342_(TAG_OWNER);
        }
        this.f_19804_.m_135381_(RADIUS, tag.m_128457_(TAG_RADIUS));
        this.slowPercent = tag.m_128457_(TAG_SLOW_PERCENT);
        this.playerBonus = tag.m_128457_(TAG_PLAYER_BONUS);
        this.expireTick = tag.m_128451_(TAG_EXPIRE_TICK);
    }
}
