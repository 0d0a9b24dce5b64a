// Stand-in for Minecraft 1.20.1 DamageTypes: keys of the vanilla damage types the mod names.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268440_ = key("thorns");
    public static final ResourceKey<DamageType> f_268448_ = key("player_explosion");
    public static final ResourceKey<DamageType> f_268493_ = key("wither");
    public static final ResourceKey<DamageType> f_268515_ = key("magic");
    public static final ResourceKey<DamageType> f_268530_ = key("indirect_magic");
    public static final ResourceKey<DamageType> f_268565_ = key("explosion");

    private DamageTypes() {
    }

    static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }
}
