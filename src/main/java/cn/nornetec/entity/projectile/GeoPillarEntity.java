/*
 * Runs a stationary server-side pillar that fires eight timed waves and then removes itself. Each
 * server tick advances age and drops the pillar to the ground on the first tick. It then drives
 * the scale of any live ring display, and on every 60th tick from age 2 it spawns a new ring and
 * damages non-player mobs nearby. Live rings are held in the waves list and the ringWaveBorns map,
 * which spawnWave, the tick loop and both cleanup paths all share. Age, wave count and owner
 * survive saving, but the ring bookkeeping does not.
 */
package cn.nornetec.entity.projectile;

import cn.nornetec.registry.ModEntities;
import cn.nornetec.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 逐波喷发的法阵柱。
 *
 * 出生后尖端模型先生长一次，动画结束后进入待机；同时开始每3秒（60 tick）
 * 在地表附着点 spawn 一个 vortex_ring item display。每个波次：
 *  1. ring 逐步放大到 13 尺寸，随后移除。
 *  2. 喷发时对 6.5 范围内非玩家生物造成 0.5*ATK + 0.25*DEF 伤害。
 * 共喷发 8 波，随后尖端和法阵一并销毁。
 */
public class GeoPillarEntity extends Entity implements GeoEntity {
    /**
     * Age, wave count and the owner UUID are saved; the ring list is not, so after a reload any
     * live rings are no longer tracked.
     */
    private static final String TAG_AGE = "age";
    private static final String TAG_WAVE = "wave";
    private static final String TAG_OWNER = "owner";

    /**
     * With age starting at 0 and the first wave at age 2, waves fall on ages 2, 62, 122 and so on,
     * so the eighth lands at age 422 (2 + 7 × 60).
     */
    private static final int WAVE_INTERVAL = 60;   // 3 seconds
    /**
     * Once waveCount reaches this, the same tick that fired the last wave cleans up and discards
     * the pillar, so the eighth ring is discarded the tick it spawns.
     */
    private static final int MAX_WAVES = 8;
    /**
     * Used both to inflate the search box and as a spherical cutoff on squared distance (6.5² =
     * 42.25), so mobs in the box corners are skipped.
     */
    private static final double DAMAGE_RADIUS = 6.5;
    /**
     * Flat damage per wave when there is no owner UUID or the owner player can't be found in the
     * level.
     */
    private static final float DAMAGE = 7.5f;

    private static final float RING_MAX = 6.5f;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counts server ticks since spawn; the first tick makes it 1, which triggers settling, and a
     * reloaded pillar keeps its saved value, so it neither resettles nor restarts its waves.
     */
    private int age = 0;
    private int waveCount = 0;
    private UUID ownerUuid = null;

    /** 活跃的波次 ring 实体；生命周期结束时移除。 */
    private final List<Entity> waves = new ArrayList<>();
    /** ring display → 出生 tick，用于时间线调度。 */
    private final Map<Display.ItemDisplay, Integer> ringWaveBorns = new HashMap<>();

    public GeoPillarEntity(EntityType<? extends GeoPillarEntity> type, Level level) {
        super(type, level);
        // With gravity off, the pillar only moves through the explicit position steps in
        // settleToGround.
        m_20242_(true);
    }

