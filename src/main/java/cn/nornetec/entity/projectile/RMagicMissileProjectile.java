package cn.nornetec.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The registered magic missile; this build gives it no behaviour of its own. */
public class RMagicMissileProjectile extends Entity {
    public RMagicMissileProjectile(EntityType<? extends RMagicMissileProjectile> type, Level level) {
        super(type, level);
    }
}
