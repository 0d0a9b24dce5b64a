package cn.nornetec.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Centre of a bamboo field; BambooFieldManager finds the live pillars of a level and applies the
 * field around each. It hangs where it is placed, without gravity.
 */
public class BambooPillar extends Entity {
    public BambooPillar(EntityType<? extends BambooPillar> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    /**
     * Empty overrides: nothing of the pillar's own is written to or read from the tag, so a
     * reloaded pillar keeps only what Entity stores.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
