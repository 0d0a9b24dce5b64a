package cn.nornetec.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Sound events of the mod. Each id is also the sound event's own location in the namespace.
 */
public class ModSounds {
    /**
     * The namespace has to match the one each sound's ResourceLocation is built with in sound().
     * LoadingTest expects seven events under it.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "celestisynth_enhanced");

    /** The four notes the Star Guitar cycles through, one per burst. */
    public static final RegistryObject<SoundEvent> GUITAR_NOTE_1 = sound("guitar_note_1");
    public static final RegistryObject<SoundEvent> GUITAR_NOTE_2 = sound("guitar_note_2");
    public static final RegistryObject<SoundEvent> GUITAR_NOTE_3 = sound("guitar_note_3");
    public static final RegistryObject<SoundEvent> GUITAR_NOTE_4 = sound("guitar_note_4");
    public static final RegistryObject<SoundEvent> GUITAR_WAVE = sound("guitar_wave");
    public static final RegistryObject<SoundEvent> GUITAR_CHORD = sound("guitar_chord");
    public static final RegistryObject<SoundEvent> VORTEX_BIG_EXPLOSION = sound("vortex_big_explosion");

    /**
     * Variable-range events fade with distance like vanilla sounds; the volume picks the range.
     */
    private static RegistryObject<SoundEvent> sound(String id) {
        // The supplier runs only when the registry fires. Until then the returned RegistryObject
        // holds no value.
        return SOUND_EVENTS.register(id,
                () -> SoundEvent.m_262824_(new ResourceLocation("celestisynth_enhanced", id)));
    }
}
