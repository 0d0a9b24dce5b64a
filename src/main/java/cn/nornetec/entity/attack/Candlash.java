package cn.nornetec.entity.attack;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The candlash whip swing; it lashes as a plain Whip. */
public class Candlash extends Whip {
    /**
     * Matches the entity factory signature, so the registered type can construct it.
     */
    public Candlash(EntityType<? extends Candlash> type, Level level) {
        super(type, level);
    }
}
