/*
 * Runs the server-side shard sword mechanics; all per-player state lives in a ShardData entry
 * looked up by player, and every timer compares against the server tick counter. tickPlayer runs
 * each player's timers, adds and removes the max-health and attack modifiers, steers an active
 * burst and copies charge and blood into the held stack's tag. The hurt handlers feed that state:
 * hits dealt with an activated sword trigger sweep, and hits taken raise charge until rage fires.
 * tryStartUltimate starts a burst that only tickPlayer can end, through smash. onDeath resets the
 * state and onLogout drops it.
 */
package cn.nornetec.common;

import cn.nornetec.config.ModConfig;
import cn.nornetec.item.ShardSwordItem;
import cn.nornetec.registry.ModParticles;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.joml.Vector3f;

public final class ShardSwordHandler {

    /**
     * Marks the flat max-health bonus that tickPlayer keeps on the player while either hand holds
     * a shard and removes otherwise.
     */
    private static final UUID MAX_HEALTH_BONUS_UUID =
            UUID.fromString("8c3f1e4a-2b7d-4f90-9a1c-5d6e7f8a9b0c");
    /**
     * Marks the negative max-health modifier that startBurst adds; tickPlayer removes it once
     * halfHealthRemoveAtTick is reached.
     */
    private static final UUID MAX_HEALTH_HALF_UUID =
            UUID.fromString("1a2b3c4d-5e6f-4a8b-9c0d-1e2f3a4b5c6d");
    /** Attack damage adjustment applied while the BUFF is active. */
    private static final UUID ATTACK_ADJUST_UUID =
            UUID.fromString("2b3c4d5e-6f7a-4b9c-8d0e-1f2a3b4c5d6e");
    /**
     * Marks the attack bonus scaled by max health, refreshed each tick while the buff lasts.
     */
    private static final UUID ATTACK_BUFF_UUID =
            UUID.fromString("3c4d5e6f-7a8b-4c0d-9e1f-2a3b4c5d6e7f");

    /** 冲杀：落地后短时间收招。 */
    private static final int SMASH_COOLDOWN_TICKS = 30; // 1.5 秒
    /** 突进：向上跃升高度（格）。 */
    private static final int BURST_LEAP_HEIGHT = 4;
    /** 突进：空中下落的速度 (m/tick)。 */
    private static final double BURST_SLAM_Y = -2.0;
    /** 突进：最大空中滞留 tick 数，超过强制冲杀。 */
    private static final int BURST_MAX_TICKS = 60;

    private ShardSwordHandler() {}

    /**
     * The steps run in a fixed order: blood pool, max-health modifiers, attack modifiers, burst
     * control, then the tag sync, so the sync writes the values this same tick produced.
     */
    public static void tickPlayer(ServerPlayer player) {
        long now = player.f_8924_.m_129921_();
        ShardData data = ShardData.of(player);
        ItemStack main = player.m_21205_();
        boolean mainShard = ShardSwordItem.isShard(main);
        boolean holding = mainShard
                || ShardSwordItem.isShard(player.m_21206_());

        // ---- 血池累积（掉血 → 等量血池） ----
        int prevFloor = Mth.m_14143_(data.prevHealth);
        int curFloor = Mth.m_14143_(player.m_21223_());
        // Only whole-point drops count, so losses smaller than a point are ignored; for example,
        // going from 17.6 to 14.2 compares floors 17 and 14 and adds 3 to the pool, which is
        // capped at 40.
        if (curFloor < prevFloor) {
            data.bloodPool = Math.min(40,
                    data.bloodPool + (prevFloor - curFloor));
        }
        // Health is recorded every tick, so healing raises the baseline and never adds to the
        // pool.
        data.prevHealth = player.m_21223_();

        // ---- 最大生命修正（持有状况） ----
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            if (holding) {
                // The UUID is checked before adding so the modifier is added once, not once per
                // tick.
                if (maxHealth.m_22111_(MAX_HEALTH_BONUS_UUID) == null) {
                    maxHealth.m_22118_(new AttributeModifier(
                            MAX_HEALTH_BONUS_UUID, "shard_max_health",
                            ModConfig.SHARD_MAX_HEALTH_BONUS.get(),
                            AttributeModifier.Operation.ADDITION));
                }
            } else {
                maxHealth.m_22120_(MAX_HEALTH_BONUS_UUID);
            }
            // 半血还原 timer
            if (data.halfHealthRemoveAtTick >= 0
                    && now >= data.halfHealthRemoveAtTick) {
                maxHealth.m_22120_(MAX_HEALTH_HALF_UUID);
                data.halfHealthRemoveAtTick = -1L;
            }
        }

