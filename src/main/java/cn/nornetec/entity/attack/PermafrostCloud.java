/*
 * Owned ground cloud that lasts about 200 ticks. On the server it damages and freezes harmable
 * living entities inside its bounding box, then waits 10 ticks after a pass that landed a hit. On
 * the client it scatters particles over a disc the width of the cloud. After loading, only the
 * owner's UUID is known, and the first server tick turns it into an entity reference. The synced
 * SMALL flag halves the width on both sides. Damage with the checked damage-type tag removes the
 * cloud; all other damage is ignored.
 */
package cn.nornetec.entity.attack;

import cn.nornetec.item.combat.EsEntityUtil;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public class PermafrostCloud extends Entity implements TraceableEntity {
    private static final String TAG_OWNER = "owner";
    private static final String TAG_SMALL = "small";

    /**
     * Synced entity data, so the client reads the same size flag when computing dimensions and
     * particle spread.
     */
    protected static final EntityDataAccessor<Boolean> SMALL = SynchedEntityData.m_135353_(PermafrostCloud.class, EntityDataSerializers.f_135035_);


    /**
     * Ticks until the next damage pass; set only after a hit lands, so a pass that lands nothing
     * is retried on the next tick.
     */
    private int attackCooldown;
    @Nullable
    private LivingEntity owner;
    @Nullable
    private UUID ownerId;

    public boolean isSmall() {return this.m_20088_().m_135370_(SMALL);}

    public void setSmall(boolean small) {
        this.m_20088_().m_135381_(SMALL, small);
        // Recomputes the dimensions at once, so the bounding box used for hits matches the new
        // size.
        this.m_6210_();
    }

    public LivingEntity getOwner() {return this.owner;}

    public void setOwner(LivingEntity owner) {
        this.ownerId = owner.m_20148_();
        this.owner = owner;
    }


    public PermafrostCloud(EntityType<? extends PermafrostCloud> type, Level level) {
        super(type, level);
    }

    protected void m_8097_() { this.m_20088_().m_135372_(SMALL, false);}

    public boolean m_6060_() {return false;}

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The entity is discarded once its tick count passes 200, but the rest of this tick still
        // runs.
        if(this.f_19797_ > 200) {
            this.m_146870_();
        }

        // Dimensions are re-applied on ticks 0, 3, 6 and so on, so a SMALL value that arrives
        // through sync reaches the bounding box within three ticks.
        if(this.f_19797_ % 3 == 0) this.m_6210_();

        if (!this.m_9236_().f_46443_) { // Server side
            if(this.m_9236_() instanceof ServerLevel serverLevel){
                // After loading, only ownerId is set; it is resolved through the server level, and
                // only a living entity is accepted.
                if(this.owner==null&&this.ownerId != null)
                    if(serverLevel.m_8791_(ownerId) instanceof LivingEntity livingEntity)
                        owner = livingEntity;
                // If the owner cannot be resolved, the UUID is dropped for good, and with no owner
                // the cloud never deals damage.
                if (this.owner == null) {
                    this.ownerId = null;
                }
            }

            // Cooldown and damage
            if (this.attackCooldown > 0) this.attackCooldown--;
            if (this.getOwner() != null && this.attackCooldown <= 0) {
                boolean success = false;
                for (LivingEntity livingEntity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_())) {
                    if(EsEntityUtil.shouldHarm(this.getOwner(), livingEntity)){
                        // Invulnerability time is zeroed so the hit lands even if the target was
                        // just hurt by something else, then restored so its other protection is
                        // unchanged.
                        int oldInvulnerableTime = livingEntity.f_19802_;
                        livingEntity.f_19802_ = 0;
                        // The damage source uses this cloud as the direct entity and the owner as
                        // the cause; success records whether any target took the 4 damage.
                        success = livingEntity.m_6469_(this.m_269291_().m_269104_(this, this.getOwner()), 4f) || success;
                        livingEntity.f_19802_ = oldInvulnerableTime;
                        // Adds 8 frozen ticks per pass, capped at 300, even if the damage failed;
                        // for example, 295 becomes 300.
                        if (livingEntity.m_142079_()) livingEntity.m_146917_(Math.min(livingEntity.m_146888_() + 8, 300));
                    }
                }
                if(success)
                this.attackCooldown = 10;
            }

        } else { // Client side
            // The count is the rounded-up area of a disc whose diameter is the width; for example,
            // a width of 2 gives ceil(3.14) = 4 particles.
            int particleCount = Mth.m_14165_(Math.PI*(this.m_20205_()/2)*(this.m_20205_()/2));
            float cloudSize = this.m_20205_();
            for (int i = 0; i < particleCount; i++) {
                float angle = this.f_19796_.m_188501_() * (float) Math.PI * 2;
                // Taking the square root of a uniform random value spreads points evenly over the
                // disc's area instead of bunching them at the centre; the radius reaches the full
                // width.
                float distance = Mth.m_14116_(this.f_19796_.m_188501_()) * cloudSize;
                double x = this.m_20185_() + Mth.m_14089_(angle) * distance;
                double y = this.m_20186_();
                double z = this.m_20189_() + Mth.m_14031_(angle) * distance;

                this.m_9236_().m_7107_(ParticleTypes.f_175821_, x, y, z, 0, 0, 0);
            }
        }
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Small clouds keep their height but take half the width.
        return this.isSmall() ? super.m_6972_(pose).m_20390_(0.5F,1f) : super.m_6972_(pose);
    }

    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        // Only damage carrying the checked damage-type tag removes the cloud and reports success.
        if(damageSource.m_269533_(DamageTypeTags.f_268738_)){
            this.m_146870_();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only the UUID is restored here; the owner reference is looked up on the next server tick.
     */
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_(TAG_OWNER)) {
            this.ownerId = tag.m_128342_(TAG_OWNER);
        }
        this.setSmall(tag.m_128471_(TAG_SMALL));
    }

    protected void m_7380_(CompoundTag tag) {
        // The UUID is written only when a resolved owner reference exists.
        if (this.owner != null) {
            tag.m_128362_(TAG_OWNER, this.owner.m_20148_());
        }
        tag.m_128379_(TAG_SMALL, this.isSmall());
    }

    /**
     * The same owner reference as getOwner, so it is null until the UUID has been resolved.
     */
    public Entity m_19749_() {
        return this.getOwner();
    }
}
