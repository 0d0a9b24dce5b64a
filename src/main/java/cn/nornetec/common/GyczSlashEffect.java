package cn.nornetec.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Ghost claw marks: three parallel diagonal strokes of ink particles on the ground at a point,
 * shown for 5 ticks.
 */
public final class GyczSlashEffect {

    private static final int LIFETIME_TICKS = 5;
    /** Sideways gap between the three strokes. */
    private static final double MARK_SPACING = 0.6;
    /** Each stroke runs from -1 to +1 block along x and z. */
    private static final double MARK_HALF_LENGTH = 1.0;
    private static final int MARK_POINTS = 5;

    private static final class Claw {
        final ServerLevel level;
        final Vec3 pos;
        int age;

        Claw(ServerLevel level, Vec3 pos) {
            this.level = level;
            this.pos = pos;
        }
    }

    /**
     * One list for every level; each claw keeps its own level, so its particles go there.
     */
    private static final List<Claw> ACTIVE = new ArrayList<>();

    private GyczSlashEffect() {}

    /** Queues three claw marks at pos; their particles start next tick. */
    public static void spawnClawVisual(ServerLevel level, Vec3 pos) {
        ACTIVE.add(new Claw(level, pos));
    }

    /** Sends every queued claw's particles and drops claws that have shown for 5 ticks. */
    public static void tick() {
        Iterator<Claw> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Claw claw = it.next();
            for (int mark = -1; mark <= 1; mark++) {
                // Strokes run along (1, 0, 1) and are shifted along (1, 0, -1), so they stay parallel.
                double shift = mark * MARK_SPACING;
                for (int i = 0; i < MARK_POINTS; i++) {
                    // With 5 points, t steps -1, -0.5, 0, 0.5, 1. MARK_POINTS must stay above 1,
                    // or t is not a number.
                    double t = -MARK_HALF_LENGTH + 2 * MARK_HALF_LENGTH * i / (MARK_POINTS - 1);
                    // Count 1 with zero spread and speed puts each particle exactly on its point;
                    // the 0.1 lifts it off the ground.
                    claw.level.m_8767_(ParticleTypes.f_123765_,
                            claw.pos.f_82479_ + t + shift,
                            claw.pos.f_82480_ + 0.1,
                            claw.pos.f_82481_ + t - shift,
                            1, 0, 0, 0, 0);
                }
            }
            // Age is raised after sending, so particles are sent on 5 ticks, ages 0 to 4.
            if (++claw.age >= LIFETIME_TICKS) {
                it.remove();
            }
        }
    }
}
