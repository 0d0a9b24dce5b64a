// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.ThrowableItemProjectile: a throwable shown as an item.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    // Minecraft syncs the shown stack here; the host shows no item.
    @Override
    protected void m_8097_() {
    }

    /** Item shown when no stack was set. */
    protected abstract Item m_7881_();
}
