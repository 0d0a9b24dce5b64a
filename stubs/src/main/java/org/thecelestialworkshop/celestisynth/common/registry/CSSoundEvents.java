// Stand-in for Celestisynth CSSoundEvents: the library's sounds the mod plays.
package org.thecelestialworkshop.celestisynth.common.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.thecelestialworkshop.celestisynth.Celestisynth;

public class CSSoundEvents {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, Celestisynth.MODID);

    public static final RegistryObject<SoundEvent> SWORD_SWING = sound("sword_swing");
    public static final RegistryObject<SoundEvent> IMPACT_HIT = sound("impact_hit");

    private static RegistryObject<SoundEvent> sound(String id) {
        return SOUND_EVENTS.register(id, () -> SoundEvent.m_262824_(new ResourceLocation(Celestisynth.MODID, id)));
    }
}