    /**
     * Places the pillar at the given point and records the owner whose stats scale wave damage;
     * the owner may be null.
     */
    public GeoPillarEntity(Level level, double x, double y, double z, UUID ownerUuid) {
        super(ModEntities.GEO_PILLAR.get(), level);
        m_6034_(x, y, z);
        this.ownerUuid = ownerUuid;
        m_20242_(true);
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    // ===== GeckoLib =====

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The grow clip plays once and then idle loops; the client renders this while all wave
        // logic stays on the server.
        controllers.add(new AnimationController<>(this, "pillar", 0, state ->
                state.setAndContinue(RawAnimation.begin()
                        .thenPlay("animation.zhuzi.grow")
                        .thenLoop("animation.zhuzi.idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below needs a ServerLevel and age only advances on the server, so the cast
        // just after is only reached there.
        if (m_9236_().f_46443_) return;

        age++;
        ServerLevel serverLevel = (ServerLevel) m_9236_();

        if (age == 1) {
            settleToGround(serverLevel);
        }

        // 每 tick 喷一小串光粒子
        serverLevel.m_8767_(
                new DustParticleOptions(new Vector3f(1.0f, 0.682f, 0.0f), 1.0f),
                m_20185_(), m_20186_() + 1.5, m_20189_(), 10, 0.5, 0.0, 0.5, 0.0);

        // 紧邻扩散：逐 ring 按生命周期驱动尺寸渐变
        for (int i = waves.size() - 1; i >= 0; i--) {
            Entity e = waves.get(i);
            // Entries already removed elsewhere are skipped but stay in the list until cleanup.
            if (!(e instanceof Display.ItemDisplay ring) || e.m_213877_()) continue;
            // A ring missing from the map is treated as born this tick, giving wAge 0, so it waits
            // instead of jumping to the later steps.
            int born = ringWaveBorns.getOrDefault(ring, age);
            int wAge = age - born;
            // A ring is spawned after this loop, so the loop first sees it on the next tick at
            // wAge 1. At wAge 2 it gets a 10×10 scale reached over 20 ticks, and at wAge 22 a
            // 13×13 scale over 10 ticks. From wAge 32 it is discarded, well before the next wave
            // 60 ticks later. Setting the interpolation start to 0 each time begins each
            // transition at once.
            if (wAge == 2) {
                ring.m_20088_().m_135381_(Display.f_268489_, new Vector3f(10.0f, 10.0f, 0.0f));
                ring.m_20088_().m_135381_(Display.f_268449_, 20);
                ring.m_20088_().m_276349_(Display.f_276329_, 0, true);
            } else if (wAge == 22) {
                ring.m_20088_().m_135381_(Display.f_268489_, new Vector3f(13.0f, 13.0f, 0.0f));
                ring.m_20088_().m_135381_(Display.f_268449_, 10);
                ring.m_20088_().m_276349_(Display.f_276329_, 0, true);
            } else if (wAge >= 32) {
                ring.m_146870_();
                // The loop runs from the end so removing index i leaves the indices still to be
                // visited unchanged.
                waves.remove(i);
                ringWaveBorns.remove(ring);
            }
        }

        // 时间线调度
        if (age >= 2 && (age - 2) % WAVE_INTERVAL == 0) {
            spawnWave(serverLevel);
            waveCount++;
        }

        // Checked after the spawn so the wave that brings the count to 8 still fires before
        // cleanup.
        if (waveCount >= MAX_WAVES) {
            destroy(serverLevel);
            m_146870_();
        }
    }

    private void settleToGround(ServerLevel level) {
        // Steps down 0.2 at a time until the block 0.1 below is solid, at most 64 steps, so a
        // pillar spawned in open air drops at most 12.8 blocks and floats if no ground is found in
        // that span.
        for (int i = 0; i < 64 && !isSolidBelow(); i++) {
            m_6034_(m_20185_(), m_20186_() - 0.2, m_20189_());
        }
    }

    /**
     * Looks at the block containing the point 0.1 below the feet, so a pillar resting exactly on a
     * block top sees that block.
     */
    private boolean isSolidBelow() {
        return m_9236_().m_8055_(BlockPos.m_274561_(m_20185_(), m_20186_() - 0.1, m_20189_()))
                .m_280296_();
    }

    private void spawnWave(ServerLevel level) {
        Display.ItemDisplay ring = new Display.ItemDisplay(EntityType.f_268643_, level);
        // The ring sits 0.1 above the pillar's feet, laid flat by the 90° pitch set below, and
        // starts almost invisible until wAge 2 scales it up.
        ring.m_6034_(m_20185_(), m_20186_() + 0.1, m_20189_());
        ring.m_20088_().m_135381_(Display.ItemDisplay.f_268601_,
                ItemDisplayContext.NONE.m_269462_());
        ring.m_20088_().m_135381_(Display.ItemDisplay.f_268455_,
                new ItemStack(ModItems.VORTEX_RING_FX.get()));
        // 起始尺寸极小，由每 tick 的渐变接管。
        ring.m_20088_().m_135381_(Display.f_268489_, new Vector3f(0.001f, 0.001f, 0.001f));
        ring.m_146922_(0f);
        ring.m_146926_(90f);
        // The ring is added to the level before being tracked here, and its birth age is recorded
        // so the tick loop can time its growth.
        level.m_7967_(ring);
        waves.add(ring);
        ringWaveBorns.put(ring, age);

        // 紧邻伤害
        dealWaveDamage(level);
    }

    private void dealWaveDamage(ServerLevel level) {
        // Players, the owner included, are never hit; only living non-player entities in the
        // inflated box are candidates.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class,
                m_20191_().m_82400_(DAMAGE_RADIUS),
                e -> e.m_6084_() && !(e instanceof Player));

        // Owner stats are read fresh on each wave, so attribute changes between waves affect later
        // waves. Example: attack 10 and defence 8 give 0.5·10 + 0.25·8 = 7 damage.
        Player owner = (ownerUuid != null) ? level.m_46003_(ownerUuid) : null;
        float dmg;
        if (owner != null) {
            double atk = owner.m_21133_(Attributes.f_22281_);
            double def = owner.m_21133_(Attributes.f_22284_);
            dmg = (float) (0.5 * atk + 0.25 * def);
        } else {
            dmg = DAMAGE;
        }

        for (LivingEntity living : targets) {
            double d2 = living.m_20280_(this);
            if (d2 > DAMAGE_RADIUS * DAMAGE_RADIUS) continue;
            // Clearing the hurt cooldown lets each wave land even if the mob was hit moments
            // before, by this pillar or by anything else.
            living.f_19802_ = 0;
            // The source comes from the target's own damage sources and carries no attacker, so
            // the damage is not credited to the owner.
            living.m_6469_(living.m_269291_().m_269425_(), dmg);
            level.m_8767_(
                    ParticleTypes.f_123797_,
                    living.m_20185_(), living.m_20186_() + living.m_20206_() / 2.0, living.m_20189_(),
                    15, 0.4, 0.5, 0.4, 0.1);
        }

        // 喷发的粒子/音效反馈
        level.m_8767_(ParticleTypes.f_123797_,
                m_20185_(), m_20186_() + 1.0, m_20189_(),
                30, 0.6, 1.0, 0.6, 0.0);
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                SoundEvents.f_11913_, SoundSource.BLOCKS, 0.6f, 1.5f);
    }

    /**
     * Only called once waveCount reaches the limit; it plays the finale effects and discards every
     * still-live ring, while the caller discards the pillar itself.
     */
    private void destroy(ServerLevel level) {
        // 8 波喷完，结束效果 + 清理所有 ring
        level.m_8767_(ParticleTypes.f_123797_,
                m_20185_(), m_20186_() + 1.5, m_20189_(),
                180, 0.4, 1.0, 0.4, 0.0);
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                SoundEvents.f_12442_, SoundSource.BLOCKS, 1.0f, 1.0f);
        for (Entity e : waves) {
            if (e != null && !e.m_213877_()) e.m_146870_();
        }
        waves.clear();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // 尖端被移除时，也清理波次
        for (Entity e : waves) {
            // Covers removal for any reason, so rings do not outlive the pillar; after destroy the
            // list is already empty and this loop does nothing.
            if (e != null && !e.m_213877_()) e.m_146870_();
        }
        waves.clear();
        super.m_142687_(reason);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing keys read as 0, so an untagged pillar restarts from age 0 with no waves done;
        // the owner stays null unless the UUID key exists.
        age = tag.m_128451_(TAG_AGE);
        waveCount = tag.m_128451_(TAG_WAVE);
        if (tag.m_128403_(TAG_OWNER)) ownerUuid = tag.m_128342_(TAG_OWNER);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_(TAG_AGE, age);
        tag.m_128405_(TAG_WAVE, waveCount);
        if (ownerUuid != null) tag.m_128362_(TAG_OWNER, ownerUuid);
    }
}
