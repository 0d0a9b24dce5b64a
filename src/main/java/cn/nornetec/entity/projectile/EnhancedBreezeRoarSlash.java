/*
 * Runs a stationary, timed area attack around a fixed point. spawn places one entity at a given
 * center with the player as owner. Each tick, on the side where f_46443_ is false, it zeroes the
 * motion of every non-friendly living entity in a 22-block cube. Every SLASH_INTERVAL_TICKS ticks
 * it adds three random slash visuals and deals damage scaled by the owner's attack attribute,
 * until SLASH_COUNT slashes are done. FINAL_DELAY_TICKS later it plays a larger finale, deals five
 * times the attack and calls m_146870_. lifeTicks and slashesDone drive this schedule and are
 * written to the entity's tag, so a reload resumes the sequence.
 */
package cn.nornetec.entity.projectile;

import cn.nornetec.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.thecelestialworkshop.celestisynth.api.item.AttackHurtTypes;
import org.thecelestialworkshop.celestisynth.api.item.CSWeaponUtil;
import org.thecelestialworkshop.celestisynth.common.entity.base.CSEffectEntity;
import org.thecelestialworkshop.celestisynth.common.entity.helper.CSVisualType;
import org.thecelestialworkshop.celestisynth.common.registry.CSSoundEvents;
import org.thecelestialworkshop.celestisynth.common.registry.CSVisualTypes;
import org.thecelestialworkshop.celestisynth.util.ParticleUtil;

/**
 * Implements CSWeaponUtil to get initiateAbilityAttack, which regular slashes use when the owner
 * is a LivingEntity.
 */
public class EnhancedBreezeRoarSlash extends Projectile implements CSWeaponUtil
{
    // ── Tunables ────────────────────────────────────────────────────────────
    public static final int   SLASH_COUNT        = 10;
    public static final int   SLASH_INTERVAL_TICKS = 2;   // ticks between each regular slash
    public static final int   FINAL_DELAY_TICKS  = 10;   // ticks after last slash before finale
    /**
     * Each box and sphere uses half of this, 11 blocks from the entity's position, for rooting,
     * damage and visuals alike.
     */
    public static final double AOE_SIZE          = 22.0; // cube side length (full 22×22×22)
    public static final float SLASH_DAMAGE_RATIO = 1.0f;
    /**
     * Both ratios multiply the owner's attack attribute: attack 8 gives 8 per regular slash and 40
     * at the finale.
     */
    public static final float FINAL_DAMAGE_RATIO = 5.0f;

    // ── Fields ───────────────────────────────────────────────────────────────
    public float damage;
    private Vec3 forwardDir = new Vec3(0, 0, 1); // not synced multiplayer-wise, only needed server-side
    /**
     * Counted on both sides, because the increment comes before the f_46443_ early return; only
     * the other side reads it.
     */
    private int lifeTicks = 0;
    private int slashesDone = 0;

    public EnhancedBreezeRoarSlash(EntityType<? extends EnhancedBreezeRoarSlash> type, Level level)
    {
        super(type, level);
    }

