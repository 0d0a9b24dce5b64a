// Stand-in for Minecraft 1.20.1 DamageTypeTags: damage type tags with their vanilla members.
package net.minecraft.tags;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private static final Map<TagKey<DamageType>, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    public static final TagKey<DamageType> f_268745_ = tag("is_fire",
            "in_fire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball");
    public static final TagKey<DamageType> f_268419_ = tag("is_freezing", "freeze");
    public static final TagKey<DamageType> f_268738_ = tag("bypasses_invulnerability", "out_of_world", "generic_kill");
    public static final TagKey<DamageType> f_268415_ = tag("is_explosion",
            "explosion", "player_explosion", "fireworks", "bad_respawn_point");

    private DamageTypeTags() {
    }

    /**
     * Membership is fixed when the class loads, so types that data packs or other mods add to a
     * tag never match here.
     */
    private static TagKey<DamageType> tag(String name, String... members) {
        TagKey<DamageType> tag = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name));
        MEMBERS.put(tag, Arrays.stream(members).map(ResourceLocation::new).collect(Collectors.toSet()));
        return tag;
    }

    /** Host-only: whether the damage type is in the tag (vanilla reads this from data packs). */
    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(type.m_135782_());
    }
}
