// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.ThrowableProjectile: a thrown projectile that flies with light gravity.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public abstract class ThrowableProjectile extends Projectile {
    private static final double GRAVITY = 0.03;

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /** Thrown by the shooter: starts just below its eyes, owned by it. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = hitOnPath(List.of());
        if (hit != null) {
            impact(hit);
        }
        if (!m_213877_()) {
            flyStep(GRAVITY);
        }
    }
}
