package cn.nornetec.item.combat;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/**
 * The sword some skeletons spawn with. They throw its blade (SkeletonShootBladeGoal), and the
 * stack tag says whether the blade is on the hilt at the moment.
 */
public class ShatteredSwordItem extends SwordItem {

    /**
     * -2.4 attack speed matches a vanilla sword.
     */
    public ShatteredSwordItem(Item.Properties properties) {
        // Iron tier: 3 + 2 = 5 attack damage bonus, like an iron sword.
        super(Tiers.IRON, 3, -2.4f, properties);
    }

    /**
     * Stored as "has_blade"; false while the blade is in flight.
     */
    public static void setHasBlade(ItemStack stack, boolean hasBlade) {
        // This creates the tag when the stack has none, so it works on a freshly spawned sword.
        stack.m_41784_().m_128379_("has_blade", hasBlade);
    }
}
