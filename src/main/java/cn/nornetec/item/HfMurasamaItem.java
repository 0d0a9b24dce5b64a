package cn.nornetec.item;

import cn.nornetec.common.HfMurasamaSlashScheduler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

/**
 * HF Murasama. Hits build overclock layers on the stack; a use spends them all as flying slashes.
 */
public class HfMurasamaItem extends SwordItem {
    private static final String OVERCLOCK_KEY = "overclock";
    private static final int MAX_OVERCLOCK = 5;
    private static final int SLASH_INTERVAL_TICKS = 2;
    private static final int COOLDOWN_TICKS = 20;

    public HfMurasamaItem(Item.Properties properties) {
        // Netherite tier: 4 + 4 = 8 attack damage bonus, a fast blade.
        super(Tiers.NETHERITE, 4, -2.0f, properties);
    }

    /**
     * One more layer (at most 5) on the Murasama in the player's main hand; called for each hit
     * the player deals with it.
     */
    public static void addOverclockLayer(Player player) {
        ItemStack stack = player.m_21205_();
        if (stack.m_41720_() instanceof HfMurasamaItem) {
            CompoundTag tag = stack.m_41784_();
            // A missing key reads as 0, so the first hit gives one layer; the sixth and later hits
            // leave it at 5.
            tag.m_128405_(OVERCLOCK_KEY, Math.min(MAX_OVERCLOCK, tag.m_128451_(OVERCLOCK_KEY) + 1));
        }
    }

    /**
     * Queues one slash per layer (at least one), 2 server ticks apart starting now, then resets
     * the layers. Example: 3 layers give slashes at ticks t, t + 2 and t + 4.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Slashes are scheduled only on the server; the cooldown below is still set on both sides.
        if (player instanceof ServerPlayer sp) {
            CompoundTag tag = stack.m_41784_();
            // Even with no layers a use fires one slash.
            int slashes = Math.max(1, tag.m_128451_(OVERCLOCK_KEY));
            // Slash times are absolute server ticks, not offsets.
            int now = sp.f_8924_.m_129921_();
            for (int i = 0; i < slashes; i++) {
                HfMurasamaSlashScheduler.schedule(sp, now + i * SLASH_INTERVAL_TICKS);
            }
            // Reset after scheduling, so the next use starts again from one slash unless new hits
            // add layers.
            tag.m_128405_(OVERCLOCK_KEY, 0);
        }
        // Example: 5 layers put the last slash at t + 8, before this 20-tick cooldown ends.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        return InteractionResultHolder.m_19090_(stack);
    }
}
