// Stand-in for Celestisynth ParticleUtil: server-side particle sending.
package org.thecelestialworkshop.celestisynth.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ParticleUtil {
    /** On a server level, sends count particles spread by the offsets; a client level sends none. */
    public static <T extends ParticleOptions> void sendParticles(Level level, T type, double x, double y, double z,
            int count, double xOffset, double yOffset, double zOffset) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(type, x, y, z, count, xOffset, yOffset, zOffset, 0.0);
        }
    }
}
