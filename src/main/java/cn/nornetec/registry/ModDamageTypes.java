package cn.nornetec.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Damage types the mod defines in data (data/celestisynth_enhanced/damage_type), not in code.
 */
public class ModDamageTypes {
    /**
     * Damage from the Guiyao Cunzheng black hole. The GYCZ hit handler skips it, so a black-hole
     * hit does not heal the holder again.
     */
    public static final ResourceKey<DamageType> GYCZ_BLACK_HOLE = ResourceKey.m_135785_(
            Registries.f_268580_, new ResourceLocation("celestisynth_enhanced", "gycz_black_hole"));
}
