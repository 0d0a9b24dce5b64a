// Stand-in for Minecraft 1.20.1 DustParticleOptions: coloured redstone dust of a given size.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    // Colour and scale only tint and size the rendered dust; nothing renders here.
    public DustParticleOptions(Vector3f color, float scale) {
    }

    @Override
    public ParticleType<DustParticleOptions> m_6012_() {
        return ParticleTypes.f_123811_;
    }
}
