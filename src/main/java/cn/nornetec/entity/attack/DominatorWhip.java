/*
 * DominatorWhip is a Whip variant that keeps a swing index set from outside, starting at 3. It
 * overrides three Whip hooks: a lifespan of 10, a reach of the given interaction range plus 12,
 * and true from shouldBypassInvulnerability.
 */
package cn.nornetec.entity.attack;

import cn.nornetec.registry.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 圣战使的剑（dominator_sword）三段挥舞实体。
 */
public class DominatorWhip extends Whip {

    /** 当前是第几段（1/2/3） */
    private int swingIndex = 3;

    public DominatorWhip(EntityType<? extends DominatorWhip> entityType, Level level) {
        super(entityType, level);
    }

    public DominatorWhip(Level world, Player player, @Nullable ItemStack stack, float damageMult) {
        super(ModEntities.DOMINATOR_WHIP.get(), world, player, stack, damageMult);
    }

    /**
     * Stores any int unchecked; nothing here limits it to 1 through 3.
     */
    public void setSwingIndex(int index) { this.swingIndex = index; }
    public int getSwingIndex() { return swingIndex; }

    @Override
    public int getLifespan() { return 10; }

    @Override
    public float getWhipRange(float interactionRange) { return interactionRange + 12; }

    @Override
    public boolean shouldBypassInvulnerability() { return true; }
}
