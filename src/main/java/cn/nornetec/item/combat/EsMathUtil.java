package cn.nornetec.item.combat;

import net.minecraft.world.phys.Vec3;

public final class EsMathUtil {

    private EsMathUtil() {}

    /**
     * Point at fraction t of the way from a to b: t = 0 gives a, t = 1 gives b, 0.5 the midpoint.
     */
    public static Vec3 lerpVec(float t, Vec3 a, Vec3 b) {
        // t is not clamped: t = 2 gives a point past b, and t = -1 one behind a.
        return a.m_82549_(b.m_82546_(a).m_82490_(t));
    }
}
