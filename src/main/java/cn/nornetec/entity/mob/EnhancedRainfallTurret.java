package cn.nornetec.entity.mob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** The registered rainfall turret; this build gives it no behaviour of its own. */
public class EnhancedRainfallTurret extends Mob {
    public EnhancedRainfallTurret(EntityType<? extends EnhancedRainfallTurret> type, Level level) {
        super(type, level);
    }
}
