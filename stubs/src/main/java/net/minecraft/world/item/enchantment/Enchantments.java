// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.Enchantments: the vanilla enchantments the mod reads.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * Max level stays the stub's fixed 1, below vanilla's 3, 4 and 5.
 */
public class Enchantments {
    private static final EquipmentSlot[] MAIN_HAND = {EquipmentSlot.MAINHAND};

    /** Quick Charge. */
    public static final Enchantment f_44960_ = new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.CROSSBOW, MAIN_HAND) {};
    /** Piercing. */
    public static final Enchantment f_44961_ = new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.CROSSBOW, MAIN_HAND) {};
    /** Power. */
    public static final Enchantment f_44988_ = new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, MAIN_HAND) {};
}
