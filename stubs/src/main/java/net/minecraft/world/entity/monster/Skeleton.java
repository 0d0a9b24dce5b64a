// Stand-in for net.minecraft.world.entity.monster.Skeleton (Minecraft 1.20.1): a plain hostile mob (speed 0.25, attack 2).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Extends Mob directly, unlike Minecraft's Skeleton, which extends AbstractSkeleton.
 */
public class Skeleton extends Mob {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.f_22279_, 0.25);
        defineAttribute(Attributes.f_22281_, 2.0);
    }
}
