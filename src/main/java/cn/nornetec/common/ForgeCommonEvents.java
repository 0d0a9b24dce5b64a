/*
 * Hooks combat, tick, spawn, tooltip and projectile events on the Forge bus and passes them to
 * item and handler classes. Two LivingHurtEvent handlers change damage: one scales what a player
 * takes based on held or charging items, the other scales or adds damage based on attacker, target
 * effects and SeaDomain entities. Within each handler, every multiplier applies to the amount left
 * by the step before it. Server ticks drive scheduled effects and per-player handlers, plus a
 * throttled projectile scan that, together with the impact handler, reflects projectiles near a
 * player in the GuiyaoCunzheng deflect window. State carried between calls lives in stack tags
 * ("gycz_anim_until", "gycz_anim_id"), player persistent data ("halibut_phantom_until") and one
 * static tick counter.
 */
package cn.nornetec.common;

import cn.nornetec.attack.aquaflora.EnhancedAquafloraSlashFrenzyAttack;
import cn.nornetec.common.effect.EnhancedEffects;
import cn.nornetec.config.ModConfig;
import cn.nornetec.entity.attack.SeaDomain;
import cn.nornetec.item.HfMurasamaItem;
import cn.nornetec.item.KeresEnhancedItem;
import cn.nornetec.item.OmenCharmItem;
import cn.nornetec.item.StarGuitarItem;
import cn.nornetec.item.combat.ConstellationWhipItem;
import cn.nornetec.item.combat.DominatorWhipItem;
import cn.nornetec.item.combat.KaleidoscopeItem;
import cn.nornetec.item.sword.DivineJusticeSpearItem;
import cn.nornetec.item.sword.GuiyaoCunzhengItem;
import cn.nornetec.item.sword.NewArkOfTheCosmosItem;
import cn.nornetec.item.sword.OnLeftClick;
import cn.nornetec.item.sword.VortexVanquisherItem;
import cn.nornetec.registry.ModDamageTypes;
import cn.nornetec.registry.ModEffects;
import cn.nornetec.registry.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Every handler is a static method so the annotation can register the class itself on the FORGE
 * bus for mod id celestisynth_enhanced.
 */
