/*
 * Gives the bow 5 arrow damage and the fish phantom skill. Starting the phantom applies an effect
 * and a +30% speed modifier, stores an end time in the player's persistent data and spawns a
 * HalibutFishSwarm with the weapon attached. fireFishPhantomAt ends the speed bonus and deals area
 * damage around a given point. The phantom cooldown is kept per player in persistent data, not per
 * stack, so every bow of this line the player uses shares it.
 */
package cn.nornetec.item.bow;

import cn.nornetec.entity.attack.HalibutFishSwarm;
import cn.nornetec.item.combat.EsEntityUtil;
import cn.nornetec.registry.ModEntities;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.thecelestialworkshop.celestisynth.api.item.CSWeapon;
import org.thecelestialworkshop.celestisynth.common.attack.base.WeaponAttackInstance;

/**
 * 比目鱼弓 - T1
 *
 * <ul>
 *   <li>箭伤：5</li>
 *   <li>弓技能：比目鱼幻影</li>
 * </ul>
 *
 * <p>比目鱼幻影（Fish Phantom）：</p>
 * <ol>
 *   <li>持续 2 秒，生成比目鱼群实体</li>
 *   <li>持续时间内持有者速度 +30%</li>
 *   <li>结算时对周围 3 格造成 3 倍弓箭伤害</li>
 *   <li>冷却 8 秒</li>
 * </ol>
 */
public class HalibutBowItemT1 extends HalibutBowItem implements CSWeapon {

    /**
     * Overrides the base 4.0; T2 and T3 replace it again.
     */
    protected static final float T1_DAMAGE = 5.0F;

    /** 弓技能持续时间：2 秒 = 40 tick */
    protected static final int FISH_PHANTOM_DURATION = 40;
    /** 3 倍威力 */
    protected static final float FISH_PHANTOM_DAMAGE_MULT = 3.0F;
    /** 冷却时间：8 秒 = 160 tick */
    protected static final int FISH_PHANTOM_CD = 160;

    /**
     * Stores, as an int, the game time of the last cast.
     */
    private static final String TAG_PHANTOM_CD = "halibut_t1_phantom_cd";

    /** 幻影期间移速修改器 UUID */
    private static final UUID MOVE_SPEED_UUID =
        UUID.fromString("4a1b2c3d-5e6f-4a7b-8c9d-0e1f2a3b4c5d");

    public HalibutBowItemT1(Item.Properties properties) {
        super(properties);
    }

    // ==================== 伤害和攻速 ====================

    @Override
    protected float getBaseArrowDamage() {
        return T1_DAMAGE;
    }

    @Override
    public int getSkillsAmount() {
        return 1;
    }

    @Override
    public int getPassiveAmount() {
        return 0;  // 无被动
    }

    @Override
    public boolean hasPassive() {
        return false;
    }

    @Override
    public ImmutableList<WeaponAttackInstance> getPossibleAttacks(Player player, ItemStack stack, int attackNumber) {
        // 无近战技能
        return ImmutableList.of();
    }

    // ==================== 技能触发 ====================

    public void activateFishPhantomServer(Level level, Player player, ItemStack stack) {
        // On success the cooldown counts from the moment of casting, not from when the phantom
        // resolves.
        if (!isPhantomOnCooldown(player)) {
            startFishPhantom(level, player, stack);
            setPhantomCooldown(player);
            if (player instanceof ServerPlayer sp) {
                sp.m_5661_(Component.m_237113_("§b鱼形幻影！"), true);
            }
        } else {
            if (player instanceof ServerPlayer sp) {
                sp.m_5661_(Component.m_237113_("§7鱼形幻影冷却中"), true);
            }
        }
    }

    /** T1 无海域领域技能 */
    public void activateSeaDomainServer(Level level, Player player, ItemStack stack) {
        // T1 无海域领域技能，不做任何事
    }

    @Override
    protected boolean shouldTriggerSkill(Player player) {
    	return player.m_20142_();
    }

    @Override
    protected void tryTriggerSkill(Level level, Player player, ItemStack stack) {
        // Same gate as shouldTriggerSkill plus the cooldown check; unlike
        // activateFishPhantomServer, this path sends no status message.
        if (player.m_20142_() && !isPhantomOnCooldown(player)) {
            startFishPhantom(level, player, stack);
            setPhantomCooldown(player);
        }
    }

    // ==================== 比目鱼幻影技能 ====================

