package cn.nornetec.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config of the mod. The values below are read at use time, so edits to the file apply
 * without a restart.
 */
public class ModConfig {
    /**
     * Each value must be defined on this builder before SPEC is built.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /** Share of incoming damage the Keres holder ignores while charging (0.4 = 40% less). */
    public static final ForgeConfigSpec.DoubleValue KERES_CHARGE_DAMAGE_REDUCTION = BUILDER
            .comment("Damage reduction while charging the Keres (0 to 1)")
            .defineInRange("keresChargeDamageReduction", 0.4, 0.0, 1.0);

    /**
     * Flat health points: 10 is five hearts. Values outside a defined range are corrected on load.
     */
    public static final ForgeConfigSpec.DoubleValue SHARD_MAX_HEALTH_BONUS = BUILDER
            .comment("Max health added while holding a shard sword")
            .defineInRange("shardMaxHealthBonus", 10.0, 0.0, 1024.0);
    /** The sword's own attack damage; the buff replaces it with SHARD_BUFF_ATTACK_DAMAGE. */
    public static final ForgeConfigSpec.DoubleValue SHARD_ATTACK_DAMAGE = BUILDER
            .comment("Shard sword attack damage")
            .defineInRange("shardAttackDamage", 8.0, 0.0, 1024.0);
    public static final ForgeConfigSpec.DoubleValue SHARD_BUFF_ATTACK_DAMAGE = BUILDER
            .comment("Shard sword attack damage while the buff is on")
            .defineInRange("shardBuffAttackDamage", 12.0, 0.0, 1024.0);
    /** While buffed, attack damage also gains this share of max health (0.1 of 30 = +3). */
    public static final ForgeConfigSpec.DoubleValue SHARD_BUFF_ATTACK_RATIO = BUILDER
            .comment("Share of max health added to attack damage while buffed")
            .defineInRange("shardBuffAttackRatio", 0.1, 0.0, 10.0);
    /**
     * With radius 2.5 the sweep centred 1.5 blocks ahead reaches 4 blocks in front and 1 block
     * behind.
     */
    public static final ForgeConfigSpec.DoubleValue SHARD_SWEEP_FORWARD = BUILDER
            .comment("Blocks in front of the player where the sweep is centred")
            .defineInRange("shardSweepForward", 1.5, 0.0, 16.0);
    public static final ForgeConfigSpec.DoubleValue SHARD_SWEEP_RANGE = BUILDER
            .comment("Sweep radius in blocks")
            .defineInRange("shardSweepRange", 2.5, 0.0, 16.0);
    public static final ForgeConfigSpec.DoubleValue SHARD_SWEEP_RATIO = BUILDER
            .comment("Sweep damage as a share of attack damage")
            .defineInRange("shardSweepRatio", 0.5, 0.0, 10.0);
    /**
     * Ratios multiply attack damage: at 8 damage, sweep 0.5 gives 4, rage 1.0 gives 8 and smash
     * 2.0 gives 16.
     */
    public static final ForgeConfigSpec.DoubleValue SHARD_RAGE_RATIO = BUILDER
            .comment("Rage damage as a share of attack damage")
            .defineInRange("shardRageRatio", 1.0, 0.0, 10.0);
    public static final ForgeConfigSpec.DoubleValue SHARD_RAGE_RANGE = BUILDER
            .comment("Rage radius in blocks")
            .defineInRange("shardRageRange", 4.0, 0.0, 16.0);
    public static final ForgeConfigSpec.DoubleValue SHARD_SMASH_RATIO = BUILDER
            .comment("Smash damage as a share of attack damage")
            .defineInRange("shardSmashRatio", 2.0, 0.0, 10.0);
    /** The smash reaches 1.5 times this radius. */
    public static final ForgeConfigSpec.DoubleValue SHARD_SMASH_RANGE = BUILDER
            .comment("Smash radius in blocks")
            .defineInRange("shardSmashRange", 3.0, 0.0, 16.0);
    /** In server ticks: 200 is 10 seconds between ultimates. */
    public static final ForgeConfigSpec.IntValue SHARD_ULTIMATE_COOLDOWN = BUILDER
            .comment("Ticks between shard sword ultimates")
            .defineInRange("shardUltimateCooldown", 200, 0, 72000);

    /**
     * Static fields initialise in order, so this build comes after every define above; a value
     * defined below it would not be in SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
