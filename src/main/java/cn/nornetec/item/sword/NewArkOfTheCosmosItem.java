package cn.nornetec.item.sword;

import cn.nornetec.entity.projectile.SwingSlash;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * One use chains three slashes, four ticks apart, each a SwingSlash in front of the player.
 */
public class NewArkOfTheCosmosItem extends SwordItem {
    /** Stack tag: the next swing (1 to 3); absent when no chain is running. */
    private static final String SWING_KEY = "ark_swing";
    /** Stack tag: game time at which the next swing is due. */
    private static final String SWING_AT_KEY = "ark_swing_at";
    private static final int SWING_COUNT = 3;
    private static final int SWING_INTERVAL_TICKS = 4;
    private static final double SLASH_DISTANCE = 2.0;

    public NewArkOfTheCosmosItem(Item.Properties properties) {
        // Diamond tier: 5 + 3 = 8 attack damage bonus.
        super(Tiers.DIAMOND, 5, -2.4f, properties);
    }

    /**
     * Only schedules the chain; the server tick spawns the slashes, the first one at the end of
     * this same tick. Using it again mid-chain starts over from the first swing.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            CompoundTag tag = stack.m_41784_();
            tag.m_128405_(SWING_KEY, 1);
            tag.m_128356_(SWING_AT_KEY, level.m_46467_());
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Called every server tick with the main-hand stack: spawns the slash that is due, if any, and
     * moves the chain on (or clears it after the third swing).
     */
    public static void tickSwingChain(Player player, ItemStack stack) {
        if (!(stack.m_41720_() instanceof NewArkOfTheCosmosItem) || !stack.m_41782_()) {
            return;
        }
        CompoundTag tag = stack.m_41783_();
        int swing = tag.m_128451_(SWING_KEY);
        Level level = player.m_9236_();
        long now = level.m_46467_();
        if (swing == 0 || now < tag.m_128454_(SWING_AT_KEY)) {
            return;
        }
        SwingSlash slash = new SwingSlash(level, player);
        Vec3 front = player.m_20182_().m_82549_(player.m_20154_().m_82490_(SLASH_DISTANCE));
        slash.m_6034_(front.f_82479_, front.f_82480_, front.f_82481_);
        level.m_7967_(slash);
        player.m_6674_(InteractionHand.MAIN_HAND);
        if (swing >= SWING_COUNT) {
            tag.m_128473_(SWING_KEY);
            tag.m_128473_(SWING_AT_KEY);
        } else {
            tag.m_128405_(SWING_KEY, swing + 1);
            tag.m_128356_(SWING_AT_KEY, now + SWING_INTERVAL_TICKS);
        }
    }
}
