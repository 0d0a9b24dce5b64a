// Stand-in for net.minecraft.world.entity.EquipmentSlot (Minecraft 1.20.1): the hand slots in use.
package net.minecraft.world.entity;

/**
 * Vanilla also has the four armor slots.
 */
public enum EquipmentSlot {
    MAINHAND,
    OFFHAND
}
