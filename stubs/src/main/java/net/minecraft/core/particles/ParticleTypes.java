// Stand-in for Minecraft 1.20.1 ParticleTypes: the vanilla particle types the mod spawns.
package net.minecraft.core.particles;

/**
 * Holds only a handful of vanilla types, built directly rather than registered, so they carry no
 * registry id or codec as Minecraft's do.
 */
public final class ParticleTypes {
    public static final ParticleType<DustParticleOptions> f_123811_ = new ParticleType<>(false); // dust
    public static final SimpleParticleType f_123744_ = new SimpleParticleType(false); // flame
    public static final SimpleParticleType f_123747_ = new SimpleParticleType(false); // flash
    public static final SimpleParticleType f_123756_ = new SimpleParticleType(false); // lava
    public static final SimpleParticleType f_123758_ = new SimpleParticleType(false); // note
    public static final SimpleParticleType f_123765_ = new SimpleParticleType(false); // squid_ink
    public static final SimpleParticleType f_123772_ = new SimpleParticleType(false); // bubble_pop
    public static final SimpleParticleType f_123774_ = new SimpleParticleType(false); // bubble_column_up
    public static final SimpleParticleType f_123795_ = new SimpleParticleType(false); // bubble
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(false); // cloud
    public static final SimpleParticleType f_123797_ = new SimpleParticleType(false); // crit
    public static final SimpleParticleType f_123809_ = new SimpleParticleType(false); // enchant
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(false); // end_rod
    public static final SimpleParticleType f_123812_ = new SimpleParticleType(true); // explosion_emitter
    public static final SimpleParticleType f_175821_ = new SimpleParticleType(false); // snowflake
    public static final SimpleParticleType f_175828_ = new SimpleParticleType(true); // wax_on
    public static final SimpleParticleType f_175830_ = new SimpleParticleType(true); // electric_spark
    public static final SimpleParticleType f_235902_ = new SimpleParticleType(true); // sonic_boom

    private ParticleTypes() {
    }
}
