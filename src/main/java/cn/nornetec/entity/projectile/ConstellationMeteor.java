package cn.nornetec.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The registered constellation meteor; this build gives it no behaviour of its own. */
public class ConstellationMeteor extends Entity {
    public ConstellationMeteor(EntityType<? extends ConstellationMeteor> type, Level level) {
        super(type, level);
    }
}
