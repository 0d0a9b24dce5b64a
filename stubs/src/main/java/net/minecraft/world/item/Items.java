// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Items: the vanilla items the mod and host use.
package net.minecraft.world.item;

public class Items {
    /** The "no item" of an empty stack. */
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_41859_ = new Item(new Item.Properties());
    public static final Item f_42412_ = new Item(new Item.Properties());
}
