// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.UseAnim: pose while an item is in use.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    BLOCK,
    BOW
}
