package cn.nornetec.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Keres. Holding use charges it; while charging the holder takes less damage
 * (KERES_CHARGE_DAMAGE_REDUCTION). Holding it in the main hand halves max health (KeresMaxHealthTracker),
 * and its hits grow with the health the holder has lost (ForgeCommonEvents).
 */
public class KeresEnhancedItem extends SwordItem {
    /** Long enough that a charge never runs out on its own; it lasts until the player lets go. */
    private static final int USE_DURATION = 72000;

    public KeresEnhancedItem(Item.Properties properties) {
        // Netherite tier: 5 + 4 = 9 attack damage bonus.
        super(Tiers.NETHERITE, 5, -2.6f, properties);
    }

    /**
     * Needs both a use in progress and a Keres as the stack being used.
     */
    public static boolean isCharging(Player player) {
        return player.m_6117_() && player.m_21211_().m_41720_() instanceof KeresEnhancedItem;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starting the use is what makes isCharging true until the player lets go.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // 72000 ticks is one hour at 20 ticks a second.
        return USE_DURATION;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // The bow pose is shown while charging.
        return UseAnim.BOW;
    }
}
