// Stand-in for Minecraft 1.20.1 ParticleType: a registered kind of particle.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    // overrideLimiter lets a client show the particle past its limit; nothing renders here.
    public ParticleType(boolean overrideLimiter) {
    }
}
