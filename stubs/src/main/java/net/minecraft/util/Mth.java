// Stand-in for Minecraft 1.20.1 Mth: vanilla's math helpers (table sine/cosine as vanilla).
package net.minecraft.util;

public final class Mth {
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) {
            SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
        }
    }

    private Mth() {
    }

    public static float m_14031_(float radians) {
        return SIN[(int) (radians * 10430.378F) & 65535];
    }

    public static float m_14089_(float radians) {
        return SIN[(int) (radians * 10430.378F + 16384.0F) & 65535];
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float m_14116_(float value) {
        return (float) Math.sqrt(value);
    }

    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }

    public static int m_14165_(double value) {
        return (int) Math.ceil(value);
    }
}
