// Stand-in for net.minecraft.world.entity.TraceableEntity (Minecraft 1.20.1): an entity that knows who made it.
package net.minecraft.world.entity;

public interface TraceableEntity {
    Entity m_19749_();
}
