// Stand-in for Celestisynth CSVisualTypes: the registered visual effect kinds the mod uses.
package org.thecelestialworkshop.celestisynth.common.registry;

import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

import org.thecelestialworkshop.celestisynth.Celestisynth;
import org.thecelestialworkshop.celestisynth.common.entity.helper.CSVisualType;

public class CSVisualTypes {
    /** Celestisynth's own registry of visual types. */
    private static final IForgeRegistry<CSVisualType> REGISTRY = new IForgeRegistry<>();
    public static final DeferredRegister<CSVisualType> VISUAL_TYPES = DeferredRegister.create(REGISTRY, Celestisynth.MODID);

    // Lifespans in ticks: slashes flash by, the whirling airs linger.
    public static final RegistryObject<CSVisualType> SOLARIS_AIR_FLAT = type("solaris_air_flat", 20);
    public static final RegistryObject<CSVisualType> SOLARIS_AIR_MEDIUM_FLAT = type("solaris_air_medium_flat", 20);
    public static final RegistryObject<CSVisualType> SOLARIS_AIR_LARGE_FLAT = type("solaris_air_large_flat", 20);
    public static final RegistryObject<CSVisualType> BREEZEBREAKER_SLASH = type("breezebreaker_slash", 10);
    public static final RegistryObject<CSVisualType> BREEZEBREAKER_SLASH_INVERTED = type("breezebreaker_slash_inverted", 10);

    private static RegistryObject<CSVisualType> type(String id, int lifespan) {
        return VISUAL_TYPES.register(id, () -> new CSVisualType(lifespan));
    }
}
