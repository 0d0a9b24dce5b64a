// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation (Minecraft 1.20.1): walks a mob straight toward an entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    // The straight line is the path, so one is always found.
    public boolean m_5624_(Entity entity, double speedModifier) {
        this.target = entity;
        this.speedModifier = speedModifier;
        return true;
    }

    public boolean m_26571_() {
        return target == null;
    }

    public void m_26573_() {
        target = null;
    }

    // One step of movement speed x modifier toward the target, facing it; done about 1 block short of its box.
    public void m_7638_() {
        if (target == null) {
            return;
        }
        if (target.m_213877_()) {
            m_26573_();
            return;
        }
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double remaining = distance - target.m_20205_() / 2.0 - 1.0;
        if (remaining <= 0.0) {
            m_26573_();
            return;
        }
        mob.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        double step = Math.min(remaining, mob.m_21133_(Attributes.f_22279_) * speedModifier);
        // Height never changes and blocks are ignored, unlike Minecraft's pathfinding.
        mob.m_6034_(mob.m_20185_() + dx / distance * step, mob.m_20186_(), mob.m_20189_() + dz / distance * step);
    }
}
