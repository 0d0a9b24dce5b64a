// Stand-in for Minecraft 1.20.1 ParticleType: a registered kind of particle.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter; // vanilla: shown past the client particle limit (nothing renders here)

    public ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }
}
