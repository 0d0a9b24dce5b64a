/*
 * HalibutCompanionFish is an entity that, when its level is a ServerLevel, rides beside its
 * owner's shoulder and shoots homing HalibutArrow shots. Each server pass re-resolves the owner
 * from ownerUuid. It removes itself unless the owner is a Player passing m_6084_ and holding a
 * HalibutBowItemT3 in m_21205_; otherwise it moves back to the shoulder. A shot goes through a
 * draw of DRAW_TICKS passes that raises PULL_STAGE while re-aiming, then firePreparedArrow applies
 * the interval gate. A draw starts from a direction given to queueLookShot or, when f_19797_ is a
 * multiple of TARGET_SCAN_TICKS, from the target HalibutShoulderBowManager holds for the owner.
 */
package cn.nornetec.entity.attack;

import cn.nornetec.entity.projectile.HalibutArrow;
import cn.nornetec.item.bow.HalibutBowItemT3;
import cn.nornetec.item.combat.EsEntityUtil;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 肩侧蛇鲛鱼。
 * 仅在玩家装备嗜血罗网时生效，自动锁定追踪目标并发射追踪箭。
 */
public class HalibutCompanionFish extends Entity {
    /**
     * Synced side sign, kept at -1 or 1 by setSide and defaulting to 1. It scales
     * SHOULDER_SIDE_OFFSET, shifts the bob phase, and adds 4 ticks of cooldown on side 1.
     */
    private static final EntityDataAccessor<Integer> SIDE =
        SynchedEntityData.m_135353_(HalibutCompanionFish.class, EntityDataSerializers.f_135028_);
    /**
     * Synced draw stage, clamped to 0 through 3: 0 when idle, 1 to 3 while drawing.
     */
    private static final EntityDataAccessor<Integer> PULL_STAGE =
        SynchedEntityData.m_135353_(HalibutCompanionFish.class, EntityDataSerializers.f_135028_);
    /**
     * Synced m_19879_ of the owner. It is -1 until init or a server pass writes it.
     */
    private static final EntityDataAccessor<Integer> OWNER_ENTITY_ID =
        SynchedEntityData.m_135353_(HalibutCompanionFish.class, EntityDataSerializers.f_135028_);

    private static final int DRAW_TICKS            = 9;
    private static final int AUTO_FIRE_COOLDOWN_TICKS = 40;
    private static final int TARGET_SCAN_TICKS     = 10;
    private static final double TARGET_RADIUS      = 18.0D;
    private static final double SHOULDER_SIDE_OFFSET  = 0.68D;
    private static final double SHOULDER_BACK_OFFSET  = -0.16D;
    private static final double SHOULDER_HEIGHT_OFFSET = -0.15D;
    private static final double BOB_AMPLITUDE      = 0.06D;
    private static final double BOB_SPEED          = 0.22D;
    /**
     * Used both as the launch speed and as the per-tick speed in the drop estimate of
     * getCompensatedAimDirection.
     */
    private static final float ARROW_SPEED          = 2.7F;
    private static final float ARROW_DIVERGENCE     = 0.85F;

    private static final String TAG_OWNER       = "owner";
    private static final String TAG_DAMAGE      = "damage";
    private static final String TAG_INTERVAL    = "interval";
    private static final String TAG_FIRE_LASER  = "fire_laser";
    private static final String TAG_LASER_DAMAGE= "laser_damage";

    /**
     * Only ownerUuid is saved; owner is looked up again from it after loading.
     */
    @Nullable private LivingEntity owner;
    @Nullable private UUID ownerUuid;
    /**
     * The damage, interval and laser values here are only defaults. init, setFireLaser and loading
     * all overwrite them.
     */
    private float damage   = 2.0F;
    private int   interval = 48;
    private boolean fireLaser    = false;
    private float   laserDamage  = 7.0F;

    /**
     * Set only for scanned targets, so a draw from queueLookShot keeps its fixed direction.
     */
    @Nullable private UUID   trackedTargetUuid;
    @Nullable private Vec3   queuedShotDirection;
    @Nullable private Vec3   preparedShotDirection;
    private int  drawTicksRemaining;
    private int  cooldownTicks;
    /**
     * Starts negative so the interval gate in firePreparedArrow is skipped for the first shot.
     */
    private long lastFiredTick = -AUTO_FIRE_COOLDOWN_TICKS;

