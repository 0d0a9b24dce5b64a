/*
 * Sends a horizontal slash outward from the player. spawnSlash flattens the look vector to the XZ
 * plane, places the entity 1.5 blocks ahead and 0.8 up, and sets damage from the player's attack
 * attribute. Each tick the slash steps SLASH_SPEED along moveDir and adds that to traveled. It
 * ends at SLASH_MAX_DISTANCE or when the block at its position passes the m_60838_ check. On the
 * side where f_46443_ is false it spawns particles and seven stacked air visuals, and damages
 * entities in a 7-block cube. hitEntityIds makes sure each entity is damaged at most once.
 */
package cn.nornetec.entity.projectile;

import cn.nornetec.registry.ModEntities;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
import org.thecelestialworkshop.celestisynth.common.registry.CSParticleTypes;
import org.thecelestialworkshop.celestisynth.common.registry.CSVisualTypes;
import org.thecelestialworkshop.celestisynth.util.ParticleUtil;

public class EnhancedBreezeSlash extends Projectile implements CSWeaponUtil
{
    /**
     * At 0.75 per tick, 13 steps reach 9.75 and the 14th reaches 10.5, which ends the slash.
     */
    public static final double SLASH_MAX_DISTANCE = 10.0;
    /**
     * Used as a cube: ±3.5 blocks on every axis around the current position.
     */
    public static final double SLASH_WIDTH = 7.0;
    public static final double SLASH_SPEED = 0.75;

    public float damage;
    private Vec3 moveDir = Vec3.f_82478_;
    private double traveled = 0;

    /**
     * Holds numeric entity ids and is persisted as HitIds, so a target is never damaged twice by
     * one slash, even after a reload.
     */
    private final Set<Integer> hitEntityIds = new HashSet<>();

    public EnhancedBreezeSlash(EntityType<? extends EnhancedBreezeSlash> type, Level level)
    {
        super(type, level);
    }

