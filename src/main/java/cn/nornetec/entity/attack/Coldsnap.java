package cn.nornetec.entity.attack;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The coldsnap whip swing; it lashes as a plain Whip. */
public class Coldsnap extends Whip {
    /**
     * Matches the entity factory signature, so the registered type can construct it.
     */
    public Coldsnap(EntityType<? extends Coldsnap> type, Level level) {
        super(type, level);
    }
}