@Mod.EventBusSubscriber(modid = "celestisynth_enhanced", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeCommonEvents {
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player && !event.getEntity().m_9236_().f_46443_) {
            // The reductions below multiply one after another. For example, 10 damage with a
            // config reduction of 0.3 while charging and a max cap active gives 10 × 0.7 = 7, then
            // 7 × 0.85 = 5.95.
            if (KeresEnhancedItem.isCharging(player)) {
                float reduction = ModConfig.KERES_CHARGE_DAMAGE_REDUCTION.get().floatValue();
                event.setAmount(event.getAmount() * (1f - reduction));
            }
            if (KeresMaxHealthTracker.hasMaxCap(player)) {
                event.setAmount(event.getAmount() * 0.85f);
            }
            // The stored tick is compared with m_46467_. tickHalibutPhantom removes the key once
            // that tick is reached, so this check and the cleanup use the same boundary.
            if (player.getPersistentData().m_128451_("halibut_phantom_until") > player.m_9236_().m_46467_()) {
                event.setAmount(event.getAmount() * 0.7f);
            }
            // 闭关噬渊：受伤时若处于 6/7 号动画中，减伤 50%
            if (GuiyaoCunzhengItem.isGycz(player.m_21205_())) {
                ItemStack gycz = player.m_21205_();
                // Both values are read from the main-hand stack's tag. A missing key reads as 0,
                // so a stack that has never animated fails the animUntil test.
                long animUntil = gycz.m_41784_().m_128454_("gycz_anim_until");
                int animId = gycz.m_41784_().m_128451_("gycz_anim_id");
                if (animUntil > player.m_9236_().m_46467_() && (animId == 6 || animId == 7)) {
                    event.setAmount(event.getAmount() * 0.5f);
                }
            }
            // 异射魔杖：受到指定几类伤害时 × 0.7
            if (VortexVanquisherItem.isVortex(player.m_21205_())) {
                DamageSource src = event.getSource();
                // Only these six DamageTypes keys qualify. Any other source passes through this
                // block unchanged.
                if (src.m_276093_(DamageTypes.f_268565_) || src.m_276093_(DamageTypes.f_268448_)
                        || src.m_276093_(DamageTypes.f_268515_) || src.m_276093_(DamageTypes.f_268530_)
                        || src.m_276093_(DamageTypes.f_268440_) || src.m_276093_(DamageTypes.f_268493_)) {
                    event.setAmount(event.getAmount() * 0.7f);
                }
            }
        }
        // These two calls sit outside the player check, so they see every hurt event. For a player
        // they get the amount already reduced above.
        ShardSwordHandler.onPlayerHurt(event);
        BambooFieldManager.onEntityHurt(event);
    }

    @SubscribeEvent
    public static void onDamage(LivingHurtEvent event) {
        if (!event.getEntity().m_9236_().f_46443_) {
            if (event.getEntity().m_21023_(ModEffects.PETRIFIED.get())) {
                // This runs first in this handler, so 10 damage on a PETRIFIED target becomes 15
                // before the attacker-side steps below scale it further.
                event.setAmount(event.getAmount() * 1.5f);
            }
            EnhancedEffects.onDamage(event);
            // The Keres bonus is dealt as a separate hit rather than by changing
            // event.getAmount().
            applyKeresLostHealthBonus(event);
            BambooFieldManager.onEntityDealsDamage(event);
            applyHfMurasamaOverclock(event);
            ShardSwordHandler.onDamageDealt(event);
            // 闭关噬渊命中回调（黑洞伤害除外）
            if (event.getSource().m_7639_() instanceof ServerPlayer gyczAttacker
                    && GuiyaoCunzhengItem.isGycz(gyczAttacker.m_21205_())
                    && !event.getSource().m_276093_(ModDamageTypes.GYCZ_BLACK_HOLE)) {
                // The amount passed here reflects the steps above but not the flammable, mark or
                // sea-domain scaling applied further down.
                GuiyaoCunzhengHandler.onDamage(gyczAttacker, gyczAttacker.m_21205_(), event.getAmount());
            }
            // 神裁之矛：亲手攻击灼烧目标时，追加目标最大生命值 7% 的伤害
            if (event.getSource().m_7639_() instanceof Player divineAttacker
                    && DivineJusticeSpearItem.isDivineJustice(divineAttacker.m_21205_())
                    && event.getSource().m_7640_() == divineAttacker
                    && event.getEntity().m_21023_(ModEffects.SCORCH.get())) {
                float emberDamage = event.getEntity().m_21233_() * 0.07f;
                // This deals a separate hit on top of the event amount rather than scaling it. For
                // a target with 200 max health it adds 14. As for Keres, the hurt cooldown this
                // hit has just started is zeroed so the extra hit is not swallowed by it.
                event.getEntity().f_19802_ = 0;
                event.getEntity().m_6469_(event.getEntity().m_269291_().m_269549_(), emberDamage);
            }
            // The remaining steps scale the amount in this order, so their multipliers compound
            // with each other.
            applyFlammableBrittleDamage(event);
            applyKaleidoscopePetMarkDamage(event);
            DominatorWhipItem.onOmenDamage(event.getSource(), event.getEntity());
            // 兽化饰品：玩家攻击时触发
            if (event.getSource().m_7639_() instanceof Player omenAttacker) {
                OmenCharmItem.onPlayerAttack(omenAttacker, event.getEntity());
            }
            applySeaDomainEffects(event);
        }
    }

    /**
     * 海域（SeaDomain）伤害增减：
     * - 领域内的实体（领域主人及其召唤物除外）受到的伤害 × (1 - slowPercent)
     * - 玩家在自己领域内 → 输出伤害 × (1 + playerBonus)（仅一个领域计入）
     */
    private static void applySeaDomainEffects(LivingHurtEvent event) {
        // Step one scales by the target's surroundings and step two by the attacker's own domain,
        // so a hit can be both reduced and boosted.
        Entity target = event.getEntity();
        Entity source = event.getSource().m_7639_();
        if (target.m_9236_().f_46443_) return;

        // (1) 目标受领域减速
        for (SeaDomain domain : target.m_9236_().m_45976_(
                SeaDomain.class,
                target.m_20191_().m_82400_(20))) {
            // The box, inflated by the largest domain radius (20, the tier-four one), is only a coarse
            // search that reaches every domain that can reach the target. Membership is decided here
            // by squared distance against radius², which avoids a square root.
            if (target.m_20280_(domain) > domain.getRadius() * domain.getRadius()) continue;
            // The domain's owner is never slowed by its own domain. The loop moves on to other
            // domains, which may still slow it.
            if (target == domain.getOwner()) continue;
            if (domain.getOwner() instanceof Player owner && target instanceof OwnableEntity ownable
                    && ownable.m_269323_() == owner) continue;  // 主人的召唤物不受减速
            // 其他实体在领域内 → 受减速
            event.setAmount(event.getAmount() * (1f - domain.getSlowPercent()));
            // Only the first matching domain applies, so overlapping domains do not stack. With
            // slowPercent 0.4, 10 damage becomes 6.
            break;
        }

        // (2) 玩家在己方领域内 → 输出增益（不论目标是谁）
        if (source instanceof Player playerSrc && !playerSrc.m_9236_().f_46443_) {
            for (SeaDomain domain : playerSrc.m_9236_().m_45976_(
                    SeaDomain.class,
                    playerSrc.m_20191_().m_82400_(1))) {
                if (domain.getOwner() != playerSrc) continue;
                if (playerSrc.m_20280_(domain) > domain.getRadius() * domain.getRadius()) continue;
                // The negated comparison also skips a bonus of zero, a negative bonus and NaN.
                // With a bonus of 0.25, 8 damage becomes 10.
                if (!(domain.getPlayerBonus() > 0f)) continue;
                event.setAmount(event.getAmount() * (1f + domain.getPlayerBonus()));
                break;  // 只按第一个符合条件的领域生效
            }
        }
    }

    /**
     * 玩家的宠物造成伤害，或手持万花筒/星座鞭的玩家造成伤害时，目标若有标记效果，
     * 按层数加成伤害——每层 +10%。
     */
    private static void applyKaleidoscopePetMarkDamage(LivingHurtEvent event) {
        Entity source = event.getSource().m_7639_();
        // A pet counts when its m_269323_ is any player, not necessarily the one holding the items
        // below.
        boolean isPetDamage = source instanceof OwnableEntity ownable
                && ownable.m_269323_() instanceof Player;
        boolean isKaleidoscopeDamage = source instanceof Player p
                && (p.m_21205_().m_41720_() instanceof KaleidoscopeItem
                || p.m_21206_().m_41720_() instanceof KaleidoscopeItem
                || p.m_21205_().m_41720_() instanceof ConstellationWhipItem
                || p.m_21206_().m_41720_() instanceof ConstellationWhipItem);
        if (!isPetDamage && !isKaleidoscopeDamage) return;
        // The presence check and the null check on the instance both end the method without
        // changing the amount.
        if (!event.getEntity().m_21023_(ModEffects.MARKED.get())) return;
        MobEffectInstance mark = event.getEntity().m_21124_(ModEffects.MARKED.get());
        if (mark == null) return;
        // Layers are the amplifier plus one. Amplifier 2 gives 3 layers and a multiplier of 1.3,
        // so 10 damage becomes 13.
        float layers = mark.m_19564_() + 1;
        event.setAmount(event.getAmount() * (1f + 0.10f * layers));
    }

    /**
     * 仇恨锁定：玩家的宠物每 10 tick 检查自身 32 格内带标记效果的实体，
     * 若有则把目标切到最近的那个。
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // This runs for every living entity each tick. The checks are ordered so that most
        // entities leave before the costly entity search.
        if (entity.m_9236_().f_46443_) return;
        if (!(entity instanceof Mob mob)) return;
        if (!(entity instanceof OwnableEntity ownable)) return;
        if (!(ownable.m_269323_() instanceof Player)) return;
        // Retargeting happens only on ticks where f_19797_ is a multiple of 10.
        if (entity.f_19797_ % 10 != 0) return;

        // The box is inflated by 32 on every side. Its corners therefore reach past 32 blocks in
        // straight-line distance, and no further distance filter is applied.
        List<LivingEntity> marked = entity.m_9236_().m_6443_(LivingEntity.class,
                entity.m_20191_().m_82400_(32),
                e -> e != entity && e.m_6084_() && e.m_21023_(ModEffects.MARKED.get()));
        if (marked.isEmpty()) return;
        // Sorting by squared distance puts the nearest marked entity first. m_6710_ is called only
        // when the current target differs from it.
        marked.sort(Comparator.comparingDouble(e -> e.m_20280_(entity)));
        LivingEntity target = marked.get(0);
        if (mob.m_5448_() != target) mob.m_6710_(target);
    }

    private static void applyFlammableBrittleDamage(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();

        MobEffectInstance flammable = entity.m_21124_(ModEffects.FLAMMABLE.get());
        if (flammable != null && source.m_269533_(DamageTypeTags.f_268745_)) {
            // Amplifier 0 doubles the damage and amplifier 1 triples it. If a source matches both
            // tags, both multipliers apply, for example × 2 × 2 = × 4.
            event.setAmount(event.getAmount() * (flammable.m_19564_() + 2));
        }

        MobEffectInstance brittle = entity.m_21124_(ModEffects.BRITTLE.get());
        if (brittle != null && source.m_269533_(DamageTypeTags.f_268419_)) {
            event.setAmount(event.getAmount() * (brittle.m_19564_() + 2));
        }
    }

    /**
     * This only adds an overclock layer for each hurt event attributed to a player holding the
     * item in the main hand. It never changes the damage amount.
     */
    private static void applyHfMurasamaOverclock(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof Player player) {
            ItemStack mainHand = player.m_21205_();
            if (mainHand.m_41720_() instanceof HfMurasamaItem) {
                HfMurasamaItem.addOverclockLayer(player);
            }
        }
    }

    private static void applyKeresLostHealthBonus(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof Player player) {
            ItemStack mainHand = player.m_21205_();
            if (mainHand.m_41720_() instanceof KeresEnhancedItem) {
                // For a player with m_21233_ 20 and m_21223_ 12, lostHealth is 8 and the extra hit
                // is 12. At full health no extra hit is made.
                float lostHealth = player.m_21233_() - player.m_21223_();
                if (lostHealth > 0) {
                    float bonus = lostHealth * 1.5f;
                    LivingEntity target = event.getEntity();
                    // Same reset as for the spear's extra hit, so the bonus damage is not absorbed
                    // by the cooldown the triggering hit started.
                    target.f_19802_ = 0;
                    target.m_6469_(target.m_269291_().m_269425_(), bonus);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!event.getEntity().m_9236_().f_46443_) {
            EnhancedEffects.onDeath(event.getEntity());
            if (event.getEntity() instanceof ServerPlayer p) {
                ShardSwordHandler.onDeath(p);
            }
            if (event.getEntity() instanceof Skeleton skeleton) {
                // Only a skeleton holding the shattered sword rolls, with a 10% chance of dropping
                // a fresh copy.
                if (skeleton.m_21205_().m_150930_(ModItems.SHATTERED_SWORD.get()) && skeleton.m_217043_().m_188501_() < 0.1f) {
                    skeleton.m_19983_(ModItems.SHATTERED_SWORD.get().m_7968_());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onSkeletonSpawn(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        if (event.getEntity() instanceof Skeleton skeleton) {
            // About one in ten skeletons gets the sword. The 0f passed to m_21409_ for the main
            // hand, together with the 10% roll in onDeath, decides how the sword comes back as
            // loot.
            if (event.getEntity().m_9236_().f_46441_.m_188501_() < 0.1f) {
                skeleton.m_8061_(EquipmentSlot.MAINHAND, ModItems.SHATTERED_SWORD.get().m_7968_());
                skeleton.m_21409_(EquipmentSlot.MAINHAND, 0f);
            }
        }
    }

    @SubscribeEvent
    public static void onSkeletonTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        if (entity instanceof Skeleton skeleton) {
            if (skeleton.m_21205_().m_150930_(ModItems.SHATTERED_SWORD.get())) {
                // The goal selector is scanned on every tick, and a SkeletonShootBladeGoal is
                // added at priority 2 only when none is present. Later ticks find it and add
                // nothing.
                boolean hasGoal = skeleton.f_21345_.m_148105_().stream()
                    .anyMatch(g -> g.m_26015_() instanceof SkeletonShootBladeGoal);
                if (!hasGoal) {
                    skeleton.f_21345_.m_25352_(2, new SkeletonShootBladeGoal(skeleton));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            // The handler is given only the player's m_20148_ value, not the player object.
            ShardSwordHandler.onLogout(p.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        // LeftClickEmpty is raised on the client only, so a packet is sent there when the
        // main-hand item implements OnLeftClick, letting the other side react.
        if (event.getEntity().m_9236_().f_46443_ && event.getEntity().m_21205_().m_41720_() instanceof OnLeftClick) {
            ShardNetwork.sendLeftClickEmpty();
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // EnhancedEffects receives both tick phases; every other call below runs only in the END
        // phase.
        EnhancedEffects.onServerTick(event);
        if (event.phase == TickEvent.Phase.END) {
            KeresMaxHealthTracker.tick();
            if (event.getServer() != null) {
                HfMurasamaSlashScheduler.tick(event.getServer().m_129921_());
                StarGuitarItem.tickPendingWaves(event.getServer().m_129921_());
                tickHalibutPhantom(event.getServer());
                ShardSlashEffect.tick();
                GyczSlashEffect.tick();
                // Each online player is ticked once, and each item hook receives that player's
                // current main-hand stack.
                for (ServerPlayer p : event.getServer().m_6846_().m_11314_()) {
                    ShardSwordHandler.tickPlayer(p);
                    DominatorWhipItem.tickSwingSchedule(p, p.m_21205_());
                    NewArkOfTheCosmosItem.tickSwingChain(p, p.m_21205_());
                }
            }
            // This runs even when getServer returns null, unlike the calls in the blocks around
            // it.
            EnhancedAquafloraSlashFrenzyAttack.tick();
            if (event.getServer() != null) {
                BambooFieldManager.tick(event.getServer().m_129783_());
            }
        }
    }

    @SubscribeEvent
    public static void onItemSourceTooltip(ItemTooltipEvent event) {
        Item item = event.getItemStack().m_41720_();
        List<Component> tip = event.getToolTip();
        // Tooltip lines are added by exact item identity, and at most one branch matches per
        // stack.
        if (item == ModItems.MURASAMA.get()) {
            tip.add(Component.m_237113_("来源：击杀监守者有 50% 概率掉落").m_130940_(ChatFormatting.GRAY));
        } else if (item == ModItems.EORB.get()) {
            tip.add(Component.m_237113_("来源：古城、末地城、下界要塞、猪灵堡垒、沙漠神殿的箱子中概率获得（电豌豆）").m_130940_(ChatFormatting.GRAY));
        } else if (item == ModItems.STARDUST_SHARD.get()) {
            tip.add(Component.m_237113_("来源：末地城箱子中概率获得（小概率）").m_130940_(ChatFormatting.GRAY));
        } else if (item == ModItems.HALIBUT.get()) {
            tip.add(Component.m_237113_("来源：钓鱼小概率获得").m_130940_(ChatFormatting.GRAY));
            tip.add(Component.m_237113_("长按右键持续发射箭矢（1秒一发，伤害4，使用不减速）").m_130940_(ChatFormatting.GRAY));
            tip.add(Component.m_237113_("快速装填每级缩短0.05s间隔（上限0.2s）；力量每级伤害+0.5").m_130940_(ChatFormatting.GRAY));
        }
    }

    @SubscribeEvent
    public static void onFishCaught(ItemFishedEvent event) {
    }

    /**
     * 清除已到期的 halibut_phantom_until 标记
     */
    private static void tickHalibutPhantom(MinecraftServer server) {
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            CompoundTag tag = p.getPersistentData();
            // The greater-than-zero test skips players without the key, since a missing int key
            // reads as 0.
            if (tag.m_128451_("halibut_phantom_until") > 0 && p.m_9236_().m_46467_() >= tag.m_128451_("halibut_phantom_until")) {
                tag.m_128473_("halibut_phantom_until");
            }
        }
    }

    // ==================== 折光效果：投射物反弹（偏转） ====================

    /** 闭关噬渊偏转范围（格）与动画结束后的宽限时间（tick） */
    private static final double GYCZ_DEFLECT_RANGE = 4.0;
    /**
     * After the animation ends, deflection continues for 10 more ticks.
     */
    private static final long GYCZ_DEFLECT_GRACE = 10L;

    /** 降频计数器：服务器 Tick 扫描投射物每 2 tick 执行一次 */
    private static int gyczDeflectTick = 0;

    /**
     * 投射物命中玩家时的偏转入口。
     * 玩家附近投射物的主动扫描由 {@link #onServerTickDeflect} 处理。
     */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        HitResult hit = event.getRayTraceResult();
        if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof Player player) {
            deflectIfPossible(event, player);
        }
    }

    /** 服务器 Tick：每 2 tick 检查偏转中玩家附近的投射物，进行偏转 */
    @SubscribeEvent
    public static void onServerTickDeflect(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.getServer() == null) return;
        // The counter advances only on END phases that have a server, so the scan runs on every
        // second such tick.
        if (++gyczDeflectTick % 2 != 0) return;
        List<ServerPlayer> deflecting = new ArrayList<>();
        for (ServerPlayer p : event.getServer().m_6846_().m_11314_()) {
            if (isDeflecting(p, p.m_21205_())) deflecting.add(p);
        }
        if (deflecting.isEmpty()) return;
        for (ServerLevel level : event.getServer().m_129785_()) {
            for (ServerPlayer player : deflecting) {
                if (player.m_9236_() != level) continue;
                // The box inflated by 5 is a coarse search. The real range is the squared-distance
                // test against 4 × 4 = 16.
                AABB area = player.m_20191_().m_82400_(5.0);
                List<Projectile> projectiles =
                        level.m_6443_(Projectile.class, area, e -> e.m_6084_() && !e.m_213877_());
                for (Projectile p : projectiles) {
                    // Projectiles owned by the player are skipped. Because deflectProjectile gives
                    // ownership to the player, each projectile is reversed once and not flipped
                    // back on the next scan.
                    if (p.m_19749_() == player) continue;
                    if (p.m_20280_(player) <= GYCZ_DEFLECT_RANGE * GYCZ_DEFLECT_RANGE) {
                        deflectProjectile(p, player);
                    }
                }
            }
        }
    }

    /** 判断玩家当前是否处于闭关噬渊折光"偏转"阶段（动画播放期 + 动画结束后的宽限期） */
    private static boolean isDeflecting(Player player, ItemStack stack) {
        if (!GuiyaoCunzhengItem.isGycz(stack)) return false;
        long animUntil = stack.m_41784_().m_128454_("gycz_anim_until");
        // A missing tag reads as 0, so a stack that has never animated never deflects. With
        // animUntil 1000, deflection lasts through game time 1009.
        if (animUntil <= 0) return false;
        return player.m_9236_().m_46467_() < animUntil + GYCZ_DEFLECT_GRACE;
    }

    /** 偏转窗口期内命中玩家的投射物被取消命中并反弹 */
    private static void deflectIfPossible(ProjectileImpactEvent event, Player player) {
        if (!isDeflecting(player, player.m_21205_())) return;
        Projectile projectile = event.getProjectile();
        if (projectile == null || projectile.m_213877_() || projectile.m_19749_() == player) return;
        // Cancelling the impact stops the hit on the player, and the projectile is then reversed
        // instead of landing.
        event.setCanceled(true);
        deflectProjectile(projectile, player);
    }

    /** 将投射物速度取反、主人改为该玩家，并沿原速度方向稍作位移 */
    private static void deflectProjectile(Projectile proj, Player player) {
        Vec3 vel = proj.m_20184_();
        // Scaling by -1 reverses the direction and keeps the speed, so velocity (1, 0, 0) becomes
        // (-1, 0, 0).
        proj.m_20256_(vel.m_82490_(-1));
        proj.m_5602_(player);
        proj.f_19812_ = true;
        // The shift uses the old velocity times 0.2. For (1, 0, 0) the projectile moves 0.2 along
        // x while now travelling the other way.
        proj.m_6034_(proj.m_20185_() + vel.f_82479_ * 0.2, proj.m_20186_() + vel.f_82480_ * 0.2, proj.m_20189_() + vel.f_82481_ * 0.2);
    }

    // ==================== 击退处理 ====================

    /**
     * 异射魔杖持有者带吸收效果时免疫击退；
     * 闭关噬渊持有者在动画期间（6 号动画除外）造成的击退减弱为 25%。
     */
    @SubscribeEvent
    public static void onKnockBack(LivingKnockBackEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        // 异射魔杖：主手持有且带吸收效果时免疫击退
        if (event.getEntity() instanceof Player defPlayer) {
            ItemStack held = defPlayer.m_21205_();
            // This is checked before the attacker logic, so a protected player's knockback is
            // cancelled outright rather than reduced.
            if (VortexVanquisherItem.isVortex(held) && defPlayer.m_21023_(MobEffects.f_19617_)) {
                event.setCanceled(true);
                return;
            }
        }

        Entity attacker = event.getEntity().m_21188_();
        if (!(attacker instanceof Player player)) return;
        ItemStack stack = player.m_21205_();
        if (!GuiyaoCunzhengItem.isGycz(stack)) return;
        // The attacker's main-hand stack at knockback time decides this, not the stack used when
        // the hit started.
        int animId = stack.m_41784_().m_128451_("gycz_anim_id");
        long animUntil = stack.m_41784_().m_128454_("gycz_anim_until");
        boolean inAnim = animUntil > player.m_9236_().m_46467_();
        // Animation 6 is excluded here, while the hurt reduction covers both 6 and 7. Strength 0.4
        // becomes 0.1.
        if (inAnim && animId != 6) {
            // 动画期间减弱击退强度
            event.setStrength(event.getStrength() * 0.25f);
        }
    }

    /**
     * The class has only static members and is never instantiated.
     */
    private ForgeCommonEvents() {}
}