        // ---- buff 攻击力过期还原 + BUFF 攻击修正 ----
        if (mainShard && ShardSwordItem.isActivated(main)) {
            // buffUntilTick is set outside this file; once it passes, the item is deactivated and
            // both attack modifiers go in the same tick.
            if (now > data.buffUntilTick) {
                ShardSwordItem.deactivateBuff(player, main);
                removeAttackModifiers(player);
            } else {
                // The modifiers are reapplied each tick so the max-health-scaled bonus follows
                // changes in max health, such as the holding bonus above.
                applyBuffAttackModifiers(player);
            }
        } else {
            // Switching the main hand away from the shard, or an inactive sword, clears both
            // attack modifiers.
            removeAttackModifiers(player);
        }

        // ---- 突进状态：起跳 6 tick 后向下猛砸，落地或超时则冲杀 ----
        if (data.bursting) {
            long elapsed = now - data.burstStartTick;
            boolean landed = player.m_20186_() <= data.burstStartY + 0.6;
            // The first 6 ticks leave the leap and its horizontal push alone. After that the
            // player is landed once they are within 0.6 of the starting height (start 64.0 gives
            // 64.6 or below). Otherwise they are driven down at BURST_SLAM_Y every tick until
            // landing, or until the 60-tick cap forces the smash.
            if (elapsed >= 6) {
                if (landed || elapsed >= BURST_MAX_TICKS) {
                    smash(player, data, now);
                } else {
                    // 空中直接砸向地面
                    player.m_20334_(player.m_20184_().f_82479_, BURST_SLAM_Y,
                            player.m_20184_().f_82481_);
                    // Without this flag the server-set velocity is not pushed to the player's own
                    // client.
                    player.f_19864_ = true;   // 强制 velocity 实际施加到自己
                }
            }
        }

