// Stand-in for Minecraft 1.20.1 Level: entities, a block map, random, time; particles and sounds are recorded, never rendered.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Keeps one flat list of entities and a map of non-air block states, with no chunks or build
 * height, so a position never set reads as air and game time moves only when advanceGameTime is
 * called.
 */
public abstract class Level implements LevelAccessor {
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    /** Sound seeds come from their own random, so playing a sound leaves f_46441_ alone. */
    private final RandomSource soundRandom = RandomSource.m_216327_();
    public final boolean f_46443_;
    public final List<ParticleRecord> particleLog = new ArrayList<>();
    public final List<SoundRecord> soundLog = new ArrayList<>();
    public final List<EntityEventRecord> entityEventLog = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    public record ParticleRecord(ParticleOptions options, double x, double y, double z, int count) {
    }

    public record SoundRecord(SoundEvent sound, double x, double y, double z) {
    }

    public record EntityEventRecord(Entity entity, byte event) {
    }

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    /** Host-only: ticks every live entity once (tick count first), then drops the removed ones. */
    public void tickEntities() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_()) {
                entity.f_19797_++;
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
    }

    /** Host-only: one tick of game time passes. */
    public void advanceGameTime() {
        gameTime++;
    }

    /** Posts EntityJoinLevelEvent; the entity is added unless a listener cancels it. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.m_213877_() && type.isInstance(entity) && entity.m_20191_().m_82381_(box)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    @Override
    public List<Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player && !player.m_213877_()) {
                players.add(player);
            }
        }
        return players;
    }

    protected List<Entity> entities() {
        return entities;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        // Setting air removes the entry instead of storing it; the result is always true, where
        // vanilla gives false for a position outside the build height.
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.m_7949_(), state);
        }
        return true;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    /**
     * Only logs the event; vanilla's server level sends it to the clients tracking the entity.
     */
    public void m_7605_(Entity entity, byte event) {
        entityEventLog.add(new EntityEventRecord(entity, event));
    }

    /** Only a client level shows particles added here; on the server it does nothing, as in vanilla. */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        if (f_46443_) {
            particleLog.add(new ParticleRecord(particle, x, y, z, 1));
        }
    }

    public void m_7107_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        m_7106_(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** Sound at the block centre. */
    @Override
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_214150_(player, x, y, z, sound, source, volume, pitch, soundRandom.m_188505_());
    }

    /**
     * Only logs the sound and where it was; source, volume, pitch and seed are ignored and nothing
     * is played.
     */
    public void m_214150_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, long seed) {
        soundLog.add(new SoundRecord(sound, x, y, z));
    }

    public void m_262808_(Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {
        m_214150_(player, x, y, z, sound.m_203334_(), source, volume, pitch, seed);
    }
}