    public static EnhancedBreezeSlash spawnSlash(Player player, float damageRatio)
    {
        Level level = player.m_9236_();
        // Returns null when f_46443_ is set, so callers must handle getting no entity.
        if (level.f_46443_) return null;

        Vec3 look = player.m_20154_();
        // Dropping Y keeps the slash level even when the player looks up or down.
        Vec3 dir = new Vec3(look.f_82479_, 0, look.f_82481_);
        // When looking almost straight up or down, the flattened vector is too short to normalize,
        // so yaw is used instead. Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
        if (dir.m_82556_() < 1e-4)
        {
            double yaw = Math.toRadians(player.m_146908_());
            dir = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        }
        else
        {
            dir = dir.m_82541_();
        }

        EnhancedBreezeSlash slash = new EnhancedBreezeSlash(ModEntities.BREEZE_SLASH.get(), level);
        slash.m_5602_(player);
        // Damage is fixed at spawn. For example, attack 8 with ratio 1.5 gives 12, unaffected by
        // later attribute changes.
        slash.damage = (float)(player.m_21133_(Attributes.f_22281_) * damageRatio);
        slash.moveDir = dir;
        slash.m_6034_(player.m_20185_() + dir.f_82479_ * 1.5, player.m_20186_() + 0.8, player.m_20189_() + dir.f_82481_ * 1.5);
        // atan2(-x, z) inverts the yaw formula above, so dir (0, 0, 1) gives 0° and (-1, 0, 0)
        // gives 90°. f_19859_ receives the same value.
        slash.m_146922_((float) Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_)));
        slash.f_19859_ = slash.m_146908_();
        // The velocity is set along moveDir, so tick can recover the direction from it if moveDir
        // is lost.
        slash.m_20256_(dir.m_82490_(SLASH_SPEED));

        level.m_7967_(slash);
        return slash;
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_()
    {
        super.m_8119_();

        // The == compares against the shared zero constant. The length test also catches near-zero
        // directions, such as a loaded all-zero vector. The spawn velocity passes easily: 0.75² is
        // 0.5625.
        if (moveDir == Vec3.f_82478_ || moveDir.m_82556_() < 1e-2)
        {
            moveDir = m_20184_();
            // With neither a direction nor motion, the slash ends on the server side and returns
            // early on both sides, so it never moves.
            if (moveDir.m_82556_() < 1e-2)
            {
                if (!m_9236_().f_46443_)
                {
                    m_146870_();
                }
                return;
            }
            moveDir = moveDir.m_82541_();
        }

        // Position is set directly each tick by a fixed step, separate from the velocity. With
        // moveDir normalized, each step is exactly 0.75 blocks.
        m_6034_(m_20185_() + moveDir.f_82479_ * SLASH_SPEED, m_20186_() + moveDir.f_82480_ * SLASH_SPEED, m_20189_() + moveDir.f_82481_ * SLASH_SPEED);
        traveled += SLASH_SPEED;

        if (m_9236_().f_46443_)
        {
            spawnClientParticles();
        }
        else
        {
            spawnServerParticles();
            spawnWhirlwindVisuals();
            damageEntitiesInRange();
        }

        // This block check runs only on the server side. It stops the slash before the distance
        // check, so it can end short of 10 blocks.
        if (!m_9236_().f_46443_ && m_9236_().m_8055_(m_20183_()).m_60838_(m_9236_(), m_20183_()))
        {
            m_146870_();
            return;
        }

        if (traveled >= SLASH_MAX_DISTANCE)
        {
            m_146870_();
        }
    }

    private void spawnClientParticles()
    {
        // Just add a slight extra effect for the client display
        m_9236_().m_7106_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        // The extra particle appears only when m_188503_(3) returns 0. The server side applies the
        // same condition to its own particles.
        if (f_19796_.m_188503_(3) == 0)
        {
            m_9236_().m_7106_(ParticleTypes.f_123796_, m_20185_(), m_20186_(), m_20189_(), 
                    (f_19796_.m_188500_() - 0.5) * 0.4, f_19796_.m_188500_() * 0.2, (f_19796_.m_188500_() - 0.5) * 0.4);
        }
    }

    private void spawnServerParticles()
    {
        if (m_9236_().f_46443_) return;

        ParticleUtil.sendParticles(m_9236_(), ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(), 1, 0, 0, 0);

        if (f_19796_.m_188503_(3) == 0)
        {
            ParticleUtil.sendParticles(m_9236_(), ParticleTypes.f_123796_, m_20185_(), m_20186_(), m_20189_(), 1, 
                    (f_19796_.m_188500_() - 0.5) * 0.4, f_19796_.m_188500_() * 0.2, (f_19796_.m_188500_() - 0.5) * 0.4);
        }
        
        if (f_19796_.m_188503_(4) == 0)
        {
            ParticleUtil.sendParticles(m_9236_(), CSParticleTypes.BREEZEBROKEN.get(), m_20185_(), m_20186_(), m_20189_(), 1, 0, 0.1, 0);
        }
    }

    private void spawnWhirlwindVisuals()
    {
        // No visuals are spawned without a LivingEntity owner, but damage and particles continue.
        if (m_9236_().f_46443_ || !(m_19749_() instanceof LivingEntity owner)) return;

        // Spawn layered Solaris airs, growing larger with height
        for (int y = -1; y < 6; y++)
        {
            // y runs from -1 to 5: three flat layers (-1, 0, 1), two medium (2, 3) and two large
            // (4, 5).
            CSVisualType layerOptions;
            if (y <= 1) layerOptions = CSVisualTypes.SOLARIS_AIR_FLAT.get();
            else if (y <= 3) layerOptions = CSVisualTypes.SOLARIS_AIR_MEDIUM_FLAT.get();
            else layerOptions = CSVisualTypes.SOLARIS_AIR_LARGE_FLAT.get();

            // Called every server tick, so seven visuals are created per tick, about 98 over a
            // full 14-tick flight.
            CSEffectEntity.createInstance(owner, this, layerOptions, 0, y, 0);
        }
    }

    private void damageEntitiesInRange()
    {
        double half = SLASH_WIDTH / 2.0;
        AABB box = new AABB(m_20185_() - half, m_20186_() - half, m_20189_() - half,
                            m_20185_() + half, m_20186_() + half, m_20189_() + half);
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !isFriendlyToOwner(e)))
        {
            // The slash overlaps targets across several ticks. This skip keeps each target to a
            // single hit.
            if (hitEntityIds.contains(target.m_19879_())) continue;
            hitEntityIds.add(target.m_19879_());
            target.f_19802_ = 0;
            if (m_19749_() instanceof LivingEntity livingOwner) {
                // damage already includes the player's attack and ratio from spawnSlash. REGULAR
                // is the hurt type here, unlike the rapid type used by the roar field.
                initiateAbilityAttack(livingOwner, target, damage, AttackHurtTypes.REGULAR);
            } else {
                target.m_6469_(target.m_269291_().m_269425_(), damage);
            }
        }
    }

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
        tag.m_128350_("Damage", damage);
        tag.m_128347_("Traveled", traveled);
        tag.m_128347_("DirX", moveDir.f_82479_);
        tag.m_128347_("DirY", moveDir.f_82480_);
        tag.m_128347_("DirZ", moveDir.f_82481_);
        // A Set cannot be stored directly, so the ids are copied into an int array in iteration
        // order.
        int[] ids = new int[hitEntityIds.size()];
        int i = 0;
        for (int id : hitEntityIds) ids[i++] = id;
        tag.m_128385_("HitIds", ids);
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        damage = tag.m_128457_("Damage");
        traveled = tag.m_128459_("Traveled");
        moveDir = new Vec3(tag.m_128459_("DirX"), tag.m_128459_("DirY"), tag.m_128459_("DirZ"));
        
        int[] ids = tag.m_128465_("HitIds");
        hitEntityIds.clear();
        for (int id : ids) hitEntityIds.add(id);

        // Velocity is restored only when the loaded direction is meaningful. Otherwise tick's
        // recovery path finds no motion and ends the slash.
        if (moveDir.m_82556_() > 1e-2)
        {
            m_20256_(moveDir.m_82490_(SLASH_SPEED));
        }
    }
}
