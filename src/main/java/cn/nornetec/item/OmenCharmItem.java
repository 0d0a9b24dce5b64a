package cn.nornetec.item;

import cn.nornetec.registry.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Off-hand charm: every hit its holder lands marks the target one layer deeper.
 */
public class OmenCharmItem extends Item {
    /** Amplifier 4 (the fifth layer) is the most a target can carry. */
    private static final int MAX_MARK_AMPLIFIER = 4;
    /**
     * Every hit sets the mark to this full length; leftover ticks are not added on top.
     */
    private static final int MARK_DURATION_TICKS = 100;

    public OmenCharmItem(Item.Properties properties) {
        super(properties);
    }

    public static void onPlayerAttack(Player player, LivingEntity target) {
        if (player.m_21206_().m_41720_() instanceof OmenCharmItem) {
            addMarkLayer(target);
        }
    }

    /**
     * One more MARKED layer (amplifier + 1, at most 4) for 100 ticks. An unmarked target
     * gets the first layer; at the cap the hit only renews the 100 ticks.
     */
    public static void addMarkLayer(LivingEntity target) {
        MobEffectInstance mark = target.m_21124_(ModEffects.MARKED.get());
        // Example: amplifier 2 (third layer) becomes 3, while amplifier 4 stays 4 because min caps
        // it.
        int amplifier = mark == null ? 0 : Math.min(mark.m_19564_() + 1, MAX_MARK_AMPLIFIER);
        target.m_7292_(new MobEffectInstance(ModEffects.MARKED.get(), MARK_DURATION_TICKS, amplifier));
    }
}
