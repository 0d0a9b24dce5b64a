package cn.nornetec.item.combat;

import cn.nornetec.entity.attack.DominatorWhip;
import cn.nornetec.item.OmenCharmItem;
import cn.nornetec.item.SwingChain;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The dominator sword: one use swings it three times, five ticks apart. The third swing brands
 * what it hits with an omen (one MARKED layer).
 */
public class DominatorWhipItem extends Item {
    /** Stack tag of the swing chain (see SwingChain). */
    private static final String SWING_KEY = "dominator_swing";
    private static final int SWING_COUNT = 3;
    /**
     * Swings come 0, 5 and 10 ticks after the use, so a chain lasts 10 ticks.
     */
    private static final int SWING_INTERVAL_TICKS = 5;

    public DominatorWhipItem(Item.Properties properties) {
        super(properties);
    }

    /** Only schedules the chain of swings (see SwingChain). */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return SwingChain.start(level, player, hand, SWING_KEY);
    }

    /**
     * Called every server tick with the main-hand stack: spawns the swing that is due, if any, and
     * moves the schedule on (or clears it after the third swing).
     */
    public static void tickSwingSchedule(Player player, ItemStack stack) {
        // With another item in the main hand, the whip stack keeps its chain. Once the whip is
        // back, any overdue swing fires at once.
        if (!(stack.m_41720_() instanceof DominatorWhipItem)) {
            return;
        }
        Level level = player.m_9236_();
        int swing = SwingChain.takeDue(stack, level, SWING_KEY, SWING_COUNT, SWING_INTERVAL_TICKS);
        if (swing == 0) {
            return;
        }
        DominatorWhip whip = new DominatorWhip(level, player, stack, 1.0f);
        // The index is what lets onOmenDamage tell the third swing from the first two.
        whip.setSwingIndex(swing);
        level.m_7967_(whip);
        player.m_6674_(InteractionHand.MAIN_HAND);
    }

    /**
     * A whip hit is dealt as its owner's player attack, so the damage does not name the whip: a
     * hit counts as the third swing's when that player has a third-swing DominatorWhip lashing at
     * this moment. Such a hit adds one MARKED layer, as the omen charm does.
     */
    public static void onOmenDamage(DamageSource source, LivingEntity target) {
        // Damage from anything but a player, such as a mob, never brands.
        if (!(source.m_7639_() instanceof Player attacker)) {
            return;
        }
        // The swing sits at its owner's eyes, so a small box around the attacker finds it.
        List<DominatorWhip> lashing = attacker.m_9236_().m_6443_(DominatorWhip.class,
                attacker.m_20191_().m_82400_(1.0),
                w -> w.getOwner() == attacker && w.getSwingIndex() == SWING_COUNT && w.isLashing());
        // Any match is enough, so two third swings lashing together still add only one layer per
        // hit.
        if (!lashing.isEmpty()) {
            OmenCharmItem.addMarkLayer(target);
        }
    }
}
