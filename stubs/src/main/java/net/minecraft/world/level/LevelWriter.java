// Stand-in for Minecraft 1.20.1 LevelWriter: adds entities to a level.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public interface LevelWriter {
    boolean m_7967_(Entity entity);
}
