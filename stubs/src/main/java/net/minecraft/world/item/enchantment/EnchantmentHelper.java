// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.EnchantmentHelper: enchantment queries on stacks.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** Level on the stack, 0 if none (Forge routes it through ItemStack.getEnchantmentLevel). */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.getEnchantmentLevel(enchantment);
    }
}
