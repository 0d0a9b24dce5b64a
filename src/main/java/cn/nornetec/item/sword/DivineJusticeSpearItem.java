package cn.nornetec.item.sword;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/**
 * Divine Justice spear (神裁之矛). Its hand hits on a SCORCHED target add 7% of the target's max
 * health as fire damage (ForgeCommonEvents).
 */
public class DivineJusticeSpearItem extends SwordItem {

    /**
     * Compared with a sword's -2.4, -2.8 means slower swings.
     */
    public DivineJusticeSpearItem(Item.Properties properties) {
        // Diamond tier: 4 + 3 = 7 attack damage bonus, slower than a sword.
        super(Tiers.DIAMOND, 4, -2.8f, properties);
    }

    /**
     * Subclasses count too, since this tests instanceof rather than the exact item.
     */
    public static boolean isDivineJustice(ItemStack stack) {
        return stack.m_41720_() instanceof DivineJusticeSpearItem;
    }
}
