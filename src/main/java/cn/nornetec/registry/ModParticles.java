package cn.nornetec.registry;

import cn.nornetec.client.particle.BlastwaveParticleOptions;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Particle types of the mod. Simple types carry no data; the blastwave carries its colour and size.
 */
public class ModParticles {
    /**
     * This must be registered on the mod event bus, or every RegistryObject below stays empty.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "celestisynth_enhanced");

    /**
     * Simple types send no data with a spawn, so colour and size cannot change per spawn. That is
     * why BLASTWAVE has its own options type.
     */
    public static final RegistryObject<SimpleParticleType> SHARD_SWEEP = simple("shard_sweep");
    public static final RegistryObject<SimpleParticleType> SHARD_G_SWEEP = simple("shard_g_sweep");
    public static final RegistryObject<SimpleParticleType> KALEIDOSCOPE_TRAIL = simple("kaleidoscope_trail");
    public static final RegistryObject<SimpleParticleType> STAR = simple("star");
    public static final RegistryObject<SimpleParticleType> SPARKLE = simple("sparkle");
    public static final RegistryObject<SimpleParticleType> PURPLE_COSMIC = simple("purple_cosmic");
    public static final RegistryObject<SimpleParticleType> TERRA = simple("terra");
    public static final RegistryObject<SimpleParticleType> YELLOW_COSMIC = simple("yellow_cosmic");
    public static final RegistryObject<SimpleParticleType> YIN = simple("yin");
    public static final RegistryObject<SimpleParticleType> ZAP = simple("zap");

    /** The meteor's impact ring; its options say the colour and the size. */
    public static final RegistryObject<ParticleType<BlastwaveParticleOptions>> BLASTWAVE =
            PARTICLE_TYPES.register("blastwave", () -> new ParticleType<>(false));

    /**
     * false: these particles are hidden when the player turns particles down, like most vanilla ones.
     */
    private static RegistryObject<SimpleParticleType> simple(String id) {
        // Each call makes its own SimpleParticleType instance, one per id; two ids never share a
        // type.
        return PARTICLE_TYPES.register(id, () -> new SimpleParticleType(false));
    }
}
