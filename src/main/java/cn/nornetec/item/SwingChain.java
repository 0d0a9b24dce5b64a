package cn.nornetec.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A chain of swings kept on a stack's tag: a use starts it, and the server tick takes each swing as
 * it falls due. The tag holds the next swing under the key and its game time under key + "_at";
 * both are removed once the last swing is taken.
 */
public final class SwingChain {
    private SwingChain() {}

    /**
     * The use that starts the chain on the server with swing 1 due now; the server tick spawns the
     * swings, the first one at the end of this same tick. A use while this stack's chain is still
     * running (Minecraft repeats the use every 4 ticks while the button is held) leaves the chain
     * as it is.
     */
    public static InteractionResultHolder<ItemStack> start(Level level, Player player, InteractionHand hand, String key) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            CompoundTag tag = stack.m_41784_();
            // A missing key reads 0, the "no chain" state, so holding the button cannot restart a
            // chain midway.
            if (tag.m_128451_(key) == 0) {
                tag.m_128405_(key, 1);
                // It is due at the current game time, so the same tick's takeDue already fires
                // swing 1.
                tag.m_128356_(key + "_at", level.m_46467_());
            }
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * The swing due now (1 to count), moving the chain on by interval ticks, or 0 when none is
     * due.
     */
    public static int takeDue(ItemStack stack, Level level, String key, int count, int interval) {
        if (!stack.m_41782_()) {
            return 0;
        }
        CompoundTag tag = stack.m_41783_();
        int swing = tag.m_128451_(key);
        long now = level.m_46467_();
        if (swing == 0 || now < tag.m_128454_(key + "_at")) {
            return 0;
        }
        // After the last swing both keys go, which lets the next use start a fresh chain.
        if (swing >= count) {
            tag.m_128473_(key);
            tag.m_128473_(key + "_at");
        } else {
            tag.m_128405_(key, swing + 1);
            // Measured from now, so a late tick pushes the later swings back instead of bunching
            // them. Example: count 3, interval 5, start at 100 gives 100, 105, 110.
            tag.m_128356_(key + "_at", now + interval);
        }
        return swing;
    }
}
