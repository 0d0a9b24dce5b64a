package cn.nornetec.common;

import cn.nornetec.registry.ModParticles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * The smash's slash arc: a 120-degree arc of sweep particles 2.5 blocks in front of the smash
 * point, shown for 5 ticks.
 */
public final class ShardSlashEffect {

    private static final int LIFETIME_TICKS = 5;
    private static final double ARC_RADIUS = 2.5;
    private static final int ARC_POINTS = 7;
    private static final double ARC_HALF_ANGLE = 60.0;

    private static final class Slash {
        final ServerLevel level;
        final Vec3 pos;
        /**
         * Degrees, as passed to play().
         */
        final float yaw;
        int age;

        Slash(ServerLevel level, Vec3 pos, float yaw) {
            this.level = level;
            this.pos = pos;
            this.yaw = yaw;
        }
    }

    /**
     * One list for every level; each slash keeps its own level, so its particles go there.
     */
    private static final List<Slash> ACTIVE = new ArrayList<>();

    private ShardSlashEffect() {}

    /** Queues a slash arc in front of pos, facing yaw (degrees); its particles start next tick. */
    public static void play(ServerLevel level, Vec3 pos, float yaw) {
        ACTIVE.add(new Slash(level, pos, yaw));
    }

    /** Sends every queued arc's particles and drops arcs that have shown for 5 ticks. */
    public static void tick() {
        Iterator<Slash> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Slash slash = it.next();
            for (int i = 0; i < ARC_POINTS; i++) {
                // Spread from -60 to +60 degrees around the facing; yaw d faces (-sin d, 0, cos d).
                double angle = Math.toRadians(slash.yaw
                        - ARC_HALF_ANGLE + 2 * ARC_HALF_ANGLE * i / (ARC_POINTS - 1));
                // Each point sits 2.5 blocks from pos and 1 block above it.
                slash.level.m_8767_(ModParticles.SHARD_SWEEP.get(),
                        slash.pos.f_82479_ - Math.sin(angle) * ARC_RADIUS,
                        slash.pos.f_82480_ + 1.0,
                        slash.pos.f_82481_ + Math.cos(angle) * ARC_RADIUS,
                        1, 0, 0, 0, 0);
            }
            // Age is raised after sending, so particles are sent on 5 ticks, ages 0 to 4.
            if (++slash.age >= LIFETIME_TICKS) {
                it.remove();
            }
        }
    }
}
