/*
 * Makes a bow that fires on its own while it is held. On each server tick of the draw, m_5929_
 * compares how long the bow has been drawn with the draw tick of the last shot, which is kept in
 * the stack's tag. It calls shootArrow once the tier's interval has passed. m_7203_ first lets the
 * server spend a pending skill trigger on the T1 or T2 skill; otherwise it clears the shot marker
 * and starts the draw. m_5551_ clears the marker again and applies a cooldown on release.
 * Subclasses change damage and interval through getBaseArrowDamage and getBaseIntervalTicks, and
 * may replace shootArrow.
 */
package cn.nornetec.item.bow;

import cn.nornetec.common.HalibutSkillNetwork;
import cn.nornetec.entity.projectile.HalibutArrow;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/**
 * 比目鱼弓基类
 *
 * 按住使用时按固定间隔连续射箭，快速装填附魔缩短间隔；松开后进入短暂冷却。
 * 服务端收到技能触发时改为释放对应等级的技能。
 */
public class HalibutBowItem extends BowItem {

    /**
     * Default shot interval. It is also the release cooldown for every tier, because m_5551_ reads
     * this constant rather than getBaseIntervalTicks.
     */
    protected static final int BASE_INTERVAL_TICKS = 20;
    /**
     * Each level of Enchantments.f_44960_ removes one tick from the interval, up to four ticks:
     * level 3 removes 3 and level 6 removes 4.
     */
    protected static final int QUICK_CHARGE_PER_LEVEL_TICKS = 1;
    protected static final int QUICK_CHARGE_MAX_REDUCTION_TICKS = 4;
    protected static final float BASE_DAMAGE = 4.0F;

    /**
     * Holds the draw tick of the last shot, counted from the start of the draw rather than in
     * world time. When it is absent or 0, no shot has been fired in this draw yet.
     */
    private static final String TAG_LAST_SHOT_TICK = "lastShotTick";

    public HalibutBowItem(Item.Properties properties) {
        super(properties);
    }

    // ==================== 基础属性（可被子类覆写） ====================

    /**
     * 获取基础箭伤害（子类按等级覆写）
     */
    protected float getBaseArrowDamage() {
        return BASE_DAMAGE;
    }

    /**
     * 获取基础射击间隔（子类按等级覆写）
     */
    protected int getBaseIntervalTicks() {
        return BASE_INTERVAL_TICKS;
    }

