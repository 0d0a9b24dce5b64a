// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.EnchantmentCategory (Forge-extensible): which items an enchantment fits.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;

public class EnchantmentCategory {
    /** Every damageable item. */
    public static final EnchantmentCategory BREAKABLE = new EnchantmentCategory(Item::m_41465_);
    public static final EnchantmentCategory BOW = new EnchantmentCategory(item -> item instanceof BowItem);
    /** The host has no crossbow item, so nothing fits. */
    public static final EnchantmentCategory CROSSBOW = new EnchantmentCategory(item -> false);
    /** Vanilla: breakable items and a few others (pumpkins, compasses) the host does not have. */
    public static final EnchantmentCategory VANISHABLE = new EnchantmentCategory(Item::m_41465_);

    private final Predicate<Item> fits;

    private EnchantmentCategory(Predicate<Item> fits) {
        this.fits = fits;
    }

    /** Forge: a new category for the items the predicate accepts. */
    public static EnchantmentCategory create(String name, Predicate<Item> fits) {
        return new EnchantmentCategory(fits);
    }

    public boolean m_7454_(Item item) {
        return fits.test(item);
    }
}
