package cn.nornetec.item.sword;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Vortex Vanquisher (异射魔杖). Held in the main hand it softens explosion, magic, thorns and
 * wither damage and, with Absorption, stops knockback; both are handled in ForgeCommonEvents.
 */
public class VortexVanquisherItem extends Item {

    /**
     * A plain Item with no tier, so it adds no attack damage of its own.
     */
    public VortexVanquisherItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Subclasses count too, since this tests instanceof.
     */
    public static boolean isVortex(ItemStack stack) {
        return stack.m_41720_() instanceof VortexVanquisherItem;
    }
}
