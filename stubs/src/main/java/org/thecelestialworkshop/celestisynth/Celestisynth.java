// Stand-in for Celestisynth's mod class: attaches the library's registers to its mod bus.
package org.thecelestialworkshop.celestisynth;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.thecelestialworkshop.celestisynth.common.registry.CSParticleTypes;
import org.thecelestialworkshop.celestisynth.common.registry.CSSoundEvents;
import org.thecelestialworkshop.celestisynth.common.registry.CSVisualTypes;

@Mod(Celestisynth.MODID)
public class Celestisynth {
    public static final String MODID = "celestisynth";

    public Celestisynth() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        CSSoundEvents.SOUND_EVENTS.register(modBus);
        CSParticleTypes.PARTICLE_TYPES.register(modBus);
        CSVisualTypes.VISUAL_TYPES.register(modBus);
    }
}
