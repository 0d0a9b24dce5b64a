/*
 * Raises arrow damage to 5.5 and sets an 18-tick shot interval. It adds the sea domain, a
 * SeaDomain entity spawned around the player. The domain has its own 600-tick per-player cooldown
 * in persistent data, separate from the phantom's, and the T1 phantom stays available.
 */
package cn.nornetec.item.bow;

import cn.nornetec.entity.attack.SeaDomain;
import cn.nornetec.registry.ModEntities;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 比目鱼弓 - T2
 *
 * <ul>
 *   <li>箭伤：5.5</li>
 *   <li>射击间隔：18 tick</li>
 *   <li>弓技能：海域领域</li>
 * </ul>
 *
 * <p>海域领域（Sea Domain）：</p>
 * <ol>
 *   <li>10 格半径</li>
 *   <li>对敌人减速 10%</li>
 *   <li>持续 10 秒</li>
 *   <li>冷却时间 30 秒</li>
 * </ol>
 */
public class HalibutBowItemT2 extends HalibutBowItemT1 {

    protected static final float T2_DAMAGE = 5.5F;
    protected static final int T2_INTERVAL_TICKS = 18;

    /** 海域领域参数 */
    protected static final float DOMAIN_RADIUS = 10.0F;
    /**
     * T3 and T4 declare fields with these names that hide these ones, and each tier's
     * activateSeaDomainServer reads its own. DOMAIN_CD is declared only here, so its 600 ticks
     * apply to all three tiers.
     */
    protected static final float DOMAIN_SLOW = 0.10F;       // 10% 减速
    protected static final int DOMAIN_DURATION = 200;       // 10 秒
    protected static final int DOMAIN_CD = 600;             // 30 秒

    private static final String TAG_DOMAIN_CD = "halibut_t2_domain_cd";

    public HalibutBowItemT2(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected float getBaseArrowDamage() {
        return T2_DAMAGE;
    }

    @Override
    protected int getBaseIntervalTicks() {
        return T2_INTERVAL_TICKS;
    }

    @Override
    public int getSkillsAmount() {
        return 2;
    }

    @Override
    public void activateSeaDomainServer(Level level, Player player, ItemStack stack) {
        if (!isDomainOnCooldown(player)) {
            SeaDomain domain =
                new SeaDomain(ModEntities.SEA_DOMAIN.get(), level);
            // The fourth argument is 0 here; T3 and T4 pass a player bonus in that slot.
            domain.init(player, DOMAIN_RADIUS, DOMAIN_SLOW, 0.0F, DOMAIN_DURATION);
            level.m_7967_(domain);
            // The cooldown is stored only after the domain entity has been added.
            setDomainCooldown(player);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12537_, SoundSource.PLAYERS, 1.0F, 1.0F);
            if (player instanceof ServerPlayer sp) {
                sp.m_5661_(Component.m_237113_("§b海域领域！"), true);
            }
        } else {
            if (player instanceof ServerPlayer sp) {
                sp.m_5661_(Component.m_237113_("§7海域领域冷却中"), true);
            }
        }
    }

    @Override
    protected boolean shouldTriggerSkill(Player player) {
    	 return player.m_20142_() || player.m_6144_();
    }

    @Override
    protected void tryTriggerSkill(Level level, Player player, ItemStack stack) {
        // Example: with m_6144_ and m_20142_ both true and the domain cooling down, control passes
        // to T1, which casts the phantom if its own cooldown allows.
        if (player.m_6144_() && !isDomainOnCooldown(player)) {
            activateSeaDomainServer(level, player, stack);
        } else {
            super.tryTriggerSkill(level, player, stack);
        }
    }

    // ==================== 海域领域技能 ====================

    protected static boolean isDomainOnCooldown(Player player) {
        int last = player.getPersistentData().m_128451_(TAG_DOMAIN_CD);
        if (last == 0) return false;
        // Example: set at 2000, the domain stays blocked through 2599 and is free at 2600.
        return player.m_9236_().m_46467_() - last < DOMAIN_CD;
    }

    protected static void setDomainCooldown(Player player) {
        player.getPersistentData().m_128405_(TAG_DOMAIN_CD, (int) player.m_9236_().m_46467_());
    }
}
