package cn.nornetec.item;

import cn.nornetec.common.ShardData;
import cn.nornetec.common.ShardSwordHandler;
import cn.nornetec.item.sword.OnLeftClick;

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
 * The shard sword. Right click turns on its 10-second buff; a left click on air starts the
 * ultimate. Everything else (blood pool, charge, rage, sweep) runs in ShardSwordHandler.
 */
public class ShardSwordItem extends SwordItem implements OnLeftClick {
    /**
     * The buff flag lives on the stack tag. A stack with no tag, or with the key removed, reads as
     * not activated.
     */
    private static final String ACTIVATED_KEY = "shard_activated";
    private static final int BUFF_DURATION_TICKS = 200;

    public ShardSwordItem(Item.Properties properties) {
        // Iron tier: 5 + 2 = 7 bonus on the player's base 1 gives 8 (SHARD_ATTACK_DAMAGE).
        super(Tiers.IRON, 5, -2.4f, properties);
    }

    public static boolean isShard(ItemStack stack) {
        return stack.m_41720_() instanceof ShardSwordItem;
    }

    public static boolean isActivated(ItemStack stack) {
        // The tag check comes first, so a fresh stack with no tag is read without creating one.
        return stack.m_41782_() && stack.m_41783_().m_128471_(ACTIVATED_KEY);
    }

    /**
     * Ends the buff on the stack; ShardSwordHandler calls it once the buff's time is up.
     */
    public static void deactivateBuff(Player player, ItemStack stack) {
        // Only the stack flag is cleared; buffUntilTick in ShardData is left as it was.
        stack.m_41784_().m_128473_(ACTIVATED_KEY);
    }

    /**
     * Turns the buff on for 200 server ticks. A use while the buff is on does nothing, so it
     * cannot be extended by clicking again.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (isActivated(stack)) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // The flag and the end tick are set only on the server. The client just returns success,
        // so both sides agree on the result.
        if (player instanceof ServerPlayer sp) {
            stack.m_41784_().m_128379_(ACTIVATED_KEY, true);
            // Server tick count, the clock ShardSwordHandler compares buffUntilTick with.
            ShardData.of(sp).buffUntilTick = sp.f_8924_.m_129921_() + BUFF_DURATION_TICKS;
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void onLeftClick(ServerPlayer player, ItemStack stack) {
        // All start conditions are checked in tryStartUltimate; this only forwards the click.
        ShardSwordHandler.tryStartUltimate(player);
    }
}