    /**
     * Does nothing when the player's level has f_46443_ set. The player becomes owner and so
     * supplies the attack value later. The entity sits at center, not at the player.
     */
    public static void spawn(Player player, Vec3 center, Vec3 forward, float damage)
    {
        Level level = player.m_9236_();
        if (level.f_46443_) return;

        EnhancedBreezeRoarSlash slash = new EnhancedBreezeRoarSlash(ModEntities.BREEZE_ROAR_SLASH.get(), level);
        slash.m_5602_(player);
        slash.damage = damage;
        slash.forwardDir = forward;
        slash.m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
        level.m_7967_(slash);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        lifeTicks++;

        // Everything below runs on one side only, so rooting, damage and ending all happen there.
        if (m_9236_().f_46443_) return;

        // Root all non-owner living entities in the field
        rootEntitiesInRange();

        // With 10 slashes 2 ticks apart this is 20, and finalTick is 30. Slashes fire at lifeTicks
        // 2, 4, … 20 and the finale at 30.
        int totalRegularTicks = SLASH_COUNT * SLASH_INTERVAL_TICKS;
        int finalTick = totalRegularTicks + FINAL_DELAY_TICKS;

        // Each regular slash fires SLASH_INTERVAL_TICKS apart
        if (slashesDone < SLASH_COUNT && lifeTicks >= (slashesDone + 1) * SLASH_INTERVAL_TICKS)
        {
            spawnPersistentSlashVisual();   // CS visual — stays for the full duration
            dealSlashDamage();               // AoE damage only

            // The next slash waits until lifeTicks reaches (slashesDone + 1) * 2. If lifeTicks has
            // run ahead, for example after loading, one overdue slash fires per tick until the
            // count catches up.
            slashesDone++;

            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    CSSoundEvents.SWORD_SWING.get(), SoundSource.PLAYERS, 0.25f, 1.3f);
        }

