/*
 * Turns a diamond-tier sword into a ranged instrument. m_7203_ takes one of two branches: it
 * either queues a three-pulse area attack, or calls m_6672_ and fires a burst at once, after which
 * m_5929_ fires more bursts at an enchantment-shortened interval. fireBurst spends durability,
 * plays one of four rotating notes, spawns particles and NoteProjectile entities, and counts shots
 * in the stack's tag so that every few shots it also calls emitSoundWave. emitSoundWave damages
 * living entities in a box around the player, can push them toward the player, and draws particle
 * rings. Triple-wave pulses wait in a static queue until tickPendingWaves receives a tick at or
 * past their target.
 */
package cn.nornetec.item;

import cn.nornetec.entity.projectile.NoteProjectile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * nextSoundIndex and lastWaveSoundGameTime belong to the item object, not to a stack, so every
 * stack of this item shares them; the shot counter is kept per stack in its tag.
 */
public class StarGuitarItem extends SwordItem {
    /**
     * Base gap between held-use bursts; URGENT_SOUND level 3 gives 20 - 2*3 = 14 ticks.
     */
    private static final int     USE_COOLDOWN_TICKS             = 20;
    private static final int     INTERVAL_REDUCTION_TICKS_PER_LEVEL = 2;
    private static final int     END_COOLDOWN_TICKS             = 30;
    /**
     * Bursts per sound wave; SHRINK_SOUND level 2 gives 5 - 1*2 = 3.
     */
    private static final int     BASE_WAVE_SHOT_INTERVAL        = 5;
    private static final int     WAVE_SHOT_REDUCTION_PER_LEVEL  = 1;
    /**
     * Tag key holding the bursts fired since the last wave.
     */
    private static final String  WAVE_SHOT_KEY                  = "celestisynth_enhanced:wave_shots";
    /**
     * Returned by m_8105_ and used by m_5929_ to turn the remaining duration into elapsed ticks.
     */
    private static final int     USE_DURATION                   = 72000;
    /**
     * SOUND_AMPLIFY level 2 gives 7.0 + 0.5*2 = 8.0 for the wave and 2.0 + 0.25*2 = 2.5 for the
     * note explosion.
     */
    private static final double  SOUND_WAVE_RADIUS              = 7.0D;
    private static final double  SOUND_WAVE_RADIUS_PER_LEVEL    = 0.5D;
    private static final double  NOTE_EXPLOSION_RADIUS          = 2.0D;
    private static final double  NOTE_EXPLOSION_RADIUS_PER_LEVEL = 0.25D;
    /**
     * SOUND_STRENGTH level 3 gives a damage multiplier of 1.0 + 0.1*3 = 1.3.
     */
    private static final float  SOUND_STRENGTH_PER_LEVEL       = 0.1f;
    private static final float   PROJECTILE_SPEED               = 1.5F;
    private static final int     PROJECTILE_COUNT               = 2;
    /**
     * Must match the four cases in nextGuitarSound.
     */
    private static final int     SOUND_COUNT = 4;
    private static final int     TRIPLE_WAVE_COUNT      = 3;
    /**
     * Pulses land at the cast tick, then 4 and 8 ticks later.
     */
    private static final int     TRIPLE_WAVE_INTERVAL_TICKS = 4;
    private static final int     TRIPLE_WAVE_COOLDOWN_TICKS = 20;
    private static final double  TRIPLE_WAVE_KNOCKBACK      = 2.8D;
    private int nextSoundIndex = 0;

    private static final int WAVE_SOUND_COOLDOWN_TICKS = 50;
    /**
     * Starts far below any game time, so the first wave always passes the 50-tick sound check.
     */
    private long lastWaveSoundGameTime = -4611686018427387904L;

    /**
     * Triple-wave waves waiting for their server tick. A server TickTask would not wait: the server
     * runs queued tasks at its next chance, whatever tick they name.
     */
    private static final List<PendingWave> PENDING_WAVES = new ArrayList<>();

    /**
     * Pairs the server tick a pulse is due with the action that emits it.
     */
    private record PendingWave(int tick, Runnable wave) {}