    private void startFishPhantom(Level level, Player player, ItemStack stack) {
        // 幻影期间附加状态效果
        player.m_7292_(new MobEffectInstance(
            MobEffects.f_19609_, FISH_PHANTOM_DURATION, 0, false, false));

        // 速度 + 30%
        AttributeInstance moveSpeed = player.m_21051_(Attributes.f_22279_);
        // Added only when no modifier with this id is present, so overlapping casts do not stack a
        // second +30%. With MULTIPLY_TOTAL, a speed of 0.1 becomes 0.13.
        if (moveSpeed != null && moveSpeed.m_22111_(MOVE_SPEED_UUID) == null) {
            moveSpeed.m_22118_(new AttributeModifier(
                MOVE_SPEED_UUID, "halibut_phantom_speed", 0.3,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
        }

        // 记录结束 tick
        player.getPersistentData().m_128405_("halibut_phantom_until",
            (int) (level.m_46467_() + FISH_PHANTOM_DURATION));

        // The cast sound plays before the server-side check, so it plays on whichever side runs
        // this method.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_12277_, SoundSource.PLAYERS, 1.0F, 1.0F);

        // 生成鱼群实体
        if (!level.f_46443_) {
            // Only the server spawns the swarm; it lasts FISH_PHANTOM_DURATION ticks and carries
            // the stack returned by m_41777_.
            HalibutFishSwarm swarm =
                new HalibutFishSwarm(ModEntities.HALIBUT_FISH_SWARM.get(), level);
            swarm.init(player, FISH_PHANTOM_DURATION);
            swarm.attachWeapon(stack.m_41777_());
            level.m_7967_(swarm);
        }
    }

    /**
     * 以玩家当前位置为中心结算幻影伤害
     */
    public void fireFishPhantom(Level level, Player player, ItemStack stack) {
        fireFishPhantomAt(level, player, stack, player.m_20182_());
    }

    public void fireFishPhantomAt(Level level, Player player, ItemStack stack, Vec3 center) {
        // 结束速度加成
        AttributeInstance moveSpeed = player.m_21051_(Attributes.f_22279_);
        if (moveSpeed != null) {
            moveSpeed.m_22120_(MOVE_SPEED_UUID);
        }
        player.getPersistentData().m_128473_("halibut_phantom_until");

        // 箭伤 × 3 威力，对周围 3 格造成伤害
        float baseDmg = getBaseArrowDamage();
        float powerBonus = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack) * 0.5F;
        // Example: T1 with Enchantments.f_44988_ at level 2 gives (5 + 1) × 3 = 18 per target; T2
        // with no level gives 16.5.
        float finalDmg = (baseDmg + powerBonus) * FISH_PHANTOM_DAMAGE_MULT;

        // The box is 6 × 6 × 6 and centred on center, so it reaches 3 blocks along each axis and
        // farther toward the corners.
        AABB aoe = new AABB(
            center.f_82479_ - 3, center.f_82480_ - 3, center.f_82481_ - 3,
            center.f_82479_ + 3, center.f_82480_ + 3, center.f_82481_ + 3);
        // The caster is always excluded, and EsEntityUtil.shouldHarm decides which other entities
        // are hit.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, aoe,
            e -> e.m_6084_() && e.m_6087_() && e != player
                && EsEntityUtil.shouldHarm(player, e));
        for (LivingEntity target : targets) {
            target.f_19802_ = 0;
            target.m_6469_(target.m_269291_().m_269425_(), finalDmg);
        }

        // 每 4 tick 播放一次拍打音效
        if (level.m_46467_() % 4 == 0) {
            level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_12277_, SoundSource.PLAYERS, 0.6F, 1.2F);
        }
    }

    // ==================== 比目鱼幻影冷却判断 ====================

    private static boolean isPhantomOnCooldown(Player player) {
        // Example: a cast at game time 1000 blocks the skill through 1159 (159 < 160) and frees it
        // at 1160. A stored 0 is treated as never cast.
        int last = player.getPersistentData().m_128451_(TAG_PHANTOM_CD);
        if (last == 0) return false;
        long now = player.m_9236_().m_46467_();
        return now - last < FISH_PHANTOM_CD;
    }

    private static void setPhantomCooldown(Player player) {
        // Game time is cast to int for storage, matching the int that isPhantomOnCooldown reads
        // back.
        player.getPersistentData().m_128405_(TAG_PHANTOM_CD, (int) player.m_9236_().m_46467_());
    }
}
