package cn.nornetec.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The registered dominator omen projectile; this build gives it no behaviour of its own. */
public class DominatorOmenProjectile extends Entity {
    public DominatorOmenProjectile(EntityType<? extends DominatorOmenProjectile> type, Level level) {
        super(type, level);
    }
}