    public StarGuitarItem(Item.Properties properties) {
        // TIER, ATTACK_DAMAGE, ATTACK_SPEED, PROPERTIES
        super(Tiers.DIAMOND, 5, -2.4f, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On this branch m_6672_ is not called, so no held use begins.
        if (player.m_6144_()) {
            if (!level.f_46443_) {
                castTripleWave(level, player, hand, stack);
            }
            // The holder is returned on both branches; the effects run only when level.f_46443_ is
            // false.
            return InteractionResultHolder.m_19096_(stack);
        }
        // The first burst fires here; m_5929_ skips elapsed tick 0 so it is not repeated.
        player.m_6672_(hand);
        if (!level.f_46443_) {
            fireBurst(level, player, stack);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        if (level.f_46443_ || !(entity instanceof Player player)) {
            return;
        }
        // With 71980 ticks remaining, useTicks is 72000 - 71980 = 20, a multiple of the default
        // 20-tick interval, so a burst fires.
        int useTicks = this.m_8105_(stack) - remainingUseDuration;
        int urgentSoundLevel = stack.getEnchantmentLevel(cn.nornetec.registry.ModEnchantments.URGENT_SOUND.get());
        // The floor of 1 stops URGENT_SOUND level 10 or higher from making the interval 0, which
        // would throw in the modulo below.
        int dynamicInterval = Math.max(1, USE_COOLDOWN_TICKS - INTERVAL_REDUCTION_TICKS_PER_LEVEL * urgentSoundLevel);
        if (useTicks > 0 && useTicks % dynamicInterval == 0) {
            fireBurst(level, player, stack);
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    /**
     * The remaining time is ignored; the player always gets the 30-tick cooldown on this item.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            player.m_36335_().m_41524_(this, END_COOLDOWN_TICKS);
        }
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    /**
     * Returns early while the cooldown tracker reports this item; otherwise it sets a 20-tick
     * entry and spends durability before anything is queued.
     */
    private void castTripleWave(Level level, Player player, InteractionHand hand, ItemStack stack) {
        if (player.m_36335_().m_41519_(this)) {
            return;
        }
        player.m_36335_().m_41524_(this, TRIPLE_WAVE_COOLDOWN_TICKS);
        // No use is running here, so the break goes to the hand that cast.
        stack.m_41622_(1, player, p -> p.m_21190_(hand));

        int amplify = stack.getEnchantmentLevel(cn.nornetec.registry.ModEnchantments.SOUND_AMPLIFY.get());
        int strength = stack.getEnchantmentLevel(cn.nornetec.registry.ModEnchantments.SOUND_STRENGTH.get());
        float strengthMult = 1.0f + (SOUND_STRENGTH_PER_LEVEL * strength);
        double radius = SOUND_WAVE_RADIUS + (SOUND_WAVE_RADIUS_PER_LEVEL * amplify);
        // Damage and radius are fixed here and captured by the queued lambdas, so enchantment
        // changes between pulses have no effect.
        float damage = this.m_43299_() * strengthMult;

        // When m_7654_ is null, nothing is queued, but the cooldown and durability cost above have
        // already been applied.
        if (level instanceof ServerLevel serverLevel && serverLevel.m_7654_() != null) {
            MinecraftServer server = serverLevel.m_7654_();
            for (int i = 0; i < TRIPLE_WAVE_COUNT; i++) {
                // At server tick 1000 the targets are 1000, 1004 and 1008.
                int targetTick = server.m_129921_() + i * TRIPLE_WAVE_INTERVAL_TICKS;
                // Even pulses use GUITAR_WAVE and the odd one uses GUITAR_CHORD, giving wave,
                // chord, wave.
                SoundEvent waveSound = (i % 2 == 0)
                        ? cn.nornetec.registry.ModSounds.GUITAR_WAVE.get()
                        : cn.nornetec.registry.ModSounds.GUITAR_CHORD.get();
                PENDING_WAVES.add(new PendingWave(targetTick, () -> emitSoundWave(serverLevel, player, damage, radius, TRIPLE_WAVE_KNOCKBACK, waveSound)));
            }
        }
    }

    /** Called every server tick: sends the queued triple-wave waves whose tick has come. */
    public static void tickPendingWaves(int serverTick) {
        // Due entries are run and removed in one pass; later entries stay queued for a later call.
        PENDING_WAVES.removeIf(pending -> {
            if (pending.tick() > serverTick) {
                return false;
            }
            pending.wave().run();
            return true;
        });
    }

    private void fireBurst(Level level, Player player, ItemStack stack) {
        // Unlike the triple wave, the break goes to the hand returned by m_7655_.
        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));

        level.m_214150_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), nextGuitarSound(), SoundSource.PLAYERS, 1.0f,
                1.0f, level.f_46441_.m_188505_());

        int amplify = stack.getEnchantmentLevel(cn.nornetec.registry.ModEnchantments.SOUND_AMPLIFY.get());
        int strength = stack.getEnchantmentLevel(cn.nornetec.registry.ModEnchantments.SOUND_STRENGTH.get());
        /* 强音效果是独立的，不会自动增加弹幕数量 */
        float strengthMult = 1.0f + (SOUND_STRENGTH_PER_LEVEL * strength);
        double radius = SOUND_WAVE_RADIUS + (SOUND_WAVE_RADIUS_PER_LEVEL * amplify);
        // The explosion radius grows more slowly than the wave radius: 0.25 per level against 0.5.
        double explosionRadius = NOTE_EXPLOSION_RADIUS + (NOTE_EXPLOSION_RADIUS_PER_LEVEL * amplify);

        /* 计算实际伤害 */
        float damage = this.m_43299_() * strengthMult;

        spawnMuzzleParticles(level, player);
        // The note adds its own base radius to the bonus it is given, so only the growth is passed.
        spawnNoteProjectiles(level, player, stack, strengthMult, explosionRadius - NOTE_EXPLOSION_RADIUS);
        // 声波：
        /* 
        - 每使用 RMB 开 N 枪； 
        - 每 m 枪后释放 1 个范围低伤害 AOE。

        */
        
        int shrinkSoundLevel = stack.getEnchantmentLevel(cn.nornetec.registry.ModEnchantments.SHRINK_SOUND.get());
        // At SHRINK_SOUND level 4 or higher the interval is clamped to 1, so every burst emits a
        // wave.
        int dynamicWaveInterval = Math.max(1, BASE_WAVE_SHOT_INTERVAL - WAVE_SHOT_REDUCTION_PER_LEVEL * shrinkSoundLevel);

        CompoundTag tag = stack.m_41784_();
        // With an interval of 5, a stored 3 becomes 4 and is saved; the next burst reaches 5,
        // emits a wave and saves 0. If the interval later drops below the stored count, the next
        // burst triggers at once because of the >= test.
        int shots = tag.m_128451_(WAVE_SHOT_KEY) + 1;
        if (shots >= dynamicWaveInterval) {
            shots = 0;
            // A knockback of 0 skips the push block in emitSoundWave.
            emitSoundWave(level, player, damage, radius, 0.0D, cn.nornetec.registry.ModSounds.GUITAR_WAVE.get());
        }
        tag.m_128405_(WAVE_SHOT_KEY, shots);
    }

