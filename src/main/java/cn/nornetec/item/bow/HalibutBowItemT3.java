/*
 * Sets 6 damage and a 16-tick interval, a larger sea domain that also passes a player bonus, and
 * two companion fish. Each shot runs the parent's shootArrow and then syncCompanionFish. That tops
 * the owner's HalibutCompanionFish up to two and queues a shot toward the player's look direction
 * on each of them.
 */
package cn.nornetec.item.bow;

import cn.nornetec.entity.attack.HalibutCompanionFish;
import cn.nornetec.entity.attack.SeaDomain;
import cn.nornetec.registry.ModEntities;

import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 比目鱼弓 - T3
 *
 * <ul>
 *   <li>箭伤：6</li>
 *   <li>射击间隔：16 tick</li>
 *   <li>海域领域升级：半径 15 格，减速 15%，持续 12 秒</li>
 *   <li>被动：射箭时两条伴随比目鱼同步射击</li>
 * </ul>
 */
public class HalibutBowItemT3 extends HalibutBowItemT2 {

    protected static final float T3_DAMAGE = 6.0F;
    protected static final int T3_INTERVAL_TICKS = 16;

    /** 海域领域升级参数 */
    protected static final float DOMAIN_RADIUS = 15.0F;
    /**
     * These hide T2's fields of the same names and are read only by this class's
     * activateSeaDomainServer. The cooldown length still comes from T2's DOMAIN_CD.
     */
    protected static final float DOMAIN_SLOW = 0.15F;        // 15% 减速
    protected static final float DOMAIN_PLAYER_BONUS = 0.10F; // 玩家加成 10%
    protected static final int DOMAIN_DURATION = 240;        // 12 秒

    public HalibutBowItemT3(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected float getBaseArrowDamage() {
        return T3_DAMAGE;
    }

    @Override
    protected int getBaseIntervalTicks() {
        return T3_INTERVAL_TICKS;
    }

    @Override
    public int getPassiveAmount() {
        return 1;
    }

    @Override
    public boolean hasPassive() {
        return true;
    }

    // ==================== 海域领域：T3 升级版 ====================

    @Override
    public void activateSeaDomainServer(Level level, Player player, ItemStack stack) {
        // Unlike T2, this version sends no status message, either on a cast or while cooling down.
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

    // ==================== 伴随比目鱼：T3+ ====================

    /**
     * T3+ 射箭后让伴随比目鱼同步射击，不足两条时先补齐。
     */
    @Override
    protected void shootArrow(Level level, Player player, ItemStack bow) {
        super.shootArrow(level, player, bow);
        syncCompanionFish(level, player);
    }

    /** 确保双鱼在场，并让所有伴随比目鱼朝视线方向发射 */
    protected void syncCompanionFish(Level level, Player shooter) {
        // Counts fish passing m_6084_ whose owner is this exact player object, inside the
        // m_82400_(32.0) box of the shooter; fish outside it are neither counted nor fired.
        List<HalibutCompanionFish> all =
            level.m_6443_(
                HalibutCompanionFish.class,
                shooter.m_20191_().m_82400_(32.0),
                f -> f.m_6084_() && f.getOwner() == shooter);

        // 不足两条时补齐
        if (all.size() < 2) {
            ensureCompanionFish(level, shooter);
            // 重新收集一遍
            all = level.m_6443_(
                HalibutCompanionFish.class,
                shooter.m_20191_().m_82400_(32.0),
                f -> f.m_6084_() && f.getOwner() == shooter);
        }

        // 所有伴随鱼朝视线方向发射
        Vec3 facing = shooter.m_20154_();
        // More than two fish can be found, and all of them fire; nothing here removes the extras.
        for (var fish : all) {
            fish.queueLookShot(facing);
        }
    }

    /** 补足伴随比目鱼到两条，不移除已有的 */
    protected void ensureCompanionFish(Level level, Player shooter) {
        List<HalibutCompanionFish> existing =
            level.m_6443_(
                HalibutCompanionFish.class,
                shooter.m_20191_().m_82400_(32.0),
                f -> f.m_6084_() && f.getOwner() == shooter);
        // 补足到 2 条
        for (int i = existing.size(); i < 2; i++) {
            HalibutCompanionFish fish =
                new HalibutCompanionFish(ModEntities.HALIBUT_COMPANION_FISH.get(), level);
            // The first fish spawned gets side -1 and the second +1; if one fish already exists
            // the new one takes the other side.
            fish.setSide(existing.size() == 1 ? -existing.get(0).getSide() : (i == 0 ? -1 : 1));
            // Fish damage is half the arrow damage and the fish interval is three shot intervals:
            // 3 damage and 48 ticks on T3.
            fish.init(shooter, getBaseArrowDamage() * 0.5F, getBaseIntervalTicks() * 3);
            // New fish appear one block above the shooter's position.
            fish.m_6034_(shooter.m_20185_(), shooter.m_20186_() + 1.0, shooter.m_20189_());
            level.m_7967_(fish);
        }
    }
}
