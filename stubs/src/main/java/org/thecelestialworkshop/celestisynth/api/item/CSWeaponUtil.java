// Stand-in for Celestisynth CSWeaponUtil: ability attacks that hurt a target as the owner.
package org.thecelestialworkshop.celestisynth.api.item;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public interface CSWeaponUtil {
    default void initiateAbilityAttack(LivingEntity owner, LivingEntity target, float damage, AttackHurtTypes hurtType) {
        initiateAbilityAttack(owner, target, damage, null, hurtType);
    }

    /**
     * Hurts the target with the given source, or by default a player attack (owner is a player) or
     * mob attack from the owner. Rapid types clear the hurt cooldown first; types without
     * knockback give the target back the velocity it had before the hit.
     */
    default void initiateAbilityAttack(LivingEntity owner, LivingEntity target, float damage,
            @Nullable DamageSource source, AttackHurtTypes hurtType) {
        if (hurtType.rapid) {
            target.f_19802_ = 0;
        }
        if (source == null) {
            source = owner instanceof Player player
                    ? target.m_269291_().m_269075_(player)
                    : target.m_269291_().m_269333_(owner);
        }
        Vec3 motion = target.m_20184_();
        target.m_6469_(source, damage);
        if (!hurtType.knockback) {
            target.m_20256_(motion);
        }
    }
}
