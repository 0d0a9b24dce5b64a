package cn.nornetec.item.combat;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;

public final class EsEntityUtil {

    private EsEntityUtil() {}

    /**
     * Whether an attack by attacker may hurt target. The attacker itself, its team mates (checked
     * from both sides) and its own pets are spared. With no attacker (an ownerless projectile,
     * say) everything may be hurt.
     */
    public static boolean shouldHarm(@Nullable Entity attacker, Entity target) {
        if (attacker == null) {
            return true;
        }
        // Both directions are checked, so either side counting the other as allied spares the
        // target.
        if (attacker == target || attacker.m_7307_(target) || target.m_7307_(attacker)) {
            return false;
        }
        // Only the attacker's own pets are spared; pets owned by anyone else may be hurt.
        return !(target instanceof OwnableEntity pet && pet.m_269323_() == attacker);
    }
}
