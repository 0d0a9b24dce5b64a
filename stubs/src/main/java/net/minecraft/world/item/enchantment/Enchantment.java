// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.Enchantment: an enchantment kind and the items it fits.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

public abstract class Enchantment {
    public final EnchantmentCategory f_44672_;

    protected Enchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.f_44672_ = category;
    }

    /**
     * Always 1, unlike vanilla's Power (5).
     */
    public int m_6586_() {
        return 1;
    }

    public enum Rarity {
        COMMON,
        UNCOMMON,
        RARE
    }
}
