package cn.nornetec.item.sword;

import cn.nornetec.entity.projectile.SwingSlash;
import cn.nornetec.item.SwingChain;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

/**
 * One use chains three slashes, four ticks apart, each a SwingSlash in front of the player.
 */
public class NewArkOfTheCosmosItem extends SwordItem {
    /** Stack tag of the swing chain (see SwingChain). */
    private static final String SWING_KEY = "ark_swing";
    private static final int SWING_COUNT = 3;
    /**
     * Slashes come 0, 4 and 8 ticks after the use, one tick tighter per gap than the dominator
     * sword.
     */
    private static final int SWING_INTERVAL_TICKS = 4;

    public NewArkOfTheCosmosItem(Item.Properties properties) {
        // Diamond tier: 5 + 3 = 8 attack damage bonus.
        super(Tiers.DIAMOND, 5, -2.4f, properties);
    }

    /** Only schedules the chain of slashes (see SwingChain). */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return SwingChain.start(level, player, hand, SWING_KEY);
    }

    /**
     * Called every server tick with the main-hand stack: spawns the slash that is due, if any, and
     * moves the chain on (or clears it after the third swing).
     */
    public static void tickSwingChain(Player player, ItemStack stack) {
        // With another item in the main hand, the sword stack keeps its chain. Once the sword is
        // back, the overdue slash fires at once.
        if (!(stack.m_41720_() instanceof NewArkOfTheCosmosItem)) {
            return;
        }
        Level level = player.m_9236_();
        // The swing number is dropped because all three slashes are spawned alike.
        if (SwingChain.takeDue(stack, level, SWING_KEY, SWING_COUNT, SWING_INTERVAL_TICKS) == 0) {
            return;
        }
        // The slash places itself in front of the player.
        level.m_7967_(new SwingSlash(level, player));
        player.m_6674_(InteractionHand.MAIN_HAND);
    }
}
