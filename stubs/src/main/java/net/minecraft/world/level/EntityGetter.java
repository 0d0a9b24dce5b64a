// Stand-in for Minecraft 1.20.1 EntityGetter: entity queries of a level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** Live entities of the class whose boxes overlap the box and that pass the filter. */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    List<? extends Player> m_6907_();

    /** As m_6443_ with no filter (the host has no spectators). */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    default <T extends LivingEntity> List<T> m_45971_(Class<T> type, TargetingConditions conditions, LivingEntity source, AABB box) {
        List<T> found = new ArrayList<>();
        for (T entity : m_6443_(type, box, entity -> true)) {
            if (conditions.m_26885_(source, entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    default Player m_46003_(UUID id) {
        for (Player player : m_6907_()) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }
}
