// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Item (with Forge's IForgeItem hooks): an item kind and its default behaviour.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    /** Id of the held-weapon attack damage modifier (protected in vanilla). */
    public static final UUID f_41374_ = UUID.fromString("28797A20-B5E4-41B2-B8DE-127379EC841A");

    private final int maxStackSize;
    private final int maxDamage;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public int m_41462_() {
        return maxDamage;
    }

    /** Has durability. */
    public boolean m_41465_() {
        return maxDamage > 0;
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    /** Right-click: plain items do nothing. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Minecraft starts eating here when the item is edible; in this stub every item passes.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** Use ticks; 0 = the item cannot be held in use. */
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    /** Called every tick while held in use (nothing by default). */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
    }

    /** Called when use is released early (nothing by default). */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remainingUseTicks) {
    }

    /** Attribute modifiers the item gives in that slot (none by default). */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** Forge: whether the enchanting table may offer this enchantment. */
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return enchantment.f_44672_.m_7454_(stack.m_41720_());
    }

    /** Forge (client): replay the equip animation when the held stack changes. */
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return !oldStack.equals(newStack);
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Item.Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** Durability; a damageable item stacks to one. */
        public Item.Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** Durability unless one was already set. */
        public Item.Properties m_41499_(int maxDamage) {
            return this.maxDamage == 0 ? m_41503_(maxDamage) : this;
        }
    }
}
