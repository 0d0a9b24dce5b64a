// Stand-in for net.minecraft.world.entity.ai.targeting.TargetingConditions (Minecraft 1.20.1): who may be targeted in combat.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    public static final TargetingConditions f_26872_ = m_148352_();
    private Predicate<LivingEntity> selector;

    private TargetingConditions() {
    }

    // forCombat: a new instance of its own (DEFAULT is one of these).
    public static TargetingConditions m_148352_() {
        return new TargetingConditions();
    }

    // Sets the extra predicate on this instance (vanilla does not copy, so on DEFAULT it is shared).
    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    // Combat check: not itself, alive, passes the selector, not an ally, and seen by a mob attacker.
    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        // Minecraft also rejects invulnerable and spectator targets and asks canAttack; this stub
        // checks only that the target is alive.
        if (attacker == target || !target.m_6084_()) {
            return false;
        }
        if (selector != null && !selector.test(target)) {
            return false;
        }
        if (attacker != null) {
            if (attacker.m_7307_(target)) {
                return false;
            }
            if (attacker instanceof Mob mob && !mob.m_21574_().m_148306_(target)) {
                return false;
            }
        }
        return true;
    }
}
