package cn.nornetec.item.sword;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

/**
 * Guiyao Cunzheng (闭关噬渊). Each use plays the next of its seven animations; while one plays the
 * handlers in ForgeCommonEvents cut damage taken (6 and 7), weaken knockback and deflect projectiles.
 */
public class GuiyaoCunzhengItem extends SwordItem {
    private static final int ANIMATION_COUNT = 7;
    private static final int ANIMATION_TICKS = 20;

    public GuiyaoCunzhengItem(Item.Properties properties) {
        // Netherite tier: 5 + 4 = 9 attack damage bonus.
        super(Tiers.NETHERITE, 5, -2.4f, properties);
    }

    public static boolean isGycz(ItemStack stack) {
        return stack.m_41720_() instanceof GuiyaoCunzhengItem;
    }

    /**
     * Stores the animation on the stack: gycz_anim_id goes 1, 2, ... 7 and back to 1 (an unset id
     * reads 0, so the first use plays 1); gycz_anim_until is the game time the animation ends.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server writes the tag.
        if (!level.f_46443_) {
            CompoundTag tag = stack.m_41784_();
            // Example: id 3 gives 4, and id 7 gives 7 % 7 + 1 = 1. A stored 9 also wraps, to 3.
            tag.m_128405_("gycz_anim_id", tag.m_128451_("gycz_anim_id") % ANIMATION_COUNT + 1);
            // Using it again mid-animation switches to the next id and restarts the full 20 ticks.
            tag.m_128356_("gycz_anim_until", level.m_46467_() + ANIMATION_TICKS);
        }
        return InteractionResultHolder.m_19090_(stack);
    }
}
