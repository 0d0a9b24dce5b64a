// Stand-in for Celestisynth CSParticleTypes: the library's particle types the mod sends.
package org.thecelestialworkshop.celestisynth.common.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.thecelestialworkshop.celestisynth.Celestisynth;

public class CSParticleTypes {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, Celestisynth.MODID);

    public static final RegistryObject<SimpleParticleType> BREEZEBROKEN = PARTICLE_TYPES.register("breezebroken", () -> new SimpleParticleType(false));
}
