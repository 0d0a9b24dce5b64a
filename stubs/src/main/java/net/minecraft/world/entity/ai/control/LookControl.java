// Stand-in for net.minecraft.world.entity.ai.control.LookControl (Minecraft 1.20.1): turns a mob's head and body (at once, not over ticks).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    // Faces the entity's eyes; the per-tick turn limits are not modelled.
    public void m_24960_(Entity entity, float maxYRotChange, float maxXRotChange) {
        double dx = entity.m_20185_() - mob.m_20185_();
        // Minecraft aims at the box centre for non-living entities.
        double dy = entity.m_20188_() - mob.m_20188_();
        double dz = entity.m_20189_() - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        mob.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
    }
}