    public HalibutCompanionFish(EntityType<? extends HalibutCompanionFish> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SIDE, 1);
        this.f_19804_.m_135372_(PULL_STAGE, 0);
        this.f_19804_.m_135372_(OWNER_ENTITY_ID, -1);
    }

    /**
     * Places the fish at the shoulder at once instead of waiting for the next pass.
     */
    public void init(LivingEntity owner, float damage, int interval) {
        this.ownerUuid = owner.m_20148_();
        this.owner = owner;
        this.damage = damage;
        this.interval = interval;
        this.setOwnerEntityId(owner.m_19879_());
        this.refreshShoulderTransform(owner);
    }

    /**
     * Also replaces the interval, so calling this after init overrides init's value. With
     * fireLaser set, arrows use laserDamage instead of damage.
     */
    public void setFireLaser(boolean fireLaser, float laserDamage, int interval) {
        this.fireLaser = fireLaser;
        this.laserDamage = laserDamage;
        this.interval = interval;
    }

    @Nullable
    public LivingEntity getOwner() { return this.owner; }

    public int getSide() { return this.f_19804_.m_135370_(SIDE); }
    /**
     * Negative values become -1; anything else, including 0, becomes 1.
     */
    public void setSide(int side) { this.f_19804_.m_135381_(SIDE, side < 0 ? -1 : 1); }

    public int getPullStage() { return this.f_19804_.m_135370_(PULL_STAGE); }
    public void setPullStage(int stage) { this.f_19804_.m_135381_(PULL_STAGE, Mth.m_14045_(stage, 0, 3)); }

    public int getOwnerEntityId() { return this.f_19804_.m_135370_(OWNER_ENTITY_ID); }
    public void setOwnerEntityId(int entityId) { this.f_19804_.m_135381_(OWNER_ENTITY_ID, entityId); }

    /**
     * Directions whose m_82556_ is at most 1.0E-6 are ignored. A later call replaces a pending
     * one, which waits until no draw runs and cooldownTicks is spent.
     */
    public void queueLookShot(Vec3 direction) {
        if (direction != null && direction.m_82556_() > 1.0E-6D) {
            this.queuedShotDirection = direction.m_82541_();
        }
    }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    protected Entity.MovementEmission m_142319_() { return Entity.MovementEmission.NONE; }

    @Override
    public void m_8119_() {
        this.m_20242_(true);
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // If the UUID does not resolve to a LivingEntity, ownerUuid is cleared, owner stays null,
        // and the check below removes the fish.
        if (this.owner == null && this.ownerUuid != null) {
            if (serverLevel.m_8791_(this.ownerUuid) instanceof LivingEntity living) {
                this.owner = living;
            }
            if (this.owner == null) this.ownerUuid = null;
        }

        if (!(this.owner instanceof Player player)
                || !player.m_6084_()
                || !(player.m_21205_().m_41720_() instanceof HalibutBowItemT3)) {
            this.m_146870_();
            return;
        }

        // OWNER_ENTITY_ID is not saved and resets to -1 after loading, so it is written again on
        // every pass.
        this.setOwnerEntityId(player.m_19879_());
        this.refreshShoulderTransform(player);
        this.spawnIdleParticles(serverLevel);

        // Cooldown counts down even during a draw.
        if (this.cooldownTicks > 0) this.cooldownTicks--;

        // A draw blocks everything after it: queued shots and scans wait. The arrow leaves on the
        // pass that brings the count to 0.
        if (this.drawTicksRemaining > 0) {
            this.drawTicksRemaining--;
            this.setPullStage(stageForRemainingDrawTicks(this.drawTicksRemaining));
            this.updateAimDuringDraw(serverLevel, player);
            if (this.drawTicksRemaining == 0) this.firePreparedArrow(serverLevel, player);
            return;
        }

        this.setPullStage(0);

        // A queued look shot wins over scanning when both are ready.
        if (this.queuedShotDirection != null && this.cooldownTicks <= 0) {
            this.beginDrawing(this.queuedShotDirection);
            this.queuedShotDirection = null;
            return;
        }

        // The aim point is 0.6 of the target's m_20192_ above its position. trackedTargetUuid is
        // set after beginDrawing so the draw can follow the target.
        if (this.cooldownTicks <= 0 && this.f_19797_ % TARGET_SCAN_TICKS == 0) {
            LivingEntity target = this.findAttackTarget(serverLevel, player);
            if (target != null) {
                Vec3 targetPos = target.m_20182_().m_82520_(0.0D, target.m_20192_() * 0.6D, 0.0D);
                Vec3 aim = this.getCompensatedAimDirection(targetPos);
                this.beginDrawing(aim);
                this.trackedTargetUuid = target.m_20148_();
            }
        }
    }

    /**
     * forward is the horizontal unit vector from the owner's yaw, and right is forward turned a
     * quarter turn. At yaw 0, forward is (0,0,1) and right is (-1,0,0), so side 1 sits 0.68 toward
     * -x and 0.16 behind. The +6 phase shift for side 1 makes the sides bob out of step, at most
     * 0.06 up or down.
     */
    private void refreshShoulderTransform(LivingEntity ownerPlayer) {
        double yawRad = Math.toRadians(ownerPlayer.m_146908_());
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        double sideOffset = SHOULDER_SIDE_OFFSET * this.getSide();
        double bob = Math.sin((this.f_19797_ + (this.getSide() > 0 ? 6 : 0)) * BOB_SPEED) * BOB_AMPLITUDE;
        Vec3 shoulder = ownerPlayer.m_20182_()
                .m_82520_(0.0D, ownerPlayer.m_20192_() + SHOULDER_HEIGHT_OFFSET + bob, 0.0D)
                .m_82549_(right.m_82490_(sideOffset))
                .m_82549_(forward.m_82490_(SHOULDER_BACK_OFFSET));
        this.m_6034_(shoulder.f_82479_, shoulder.f_82480_, shoulder.f_82481_);
    }

    /**
     * Does no search of its own. It accepts the manager's UUID only if that resolves to a
     * LivingEntity that passes m_6084_ and m_6087_, is not the owner, and passes
     * EsEntityUtil.shouldHarm. It must also be within TARGET_RADIUS of the fish rather than the
     * player, tested squared against 324.
     */
    @Nullable
    private LivingEntity findAttackTarget(ServerLevel serverLevel, Player ownerPlayer) {
        UUID targetId = HalibutShoulderBowManager.getPlayerAttackTarget(ownerPlayer.m_20148_());
        if (targetId == null) return null;
        if (serverLevel.m_8791_(targetId) instanceof LivingEntity living
                && living.m_6084_() && living.m_6087_()
                && living != ownerPlayer
                && EsEntityUtil.shouldHarm(ownerPlayer, living)
                && living.m_20275_(this.m_20185_(), this.m_20186_(), this.m_20189_()) <= TARGET_RADIUS * TARGET_RADIUS) {
            return living;
        }
        return null;
    }

    /**
     * Restarts the draw at DRAW_TICKS and shows stage 1 at once. Near-zero directions, such as the
     * f_82478_ from getCompensatedAimDirection, start nothing.
     */
    private void beginDrawing(Vec3 direction) {
        if (direction == null || direction.m_82556_() <= 1.0E-6D) return;
        this.preparedShotDirection = direction.m_82541_();
        this.drawTicksRemaining = DRAW_TICKS;
        this.setPullStage(1);
    }

    /**
     * Each draw pass re-aims at the tracked target. If it no longer resolves or fails m_6084_,
     * tracking stops and the last direction is kept. The owner's m_20154_ is used only when no
     * usable direction remains.
     */
    private void updateAimDuringDraw(ServerLevel serverLevel, Player ownerPlayer) {
        if (this.trackedTargetUuid != null) {
            Entity tracked = serverLevel.m_8791_(this.trackedTargetUuid);
            if (tracked instanceof LivingEntity living && living.m_6084_()) {
                Vec3 trackedPos = living.m_20182_().m_82520_(0.0D, living.m_20192_() * 0.6D, 0.0D);
                this.preparedShotDirection = this.getCompensatedAimDirection(trackedPos);
            } else {
                this.trackedTargetUuid = null;
            }
        }
        if (this.preparedShotDirection == null || this.preparedShotDirection.m_82556_() <= 1.0E-6D) {
            this.preparedShotDirection = ownerPlayer.m_20154_().m_82541_();
        }
    }

    /**
     * Aims above the target by 0.025 per squared tick of estimated flight. For example, a
     * horizontal distance of 10.8 at ARROW_SPEED 2.7 takes 4 ticks, so 0.4 is added to y before
     * normalizing. A target straight above or below gets no compensation.
     */
    private Vec3 getCompensatedAimDirection(Vec3 targetPos) {
        Vec3 delta = targetPos.m_82546_(this.m_20182_());
        double horizontalDistance = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        if (horizontalDistance <= 1.0E-6D) {
            return delta.m_82556_() > 1.0E-6D ? delta.m_82541_() : Vec3.f_82478_;
        }
        double travelTicks = horizontalDistance / ARROW_SPEED;
        double dropCompensation = 0.025D * travelTicks * travelTicks;
        Vec3 compensated = new Vec3(delta.f_82479_, delta.f_82480_ + dropCompensation, delta.f_82481_);
        return compensated.m_82556_() > 1.0E-6D ? compensated.m_82541_() : delta.m_82541_();
    }

    /**
     * The gate uses m_46467_. With interval 48 and 30 ticks since the last shot, the arrow is
     * dropped, not delayed: the draw is lost and cooldown rises to at least 18.
     */
    private void firePreparedArrow(ServerLevel serverLevel, Player ownerPlayer) {
        if (this.lastFiredTick >= 0L
                && serverLevel.m_46467_() - this.lastFiredTick < this.interval) {
            this.cooldownTicks = Math.max(this.cooldownTicks,
                    (int) (this.interval - (serverLevel.m_46467_() - this.lastFiredTick)));
            this.preparedShotDirection = null;
            this.trackedTargetUuid = null;
            this.setPullStage(0);
            return;
        }

        Vec3 direction = this.preparedShotDirection;
        if (direction == null || direction.m_82556_() <= 1.0E-6D) {
            direction = ownerPlayer.m_20154_();
        }

        HalibutArrow arrow = new HalibutArrow(this.m_9236_(), ownerPlayer, new ItemStack(Items.f_42412_));
        arrow.m_36781_(this.fireLaser ? this.laserDamage : this.damage);
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        arrow.setHoming(true);
        arrow.m_6034_(this.m_20185_(), this.m_20186_() + 0.02D, this.m_20189_());
        arrow.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_,
                ARROW_SPEED, ARROW_DIVERGENCE);
        this.m_9236_().m_7967_(arrow);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS, 0.45F,
                1.35F + this.f_19796_.m_188501_() * 0.1F);

        // Side 1 waits 4 ticks longer, so interval 48 gives cooldowns of 52 on side 1 and 48 on
        // side -1.
        this.lastFiredTick = serverLevel.m_46467_();
        this.cooldownTicks = this.interval + (this.getSide() > 0 ? 4 : 0);
        this.preparedShotDirection = null;
        this.trackedTargetUuid = null;
        this.setPullStage(0);
    }

    /**
     * Spawns idle particles only when f_19797_ is a multiple of 3.
     */
    private void spawnIdleParticles(ServerLevel serverLevel) {
        if (this.f_19797_ % 3 != 0) return;
        serverLevel.m_8767_(ParticleTypes.f_123809_,
                this.m_20185_(), this.m_20186_() + 0.08D, this.m_20189_(),
                2, 0.08D, 0.04D, 0.08D, 0.0D);
    }

    /**
     * The draw starts at 9 and is decremented before this runs, so 8 to 6 give stage 1, 5 to 3
     * give stage 2, and 2 to 0 give stage 3.
     */
    private static int stageForRemainingDrawTicks(int remainingTicks) {
        if (remainingTicks >= DRAW_TICKS - 3) return 1;
        if (remainingTicks >= DRAW_TICKS - 6) return 2;
        return 3;
    }

    /**
     * Draw state, cooldown, tracked target and lastFiredTick are not written, so a reloaded fish
     * starts idle with its first shot ungated.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUuid != null) tag.m_128362_(TAG_OWNER, this.ownerUuid);
        tag.m_128350_(TAG_DAMAGE, this.damage);
        tag.m_128405_(TAG_INTERVAL, this.interval);
        tag.m_128379_(TAG_FIRE_LASER, this.fireLaser);
        tag.m_128350_(TAG_LASER_DAMAGE, this.laserDamage);
        tag.m_128405_("side", this.getSide());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_(TAG_OWNER)) this.ownerUuid = tag.m_128342_(TAG_OWNER);
        this.damage = tag.m_128457_(TAG_DAMAGE);
        this.interval = tag.m_128451_(TAG_INTERVAL);
        this.fireLaser = tag.m_128471_(TAG_FIRE_LASER);
        this.laserDamage = tag.m_128457_(TAG_LASER_DAMAGE);
        // Goes through setSide, so any stored value is reduced to -1 or 1.
        if (tag.m_128441_("side")) this.setSide(tag.m_128451_("side"));
    }
}