        // ---- 火漆状态同步到物品 NBT ----
        if (mainShard) {
            // The counters are written only when they differ from what the stack holds, so ticks
            // with no change leave the stack alone.
            CompoundTag tag = main.m_41784_();
            CompoundTag status = tag.m_128469_("shard_status");
            if (status.m_128451_("charge") != data.charge
                    || status.m_128451_("blood") != data.bloodPool) {
                status.m_128405_("charge", data.charge);
                status.m_128405_("blood", data.bloodPool);
                // The compound is stored back after writing, so the counters reach the tag even
                // when it had no shard_status yet.
                tag.m_128365_("shard_status", status);
            }
        }
    }

    // ---- 横扫 ----

    public static void onDamageDealt(LivingHurtEvent event) {
        // Gate for sweeps: server side only, a ServerPlayer attacker, a shard in the main hand,
        // not inside a sweep, and at most once per tick.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack main = player.m_21205_();
        if (!ShardSwordItem.isShard(main)) {
            return;
        }
        ShardData data = ShardData.of(player);
        // 横扫造成的伤害不再触发横扫
        if (data.inSweep) {
            return;
        }
        // 同一 tick 只处理一次
        long now = player.f_8924_.m_129921_();
        if (data.lastDamageProcessedTick == now) {
            return;
        }
        // The tick is recorded even when the sword is not activated, so any hit counts toward the
        // once-per-tick limit.
        data.lastDamageProcessedTick = now;
        boolean buffed = ShardSwordItem.isActivated(main);
        if (buffed) {
            sweep(player, data);
        }
    }

    /**
     * 横扫：以视线前方一点为中心，对范围内的非玩家生物造成 攻击力 × 比率 的伤害。
     */
    private static void sweep(ServerPlayer player, ShardData data) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        // 生命值不低于 3 时自损 1 点
        if (player.m_21223_() >= 3.0f) {
            player.m_6469_(player.m_269291_().m_269264_(), 1.0f);
        }
        Vec3 look = player.m_20154_();
        // The area is centred ahead of the eyes, SHARD_SWEEP_FORWARD along the look vector, not on
        // the player.
        Vec3 center = player.m_146892_()
                .m_82549_(look.m_82490_(ModConfig.SHARD_SWEEP_FORWARD.get()));
        double range = ModConfig.SHARD_SWEEP_RANGE.get();
        // 弧光颗粒，服务端发到所有追踪玩家
        level.m_8767_(ModParticles.SHARD_SWEEP.get(),
                center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
        // Damage is computed once, before any target is hit, from the current attack value times
        // SHARD_SWEEP_RATIO.
        float damage = (float) (player.m_21133_(Attributes.f_22281_)
                * ModConfig.SHARD_SWEEP_RATIO.get());
        List<LivingEntity> targets = level.m_45971_(LivingEntity.class,
                TargetingConditions.m_148352_().m_26888_(e -> !(e instanceof Player)),
                player,
                AABB.m_165882_(center, range * 2, range * 2, range * 2));
        data.inSweep = true;
        try {
            for (LivingEntity target : targets) {
                target.f_19802_ = 0;   // 绕过 i-frame 确保范围全额伤害
                target.m_6469_(target.m_269291_().m_269075_(player), damage);
            }
        } finally {
            // Resetting in finally keeps a thrown exception from leaving inSweep set, which would
            // block every later sweep.
            data.inSweep = false;
        }
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12317_,
                SoundSource.PLAYERS, 1.0f, 0.0f);
    }

    // ---- 受击累积火漆 + 暴走 ----

    public static void onPlayerHurt(LivingHurtEvent event) {
        // Charge rises only for server-side ServerPlayers holding a shard in either hand, when
        // m_21254_ is false, the hit is at least 1.0, strong resistance is absent, and the smash
        // cooldown has ended.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        if (!ShardSwordItem.isShard(main) && !ShardSwordItem.isShard(off)) {
            return;
        }
        if (player.m_21254_()) {
            return;
        }
        if (event.getAmount() < 1.0f) {
            return;
        }
        // 5 级及以上抗性提升屏蔽暴走累积
        MobEffectInstance resistance = player.m_21124_(MobEffects.f_19606_);
        // startBurst adds this effect at 4 for 100 ticks and rage at 10 for 20 ticks, so both
        // block charge while they last.
        if (resistance != null && resistance.m_19564_() >= 4) {
            return;
        }
        ShardData data = ShardData.of(player);
        long now = player.f_8924_.m_129921_();
        if (now < data.smashCooldownUntilTick) {
            return;
        }

        // Charge is capped at 5, so the fifth counted hit triggers rage, which then resets charge
        // to 0.
        data.charge = Math.min(5, data.charge + 1);
        spawnHurtParticles(player);

        if (data.charge >= 5) {
            rage(player, data, now);
        }
    }

    /**
     * 受击红色颗粒效果 — 暗红(#720000) / 中红(#B40000) / 鲜红，每次受击都播。
     */
    private static void spawnHurtParticles(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        double x = player.m_20185_();
        double y = player.m_20186_() + 1.0;
        // Particles spawn 1.0 above the player's position, spread 0.3 on each axis.
        double z = player.m_20189_();
        // 暗红 — 大型
        level.m_8767_(
                new DustParticleOptions(new Vector3f(0.447f, 0f, 0f), 1.0f),
                x, y, z, 15, 0.3, 0.3, 0.3, 0);
        // 中红
        level.m_8767_(
                new DustParticleOptions(new Vector3f(0.706f, 0f, 0f), 0.6f),
                x, y, z, 10, 0.3, 0.3, 0.3, 0);
        // 鲜红 — 小型
        level.m_8767_(
                new DustParticleOptions(new Vector3f(1.0f, 0f, 0f), 0.2f),
                x, y, z, 5, 0.3, 0.3, 0.3, 0);
    }

    /**
     * 暴走：清空火漆，对范围内的非玩家生物造成 攻击力 × 比率 的伤害并击退。
     */
    private static void rage(ServerPlayer player, ShardData data, long now) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        // Charge is cleared first, so later hits start counting from zero again.
        data.charge = 0;
        Vec3 look = player.m_20154_();
        Vec3 pos = player.m_146892_().m_82549_(look.m_82490_(3.0));

        // 火漆暴走动画（生成在玩家视线前 3 格）
        level.m_8767_(ModParticles.SHARD_G_SWEEP.get(),
                pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
        // 1 tick 力量 II + 1 秒高等级抗性提升
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 1, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20, 10, false, false, true));

        float damage = (float) (player.m_21133_(Attributes.f_22281_)
                * ModConfig.SHARD_RAGE_RATIO.get());
        double range = ModConfig.SHARD_RAGE_RANGE.get();
        // Targets are non-players in the player's box grown by SHARD_RAGE_RANGE, so the area moves
        // with the player rather than with the look direction.
        List<LivingEntity> targets = level.m_45971_(LivingEntity.class,
                TargetingConditions.m_148352_().m_26888_(e -> !(e instanceof Player)),
                player, player.m_20191_().m_82400_(range));
        for (LivingEntity target : targets) {
            // As in sweep, this clears f_19802_ so each target takes the full hit.
            target.f_19802_ = 0;
            // 命中后击退
            if (target.m_6469_(target.m_269291_().m_269075_(player), damage)) {
                knockback(target, player);
            }
        }
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11894_,
                SoundSource.PLAYERS, 0.3f, 1.0f);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12521_,
                SoundSource.PLAYERS, 0.4f, 2.0f);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11880_,
                SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    // ---- 突进 + 冲杀 ----

    public static void tryStartUltimate(ServerPlayer player) {
        ShardData data = ShardData.of(player);
        long now = player.f_8924_.m_129921_();

        // The cooldown starts when a burst begins, so the time spent in the air counts toward it.
        if (now < data.ultimateCooldownUntilTick) {
            return;
        }
        // A burst already in progress is never restarted before smash ends it.
        if (data.bursting) {
            return;
        }

        startBurst(player, data, now);
    }

    private static void startBurst(ServerPlayer player, ShardData data, long now) {
        ServerLevel level = (ServerLevel) player.m_9236_();

        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4,
                false, false, true));

        // 最大生命临时减半；低于半血则补到半血，高于半血则累积 1 点火漆
        float before = player.m_21223_();
        // half is taken from max health before the modifier is added; for example, max 40 gives
        // half 20 and a modifier of -20. Health 12 is then raised to 20, health 30 adds one
        // charge, and health of exactly 20 changes nothing.
        float half = player.m_21233_() / 2f;
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_HALF_UUID,
                    "shard_half", -half, AttributeModifier.Operation.ADDITION));
        }
        if (before < half) {
            player.m_21153_(Math.min(player.m_21233_(), half));
        } else if (before > half) {
            data.charge = Math.min(5, data.charge + 1);
        }
        // The halved max health lasts two ticks; tickPlayer then removes the modifier.
        data.halfHealthRemoveAtTick = now + 2;

        // 跳到正上方最高点（头顶有足够空间则直接跳，否则跳到天花板下方）
        data.burstStartY = player.m_20186_();
        double leapY = data.burstStartY + BURST_LEAP_HEIGHT;
        BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos();
        // The scan runs from the top down. The first position whose block state fails m_60795_
        // sets leapY one block below it; if all four pass, leapY stays at start + 4. For example,
        // starting at 64 with a block found at 68 leaps to 67.
        for (int dy = BURST_LEAP_HEIGHT; dy >= 1; dy--) {
            checkPos.m_122169_(player.m_20185_(), data.burstStartY + dy, player.m_20189_());
            if (!level.m_8055_(checkPos).m_60795_()) {
                leapY = data.burstStartY + dy - 1.0; // 停在方块底部下方
                break;
            }
        }
        // The player is moved straight up to leapY through f_8906_, keeping x, z and both rotation
        // values.
        player.f_8906_.m_9774_(
                player.m_20185_(), leapY, player.m_20189_(),
                player.m_146908_(), player.m_146909_());
        player.m_6853_(false);

        Vec3 look = player.m_20154_();
        // Vertical speed is zeroed and a horizontal push along the look direction is kept; as in
        // tickPlayer, f_19864_ pushes the velocity to the player's own client.
        player.m_20334_(look.f_82479_ * 0.35, 0.0, look.f_82481_ * 0.35);
        player.f_19864_ = true;

        // burstStartTick starts the 6-tick delay and the 60-tick cap that tickPlayer checks.
        data.bursting = true;
        data.burstStartTick = now;
        data.ultimateCooldownUntilTick = now + ModConfig.SHARD_ULTIMATE_COOLDOWN.get();

        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11880_,
                SoundSource.PLAYERS, 0.5f, 1.0f);
    }

    private static void smash(ServerPlayer player, ShardData data, long now) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        // bursting is cleared first, so the next tick stops steering, and tryStartUltimate may
        // start again once its cooldown passes.
        data.bursting = false;
        player.f_19789_ = 0f;
        int blood = data.bloodPool;
        // The whole blood pool is used up by this smash.
        data.bloodPool = 0;

        // 斩击特效
        ShardSlashEffect.play(level, player.m_20182_(), player.m_146908_());

        // 伤害：攻击力 × 倍率 + 血池
        float damage = (float) (player.m_21133_(Attributes.f_22281_)
                * ModConfig.SHARD_SMASH_RATIO.get()) + blood * 1.0f;
        // The flat blood amount is added after the ratio; for example, attack 10, ratio 2 and
        // blood 7 give 27. The box is grown by 1.5 times SHARD_SMASH_RANGE.
        double range = ModConfig.SHARD_SMASH_RANGE.get() * 1.5;
        List<LivingEntity> targets = level.m_45971_(LivingEntity.class,
                TargetingConditions.m_148352_().m_26888_(e -> !(e instanceof Player)),
                player, player.m_20191_().m_82400_(range));
        for (LivingEntity target : targets) {
            target.f_19802_ = 0;
            if (target.m_6469_(target.m_269291_().m_269075_(player), damage)) {
                knockback(target, player);
            }
        }

        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12317_,
                SoundSource.PLAYERS, 1.0f, 2.0f);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12520_,
                SoundSource.PLAYERS, 1.0f, 1.0f);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12520_,
                SoundSource.PLAYERS, 1.0f, 0.5f);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12008_,
                SoundSource.PLAYERS, 0.5f, 1.3f);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12008_,
                SoundSource.PLAYERS, 0.5f, 0.5f);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12558_,
                SoundSource.PLAYERS, 0.5f, 0.8f);
        // For 30 ticks after the smash, onPlayerHurt adds no charge.
        data.smashCooldownUntilTick = now + SMASH_COOLDOWN_TICKS;
    }

    // ---- 攻击力修正 ----

    private static void applyBuffAttackModifiers(ServerPlayer player) {
        AttributeInstance attack = player.m_21051_(Attributes.f_22281_);
        if (attack == null) {
            return;
        }
        // BUFF 攻击力与基础攻击力之差
        double adjustment = ModConfig.SHARD_BUFF_ATTACK_DAMAGE.get()
                - ModConfig.SHARD_ATTACK_DAMAGE.get();
        // Both modifiers are removed and re-added on every call, so config or max-health changes
        // take effect on the next tick. A zero value adds nothing.
        attack.m_22120_(ATTACK_ADJUST_UUID);
        if (adjustment != 0) {
            attack.m_22118_(new AttributeModifier(
                    ATTACK_ADJUST_UUID, "shard_buff_reduce",
                    adjustment, AttributeModifier.Operation.ADDITION));
        }
        // 按最大生命值的倍率加成
        double buff = player.m_21233_()
                * ModConfig.SHARD_BUFF_ATTACK_RATIO.get();
        // For example, max health 40 with a ratio of 0.25 adds 10 attack.
        attack.m_22120_(ATTACK_BUFF_UUID);
        if (buff != 0) {
            attack.m_22118_(new AttributeModifier(
                    ATTACK_BUFF_UUID, "shard_buff_attack",
                    buff, AttributeModifier.Operation.ADDITION));
        }
    }

    private static void removeAttackModifiers(ServerPlayer player) {
        AttributeInstance attack = player.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            attack.m_22120_(ATTACK_ADJUST_UUID);
            attack.m_22120_(ATTACK_BUFF_UUID);
        }
    }

    /** 击退：沿水平方向远离攻击者，强度 1.5。 */
    private static void knockback(LivingEntity target, Player attacker) {
        double dx = target.m_20185_() - attacker.m_20185_();
        double dz = target.m_20189_() - attacker.m_20189_();
        double len = Math.sqrt(dx * dx + dz * dz);
        // If the target sits almost at the attacker's x and z, the direction is undefined, so a
        // fixed unit direction along z is used. Otherwise the offset is normalised, so the
        // strength stays at 1.5 at any distance.
        if (len < 0.0001) {
            dx = 0;
            dz = 1;
        } else {
            dx /= len;
            dz /= len;
        }
        // m_147240_ pushes away from the direction it is given, so the attacker-to-target
        // direction is negated to push the target away from the attacker.
        target.m_147240_(1.5, -dx, -dz);
    }

    public static void onDeath(ServerPlayer player) {
        // get is used rather than of, so a player with no entry gets none created and nothing
        // happens.
        ShardData data = ShardData.get(player.m_20148_());
        if (data != null) {
            data.bloodPool = 0;
            // Health 0 is the new baseline, so the next tick does not turn the death into blood.
            data.prevHealth = 0;
            // Clearing bursting keeps tickPlayer from steering or smashing after respawn.
            data.bursting = false;
        }
    }

    public static void onLogout(UUID uuid) {
        // Drops the player's ShardData entry, so a later ShardData.of starts from a fresh entry.
        ShardData.remove(uuid);
    }
}
