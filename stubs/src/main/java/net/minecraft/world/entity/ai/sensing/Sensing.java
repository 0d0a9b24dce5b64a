// Stand-in for net.minecraft.world.entity.ai.sensing.Sensing (Minecraft 1.20.1): per-tick cache of a mob's line-of-sight checks.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;
    private final Map<Integer, Boolean> seen = new HashMap<>();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    // Clears the cache; the mob calls it at the start of each AI step.
    public void m_26789_() {
        seen.clear();
    }

    public boolean m_148306_(Entity entity) {
        return seen.computeIfAbsent(entity.m_19879_(), id -> mob.m_142582_(entity));
    }
}