    // ==================== 使用逻辑 ====================

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Skill triggers are consumed only on the server. T2, T3 and T4 all extend T1, so trigger
        // 0 starts the fish phantom on every tier and trigger 1 starts the sea domain on T2 and
        // up. Any other value, or a skill the tier lacks, falls through to a normal draw.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            int trigger = HalibutSkillNetwork.consumeSkillTrigger(sp);
            if (trigger == 0 && this instanceof HalibutBowItemT1 t1) {
                t1.activateFishPhantomServer(level, player, stack);
                return InteractionResultHolder.m_19096_(stack);
            }
            if (trigger == 1 && this instanceof HalibutBowItemT2 t2) {
                t2.activateSeaDomainServer(level, player, stack);
                return InteractionResultHolder.m_19096_(stack);
            }
        }
        // While m_41519_ reports this item, the draw is not started and the m_19098_ holder is
        // returned instead.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // A draw can end without a release (a hotbar switch), so each new draw clears the shot
        // marker and fires at once.
        stack.m_41784_().m_128473_(TAG_LAST_SHOT_TICK);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * The base bow has no skill: this returns false and tryTriggerSkill does nothing. T1 and T2
     * override both.
     */
    protected boolean shouldTriggerSkill(Player player) {
        return false;
    }

    protected void tryTriggerSkill(Level level, Player player, ItemStack stack) {
        // 默认不触发
    }

    // ==================== 蓄力 ====================

    @Override
    public int m_8105_(ItemStack stack) {
        // A 72000-tick use time lets the bow stay drawn for a very long time. m_5929_ measures
        // drawn time against this same value.
        return 72000;
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack itemStack, int count) {
        if (livingEntity instanceof Player player && !level.f_46443_) {
            // count is the remaining use time, so subtracting it from the use duration gives the
            // number of ticks drawn so far.
            int chargeTicks = m_8105_(itemStack) - count;

            int lastShotTick = itemStack.m_41784_().m_128451_(TAG_LAST_SHOT_TICK);
            int interval = getEffectiveIntervalTicks(itemStack);

            // 距上次射击达到间隔才发射
            if (chargeTicks >= 1 && (lastShotTick == 0 || chargeTicks - lastShotTick >= interval)) {
                shootArrow(level, player, itemStack);
                itemStack.m_41784_().m_128405_(TAG_LAST_SHOT_TICK, chargeTicks);
            }
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // The marker is dropped on release so no stale draw tick carries into the next draw.
        if (!stack.m_41782_() || stack.m_41783_().m_128441_(TAG_LAST_SHOT_TICK)) {
            stack.m_41784_().m_128473_(TAG_LAST_SHOT_TICK);
        }
        if (entity instanceof Player player) {
            player.m_5810_();
            // The release cooldown is always BASE_INTERVAL_TICKS (20 ticks), whatever the tier's
            // shot interval.
            player.m_36335_().m_41524_(this, BASE_INTERVAL_TICKS);
        }
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    // ==================== 蓄力加速计算 ====================

    protected int getEffectiveIntervalTicks(ItemStack stack) {
        // Example: T2's base of 18 with level 3 gives 18 - min(3, 4) = 15, and level 6 gives 14.
        // The result never drops below 1 tick.
        int quickChargeLevel = EnchantmentHelper.m_44843_(Enchantments.f_44960_, stack);
        int reduction = Math.min(quickChargeLevel * QUICK_CHARGE_PER_LEVEL_TICKS, QUICK_CHARGE_MAX_REDUCTION_TICKS);
        return Math.max(1, getBaseIntervalTicks() - reduction);
    }

    // ==================== 射击 ====================

    protected void shootArrow(Level level, Player player, ItemStack bow) {
        HalibutArrow arrow = new HalibutArrow(level, player, bow);

        int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, bow);
        // Damage is the tier's base plus 0.5 per level of Enchantments.f_44988_; T1 at level 4
        // gives 5 + 2 = 7.
        arrow.m_36781_(getBaseArrowDamage() + powerLevel * 0.5F);

        arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.0F, 1.0F);

        level.m_7967_(arrow);

        // Pitch is 1 / (0.4r + 1.2) for the value r from m_188501_: r = 0 gives about 0.83 and r =
        // 0.5 gives about 0.71.
        level.m_6263_(
            null,
            player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11687_,
            SoundSource.PLAYERS,
            1.0F,
            1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F)
        );

        // 消耗耐久
        consumeDurability(player, bow);
    }

    protected void consumeDurability(Player player, ItemStack stack) {
        // Shots are fired while the bow is drawn, so a break is sent for the hand drawing it. A
        // broken bow is used up.
        if (stack.m_220157_(1, player.m_9236_().m_213780_(), player instanceof ServerPlayer sp ? sp : null)) {
            player.m_21190_(player.m_7655_());
            stack.m_41774_(1);
        }
    }

    // ==================== 附魔 ====================

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // 允许弓、弩及通用类附魔
        EnchantmentCategory cat = enchantment.f_44672_;
        // Accepts everything the parent bow accepts, plus every enchantment in the CROSSBOW,
        // BREAKABLE and VANISHABLE categories.
        return cat == EnchantmentCategory.BOW || cat == EnchantmentCategory.CROSSBOW
            || cat == EnchantmentCategory.BREAKABLE || cat == EnchantmentCategory.VANISHABLE
            || super.canApplyAtEnchantingTable(stack, enchantment);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Returning false keeps the tag writes made on every shot from counting as a new item in
        // hand.
        return false;
    }
}
