// Stand-in for Minecraft 1.20.1 LevelAccessor: sounds, particles, server and random of a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

/**
 * Declares only a handful of vanilla's many LevelAccessor members.
 */
public interface LevelAccessor extends EntityGetter, BlockGetter, LevelWriter {
    void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);

    MinecraftServer m_7654_();

    RandomSource m_213780_();

    default void m_247517_(Player player, BlockPos pos, SoundEvent sound, SoundSource source) {
        m_5594_(player, pos, sound, source, 1.0F, 1.0F);
    }
}
