package cn.nornetec.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The registered eternal thunder; this build gives it no behaviour of its own. */
public class EternalThunder extends Entity {
    public EternalThunder(EntityType<? extends EternalThunder> type, Level level) {
        super(type, level);
    }
}
