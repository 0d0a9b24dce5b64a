// Stand-in for Minecraft 1.20.1 ParticleOptions: what a particle is (its type and settings).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