        // After all slash visuals spawned + FINAL_DELAY_TICKS → fire the big finale hit
        // totalRegularTicks = lifeTick after the last slash is spawned
        // finalTick = totalRegularTicks + FINAL_DELAY_TICKS → delay in ticks before big hit
        if (slashesDone >= SLASH_COUNT && lifeTicks >= finalTick)
        {
            // Both conditions stay true once reached, so this block would run again every tick if
            // m_146870_ did not follow. Damage comes before the resync flag so hits from this tick
            // are included.
            dealFinalDamage();
            unrootEntitiesInRange();
            m_146870_();
        }
    }

    /** Locks all living non-owner entities within the AoE cube to prevent movement. */
    private void rootEntitiesInRange()
    {
        // The box spans the position ±11 on every axis, a 22×22×22 cube. The same box is rebuilt
        // in each AoE method.
        double half = AOE_SIZE / 2.0;
        AABB box = new AABB(m_20185_() - half, m_20186_() - half, m_20189_() - half,
                            m_20185_() + half, m_20186_() + half, m_20189_() + half);
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !isFriendlyToOwner(e)))
        {
            // Called every tick of the sequence, so targets are held for about 30 ticks. f_19864_
            // is set so the zeroed motion is resynced.
            target.m_20334_(0, 0, 0);
            target.f_19864_ = true;
        }
    }

    /** Marks all living non-owner entities in the field for a velocity resync when the field ends. */
    private void unrootEntitiesInRange()
    {
        double half = AOE_SIZE / 2.0;
        AABB box = new AABB(m_20185_() - half, m_20186_() - half, m_20189_() - half,
                            m_20185_() + half, m_20186_() + half, m_20189_() + half);
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !isFriendlyToOwner(e)))
        {
            // Only the resync flag is set here. Motion is not restored, so targets continue from
            // the zero set by the last rooting pass.
            target.f_19864_ = true;
        }
    }

    /**
     * Spawns long-lived CS visuals at random positions inside the AoE sphere of influence.
     * These use BREEZEBREAKER_SLASH / inverted and are effect rendering only — they do NOT deal damage.
     */
    private void spawnPersistentSlashVisual()
    {
        // Without a LivingEntity owner no CS visuals spawn, but the particle pop below still runs.
        if (m_19749_() instanceof LivingEntity owner)
        {
            double radius = AOE_SIZE / 2.0;

            // Spawn 3 persistent CS visuals at randomized sphere-distributed points
            int spawnCount = 3; // a few per regular slash
            for (int i = 0; i < spawnCount; i++)
            {
                // Each visual independently picks the normal or inverted slash type on a random
                // boolean.
                CSVisualType vType = f_19796_.m_188499_()
                        ? CSVisualTypes.BREEZEBREAKER_SLASH.get()
                        : CSVisualTypes.BREEZEBREAKER_SLASH_INVERTED.get();
                // theta is uniform around the vertical axis and cosPhi uniform in [-1, 1], which
                // gives a uniform direction on the sphere.
                double theta = f_19796_.m_188500_() * Math.PI * 2;
                double cosPhi = 2 * f_19796_.m_188500_() - 1;
                double sinPhi = Math.sqrt(1 - cosPhi * cosPhi);
                // On one branch the cube root spreads points evenly through the volume. On the
                // other, the raw value puts more points near the center. For example, a draw of
                // 0.125 gives r 5.5 and 1.375 respectively.
                double r     = radius * (f_19796_.m_188499_() ? Math.cbrt(f_19796_.m_188500_()) : f_19796_.m_188500_());
                // With radius 11 the jitter is 1.65, so offsets are ±0.825 horizontally and
                // ±1.2375 vertically. Points can land slightly outside the sphere.
                double jitter = radius * 0.15;
                double rx = m_20185_() + r * sinPhi * Math.cos(theta) + (f_19796_.m_188500_() - 0.5) * jitter;
                double ry = m_20186_() + r * cosPhi + (f_19796_.m_188500_() - 0.5) * (jitter * 1.5);
                double rz = m_20189_() + r * sinPhi * Math.sin(theta) + (f_19796_.m_188500_() - 0.5) * jitter;
                CSEffectEntity.createInstanceLockedPos(owner, null, vType, rx, ry, rz);
            }
        }

        // small server particle pop around each slash hit
        ParticleUtil.sendParticles(m_9236_(), ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(), 4, 0, 0, 0);
    }

    /** Spawns a bunch of persistent CS slash visuals for the finale hit. */
    private void spawnScatteredSlashVisuals(int count)
    {
        // Without a LivingEntity owner the finale shows no CS visuals, though its particles, sound
        // and damage still happen.
        if (!(m_19749_() instanceof LivingEntity owner)) return;
        double radius = AOE_SIZE / 2.0;
        for (int i = 0; i < count; i++)
        {
            CSVisualType vType = f_19796_.m_188499_()
                    ? CSVisualTypes.BREEZEBREAKER_SLASH.get()
                    : CSVisualTypes.BREEZEBREAKER_SLASH_INVERTED.get();
            double theta = f_19796_.m_188500_() * Math.PI * 2;
            double cosPhi = 2 * f_19796_.m_188500_() - 1;
            double sinPhi = Math.sqrt(1 - cosPhi * cosPhi);
            // Always uses the cube root, so all 30 finale visuals spread evenly through the volume
            // rather than clustering at the center.
            double r     = radius * Math.cbrt(f_19796_.m_188500_());
            // A larger jitter than for regular slashes: 2.2, giving ±1.1 horizontally and ±1.65
            // vertically.
            double jitter = radius * 0.2;
            double rx = m_20185_() + r * sinPhi * Math.cos(theta) + (f_19796_.m_188500_() - 0.5) * jitter;
            double ry = m_20186_() + r * cosPhi + (f_19796_.m_188500_() - 0.5) * (jitter * 1.5);
            double rz = m_20189_() + r * sinPhi * Math.sin(theta) + (f_19796_.m_188500_() - 0.5) * jitter;
            CSEffectEntity.createInstanceLockedPos(owner, null, vType, rx, ry, rz);
        }
    }

    /** Deal ABILITY damage to all living non-owner entities each slash interval. No particles (visuals handled by CS entity). */
    private void dealSlashDamage()
    {
        double half = AOE_SIZE / 2.0;
        AABB box = new AABB(m_20185_() - half, m_20186_() - half, m_20189_() - half,
                            m_20185_() + half, m_20186_() + half, m_20189_() + half);

        LivingEntity owner = m_19749_() instanceof LivingEntity o ? o : null;
        // Stays 0 when the owner is missing or not a LivingEntity. The damage field is not read
        // for regular slashes.
        float dmg = 0f;
        if (owner != null)
        {
            double atk = owner.m_21133_(Attributes.f_22281_);
            dmg = (float)(atk * SLASH_DAMAGE_RATIO);
        }
        
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !isFriendlyToOwner(e)))
        {
            // Reset on every target before each hit, including the same targets hit again two
            // ticks later.
            target.f_19802_ = 0;
            if (owner != null) {
                // RAPID_NO_KB is passed, in line with the rooting, which keeps targets in place.
                initiateAbilityAttack(owner, target, dmg, null, AttackHurtTypes.RAPID_NO_KB);
            } else {
                target.m_6469_(target.m_269291_().m_269425_(), dmg);
            }
        }
    }

    /** Deal big ABILITY damage + strong AoE particles + sound on the final hit. */
    private void dealFinalDamage()
    {
        if (m_9236_().f_46443_) return;

        double half = AOE_SIZE / 2.0;
        AABB box = new AABB(m_20185_() - half, m_20186_() - half, m_20189_() - half,
                            m_20185_() + half, m_20186_() + half, m_20189_() + half);

        // Scatter many CS visuals across the volume + rich particles for the finale
        spawnScatteredSlashVisuals(30);
        // Ten times the regular particle count, plus a second particle type and a louder,
        // lower-pitched impact sound than the regular slash swing.
        ParticleUtil.sendParticles(m_9236_(), ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(), 40, 0, 0, 0);
        ParticleUtil.sendParticles(m_9236_(), ParticleTypes.f_123796_, m_20185_(), m_20186_(), m_20189_(), 30, 0, 0, 0);
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                CSSoundEvents.IMPACT_HIT.get(), SoundSource.PLAYERS, 1.0f, 0.8f);

        LivingEntity owner = m_19749_() instanceof LivingEntity o ? o : null;
        // Falls back to the damage field given to spawn only when there is no living owner.
        // Otherwise attack × 5 replaces it.
        float dmg = damage;
        if (owner != null)
        {
            double atk = owner.m_21133_(Attributes.f_22281_);
            dmg = (float)(atk * FINAL_DAMAGE_RATIO);
        }

        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !isFriendlyToOwner(e)))
        {
            target.f_19802_ = 0;
            // Unlike regular slashes, the finale always applies damage through m_6469_ with the
            // m_269425_ source, even when the owner is living.
            target.m_6469_(target.m_269291_().m_269425_(), dmg);
        }
    }

    /**
     * Returns false when there is no owner, so every living entity in range is then affected.
     * Otherwise it returns true when any of the four owner–target checks matches, including the
     * owner itself.
     */
    private boolean isFriendlyToOwner(Entity target)
    {
        Entity owner = m_19749_();
        if (owner == null) return false;
        return target.m_7306_(owner) || owner.m_7307_(target) || target.m_7307_(owner)
                || (owner instanceof OwnableEntity ownable && ownable.m_269323_() == target);
    }

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        // Saves the schedule counters with the damage and forward vector, so a reloaded field
        // continues from the same slash.
        tag.m_128350_("Damage", damage);
        tag.m_128347_("FwdX", forwardDir.f_82479_);
        tag.m_128347_("FwdY", forwardDir.f_82480_);
        tag.m_128347_("FwdZ", forwardDir.f_82481_);
        tag.m_128405_("LifeTicks", lifeTicks);
        tag.m_128405_("SlashesDone", slashesDone);
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        // CompoundTag getters give 0 for missing keys, so an entity without saved data starts its
        // schedule from zero.
        damage = tag.m_128457_("Damage");
        forwardDir = new Vec3(tag.m_128459_("FwdX"), tag.m_128459_("FwdY"), tag.m_128459_("FwdZ"));
        lifeTicks = tag.m_128451_("LifeTicks");
        slashesDone = tag.m_128451_("SlashesDone");
    }
}
