package cn.nornetec.entity.mob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** The registered electric eel; this build gives it no behaviour of its own. */
public class ElectricEel extends Mob {
    public ElectricEel(EntityType<? extends ElectricEel> type, Level level) {
        super(type, level);
    }
}
