package cn.nornetec.item.combat;

import cn.nornetec.entity.attack.Constellation;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Whip whose swing is a Constellation entity with a star trail. Holding it (either hand) also
 * makes hits on MARKED targets stronger, see ForgeCommonEvents.
 */
public class ConstellationWhipItem extends Item {

    public ConstellationWhipItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Nothing is consumed and no cooldown is set, so every use spawns another swing entity.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The swing entity hurts on the server; the client only plays the arm swing.
        if (!level.f_46443_) {
            // The 1.0f goes straight to the Constellation; a new entity is made on each
            // server-side use.
            level.m_7967_(new Constellation(level, player, stack, 1.0f));
        }
        player.m_6674_(hand);
        return InteractionResultHolder.m_19090_(stack);
    }
}
