package cn.nornetec.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The registered energy spark; this build gives it no behaviour of its own. */
public class EnergySpark extends Entity {
    public EnergySpark(EntityType<? extends EnergySpark> type, Level level) {
        super(type, level);
    }
}
