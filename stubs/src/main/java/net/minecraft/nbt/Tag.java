// Stand-in for Minecraft 1.20.1 nbt Tag: a stored NBT value.
package net.minecraft.nbt;

public interface Tag {
    /** NBT type id (10 = compound). */
    byte m_7060_();

    Tag m_6426_();
}