    private void spawnMuzzleParticles(Level level, Player player) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        double x = player.m_20185_();
        double y = player.m_20186_() + 1.2D;
        double z = player.m_20189_();
        serverLevel.m_8767_(
                cn.nornetec.registry.ModParticles.STAR.get(),
                x, y, z,
                6, 0.3D, 0.3D, 0.3D, 0.02D
        );
        serverLevel.m_8767_(
                cn.nornetec.registry.ModParticles.SPARKLE.get(),
                x, y + 0.2D, z,
                4, 0.4D, 0.3D, 0.4D, 0.03D
        );
    }

    /**
     * The index advances on every call, so successive bursts cycle through NOTE_1, NOTE_2, NOTE_3
     * and NOTE_4.
     */
    private SoundEvent nextGuitarSound() {
        SoundEvent event = switch (nextSoundIndex % SOUND_COUNT) {
            case 1 -> cn.nornetec.registry.ModSounds.GUITAR_NOTE_2.get();
            case 2 -> cn.nornetec.registry.ModSounds.GUITAR_NOTE_3.get();
            case 3 -> cn.nornetec.registry.ModSounds.GUITAR_NOTE_4.get();
            default -> cn.nornetec.registry.ModSounds.GUITAR_NOTE_1.get();
        };
        nextSoundIndex++;
        return event;
    }

    private void spawnNoteProjectiles(Level level, Player player, ItemStack stack, float damageMultiplier,
            double explosionRadiusBonus) {
        int enchLevel = stack.getEnchantmentLevel(
                cn.nornetec.registry.ModEnchantments.EXTRA_NOTE.get());
        // Two notes, plus one per EXTRA_NOTE level.
        int count = PROJECTILE_COUNT + enchLevel;
        for (int i = 0; i < count; i++) {
            NoteProjectile projectile = new NoteProjectile(level, player);
            projectile.configure(damageMultiplier, explosionRadiusBonus);
            // Each random draw is centered: a draw of 0.5 leaves yaw and pitch unchanged and the
            // horizontal offset at 0.
            float yaw = player.m_146908_() + (level.f_46441_.m_188501_() * 16.0F) - 8.0F;
            float pitch = player.m_146909_() + (level.f_46441_.m_188501_() * 10.0F) - 5.0F;
            double spawnOffsetX = (level.f_46441_.m_188500_() * 0.6D) - 0.3D;
            double spawnOffsetY = 0.8D + (level.f_46441_.m_188500_() * 0.6D);
            double spawnOffsetZ = (level.f_46441_.m_188500_() * 0.6D) - 0.3D;
            projectile.m_6034_(
                    player.m_20185_() + spawnOffsetX,
                    player.m_20186_() + spawnOffsetY,
                    player.m_20189_() + spawnOffsetZ);
            projectile.m_37251_(player, pitch, yaw, 0.0F, PROJECTILE_SPEED, 1.0F);
            level.m_7967_(projectile);
        }
    }

    private void emitSoundWave(Level level, Player player, float damage, double radius, double knockback,
            SoundEvent waveSound) {
        long gameTime = level.m_46467_();
        // The throttle is per item, not per player. In a triple wave at ticks 1000, 1004 and 1008,
        // only the first pulse plays a sound (the later gaps are below 50), yet all three deal
        // damage.
        if (gameTime - lastWaveSoundGameTime >= WAVE_SOUND_COOLDOWN_TICKS) {
            lastWaveSoundGameTime = gameTime;
            level.m_214150_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), waveSound, SoundSource.PLAYERS, 1.0f,
                    1.0f, level.f_46441_.m_188505_());
        }

        // The area is a box grown by the radius on every axis, so targets in its corners can be
        // farther than the radius.
        AABB area = player.m_20191_().m_82400_(radius);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_() && e.m_6087_());
        for (LivingEntity target : targets) {
            target.f_19802_ = 0;
            boolean hit = target.m_6469_(player.m_269291_().m_269425_(), damage);
            // When m_6469_ returns false, the target gets neither knockback nor the hit sound.
            if (!hit) {
                continue;
            }
            if (knockback > 0.0D) {
                double dx = player.m_20185_() - target.m_20185_();
                double dz = player.m_20189_() - target.m_20189_();
                // The 1.0E-4 floor avoids dividing by zero when the target stands exactly at the
                // player's x and z.
                double dist = Math.max(1.0E-4D, Math.sqrt(dx * dx + dz * dz));
                // Knockback falls linearly with distance: radius 7 and distance 3.5 give 2.8 * 0.5
                // = 1.4. At or beyond the radius the factor is 0, which the 0.3 floor below
                // raises.
                double factor = knockback * (1.0D - Math.min(1.0D, dist / radius));
                target.m_147240_(Math.max(0.3D, factor), dx / dist, dz / dist);
            }
            level.m_262808_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12216_,
                    SoundSource.PLAYERS, 0.8f, 1.4f, level.f_46441_.m_188505_());
        }
        if (level instanceof ServerLevel serverLevel) {
            spawnDiffusingWave(serverLevel, player, radius);
        }
    }

    private void spawnDiffusingWave(ServerLevel serverLevel, Player player, double radius) {
        // With radius 7 the rings sit at 1.75, 3.5, 5.25 and 7 and hold 5, 6, 7 and 8 points, 26
        // particles in all.
        int rings = 4;
        for (int ring = 1; ring <= rings; ring++) {
            double r = radius * ring / rings;
            int points = 4 + ring; // 由内而外稍密
            for (int pIdx = 0; pIdx < points; pIdx++) {
                // Each point's angle is shifted by up to 0.25 radians, so the rings are not
                // perfectly even.
                double angle = (Math.PI * 2.0D) * pIdx / points + (serverLevel.f_46441_.m_188500_() * 0.25D);
                double x = player.m_20185_() + r * Math.cos(angle);
                double z = player.m_20189_() + r * Math.sin(angle);
                double y = player.m_20186_() + 0.4D + serverLevel.f_46441_.m_188500_() * 1.0D;
                if (ring == rings) {
                    // 外环：电粒子
                    serverLevel.m_8767_(cn.nornetec.registry.ModParticles.ZAP.get(), x, y, z, 1, 0, 0, 0, 0.0D);
                } else if (pIdx % 2 == 0) {
                    // 偶数索引：阴阳粒子
                    serverLevel.m_8767_(cn.nornetec.registry.ModParticles.YIN.get(), x, y, z, 1, 0, 0, 0, 0.0D);
                } else {
                    // 其它：原版粒子补充空间
                    serverLevel.m_8767_(
                            net.minecraft.core.particles.ParticleTypes.f_123758_, x, y, z, 1, serverLevel.f_46441_.m_188500_(), 0, 0, 0.0D);
                }
            }
        }
        // 中心脉冲
        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_235902_, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), 1, 0, 0, 0, 0.0D);
    }
}
