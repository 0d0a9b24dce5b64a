/*
 * Replaces the arrow with an EnhancedRainfallLaser launched at the player's m_20188_ height, and
 * switches companion fish to lasers. It keeps the shot sound, durability use and companion sync.
 * It inherits T3's getBaseArrowDamage, so the phantom's area damage and the base for new fish from
 * T3's path still use 6 rather than T4_DAMAGE.
 */
package cn.nornetec.item.bow;

import cn.nornetec.entity.attack.HalibutCompanionFish;
import cn.nornetec.entity.attack.SeaDomain;
import cn.nornetec.entity.projectile.EnhancedRainfallLaser;
import cn.nornetec.registry.ModEntities;

import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/**
 * 比目鱼弓 - T4
 *
 * <ul>
 *   <li>射击间隔：14 tick</li>
 *   <li>射箭改为发射激光，伤害 7 + 力量附魔加成</li>
 *   <li>海域领域升级：半径 20 格，减速 20%，持续 15 秒</li>
 *   <li>伴随比目鱼改为发射激光</li>
 * </ul>
 */
public class HalibutBowItemT4 extends HalibutBowItemT3 {

    protected static final float T4_DAMAGE = 7.0F;
    /**
     * With the four-tick cap on Enchantments.f_44960_, the shot interval here runs from 14 down to
     * 10 ticks.
     */
    protected static final int T4_INTERVAL_TICKS = 14;

    /** 海域领域T4参数 */
    protected static final float DOMAIN_RADIUS = 20.0F;
    /**
     * These hide T3's fields of the same names and are read only by this class's
     * activateSeaDomainServer.
     */
    protected static final float DOMAIN_SLOW = 0.20F;          // 20% 减速
    protected static final float DOMAIN_PLAYER_BONUS = 0.15F;  // 玩家加成 15%
    protected static final int DOMAIN_DURATION = 300;          // 15 秒

    public HalibutBowItemT4(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected int getBaseIntervalTicks() {
        return T4_INTERVAL_TICKS;
    }

    // ==================== 射箭：EnhancedRainfallLaser ====================

    @Override
    protected void shootArrow(Level level, Player player, ItemStack bow) {
        // T4 改为发射 EnhancedRainfallLaser
        EnhancedRainfallLaser laser =
            new EnhancedRainfallLaser(level, player);

        // 伤害：7 + 力量附魔加成
        float powerBonus = EnchantmentHelper
            .m_44843_(Enchantments.f_44988_, bow) * 0.5F;
        // Laser damage uses T4_DAMAGE directly: 7 plus 0.5 per level of Enchantments.f_44988_, so
        // 9.5 at level 5.
        laser.setHalibutFired(true, T4_DAMAGE + powerBonus);
        // The level of Enchantments.f_44961_ on the bow is passed to the laser as its piercing
        // level.
        laser.setHalibutPiercingLevel(EnchantmentHelper
            .m_44843_(Enchantments.f_44961_, bow));

        // 从玩家眼睛位置发射
        laser.m_5602_(player);
        laser.m_6034_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        laser.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.0F, 1.0F);
        level.m_7967_(laser);

        // super.shootArrow is not called, so the sound and the durability step are repeated here
        // and no HalibutArrow is spawned.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
            1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F));

        consumeDurability(player, bow);

        // 伴随比目鱼同步射击
        syncCompanionFish(level, player);
    }

    @Override
    public void activateSeaDomainServer(Level level, Player player, ItemStack stack) {
        if (!isDomainOnCooldown(player)) {
            SeaDomain domain =
                new SeaDomain(ModEntities.SEA_DOMAIN.get(), level);
            domain.init(player, DOMAIN_RADIUS, DOMAIN_SLOW, DOMAIN_PLAYER_BONUS, DOMAIN_DURATION);
            level.m_7967_(domain);
            setDomainCooldown(player);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12537_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    @Override
    protected void ensureCompanionFish(Level level, Player shooter) {
        List<HalibutCompanionFish> existing =
            level.m_6443_(
                HalibutCompanionFish.class,
                shooter.m_20191_().m_82400_(32.0),
                f -> f.m_6084_() && f.getOwner() == shooter);
        for (var fish : existing) {
            // Existing fish are switched to lasers dealing 7 × 0.75 = 5.25 every 14 × 2 = 28
            // ticks. syncCompanionFish calls this only when it finds fewer than two fish, so a
            // full pair it finds is not passed through here.
            fish.setFireLaser(true, T4_DAMAGE * 0.75F, getBaseIntervalTicks() * 2);
        }
        for (int i = existing.size(); i < 2; i++) {
            HalibutCompanionFish fish =
                new HalibutCompanionFish(ModEntities.HALIBUT_COMPANION_FISH.get(), level);
            fish.setSide(existing.size() == 1 ? -existing.get(0).getSide() : (i == 0 ? -1 : 1));
            // New fish get the same laser values, once through init and again through
            // setFireLaser.
            fish.init(shooter, T4_DAMAGE * 0.75F, getBaseIntervalTicks() * 2);
            fish.setFireLaser(true, T4_DAMAGE * 0.75F, getBaseIntervalTicks() * 2);
            fish.m_6034_(shooter.m_20185_(), shooter.m_20186_() + 1.0, shooter.m_20189_());
            level.m_7967_(fish);
        }
    }
}
