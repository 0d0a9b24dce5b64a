package cn.nornetec.client.particle;

import cn.nornetec.registry.ModParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

import org.joml.Vector3f;

/**
 * An expanding ring of the given colour (RGB, each 0 to 1) that grows to the given size in blocks.
 */
public record BlastwaveParticleOptions(Vector3f colour, float size) implements ParticleOptions {

    /**
     * Resolves the registered BLASTWAVE type on every call, so registration must already be done.
     */
    @Override
    public ParticleType<?> m_6012_() {
        return ModParticles.BLASTWAVE.get();
    }
}
