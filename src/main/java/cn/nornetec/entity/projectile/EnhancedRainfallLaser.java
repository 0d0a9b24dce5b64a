package cn.nornetec.entity.projectile;

import cn.nornetec.registry.ModEntities;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Laser shot of the tier-four Halibut bow: flies without gravity, fades after 40 ticks or on a
 * block, and can pierce as many entities as its piercing level allows.
 */
public class EnhancedRainfallLaser extends AbstractArrow {
    /**
     * 40 ticks is two seconds at 20 ticks a second.
     */
    private static final int LIFETIME_TICKS = 40;

    private boolean halibutFired = false;
    private float halibutDamage;
    private int piercingLevel;
    /**
     * Starts at 0, so with the default piercing level of 0 the first entity hit discards the
     * laser.
     */
    private int piercedCount;
    /** Entities already hit, so a piercing laser does not hit one twice while passing through. */
    private final Set<Integer> hitEntityIds = new HashSet<>();

    public EnhancedRainfallLaser(EntityType<? extends EnhancedRainfallLaser> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public EnhancedRainfallLaser(Level level, LivingEntity shooter) {
        super(ModEntities.ENHANCED_LASER.get(), shooter, level);
        this.m_20242_(true);
    }

    /** When on, a hit deals the given damage and piercing applies; off, hits are plain arrow hits. */
    public void setHalibutFired(boolean on, float damage) {
        this.halibutFired = on;
        this.halibutDamage = damage;
    }

    /** Number of entities the laser passes through before the next hit discards it. */
    public void setHalibutPiercingLevel(int level) {
        this.piercingLevel = level;
    }

    /** The electric shock: Slowness III for 40 ticks. */
    public static void applyHalibutElectrify(LivingEntity entity) {
        // The amplifier is zero-based, so 2 gives level III.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 2));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Checked after the parent tick, so the laser still moves and can hit on its last tick.
        if (this.f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // The ids are not saved, so after a reload the laser can hit an entity it already passed
        // through.
        return super.m_5603_(entity) && !this.hitEntityIds.contains(entity.m_19879_());
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Not fired by a Halibut bow: an ordinary arrow hit.
        if (!this.halibutFired) {
            super.m_5790_(result);
            return;
        }
        Entity entity = result.m_82443_();
        // Recorded on both sides and for any entity, living or not, so neither side collides with
        // it again.
        this.hitEntityIds.add(entity.m_19879_());
        // Damage is dealt only on the server and only to living entities; a non-living hit still
        // counts toward piercing.
        if (!this.m_9236_().f_46443_ && entity instanceof LivingEntity living) {
            // With no owner the laser itself is credited as the attacker.
            living.m_6469_(this.m_269291_().m_269418_(this, this.m_19749_() == null ? this : this.m_19749_()), this.halibutDamage);
        }
        // Example: piercing level 2 passes through two entities and is discarded on the third.
        if (this.piercedCount >= this.piercingLevel) {
            this.m_146870_();
        } else {
            this.piercedCount++;
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        this.m_146870_();
    }

    @Override
    protected ItemStack m_7941_() {
        // Nothing can be picked up from a laser.
        return ItemStack.f_41583_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saved so a reloaded laser keeps its mode, damage and piercing progress; the hit set is
        // not kept.
        tag.m_128379_("halibut_fired", this.halibutFired);
        tag.m_128350_("halibut_damage", this.halibutDamage);
        tag.m_128405_("piercing_level", this.piercingLevel);
        tag.m_128405_("pierced_count", this.piercedCount);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.halibutFired = tag.m_128471_("halibut_fired");
        this.halibutDamage = tag.m_128457_("halibut_damage");
        this.piercingLevel = tag.m_128451_("piercing_level");
        this.piercedCount = tag.m_128451_("pierced_count");
    }
}
