package cn.nornetec.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The registered magic missile; this build gives it no behaviour of its own. */
public class RMagicMissileProjectile extends Entity {
    public RMagicMissileProjectile(EntityType<? extends RMagicMissileProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * Entity declares these three abstract, so they must be overridden; left empty, the missile
     * keeps no state of its own.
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
