package cn.nornetec.entity;

import cn.nornetec.entity.attack.Whip;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The electric eel whip swing; registered, with no behaviour beyond a plain Whip. */
public class ElectricEelWhip extends Whip {
    /**
     * Matches the entity factory signature, so the registered type can construct it.
     */
    public ElectricEelWhip(EntityType<? extends ElectricEelWhip> type, Level level) {
        super(type, level);
    }
}
