// Stand-in for Forge 47 IForgeRegistry: id -> object registry filled during RegisterEvent.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    /**
     * Every instance this stub makes is added to this shared list, whereas Forge's IForgeRegistry
     * is an interface and keeps no such list.
     */
    private static final List<IForgeRegistry<?>> ALL = new ArrayList<>();
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public IForgeRegistry() {
        ALL.add(this);
    }

    /** Host-only (ModLoader): every registry made so far, in creation order. */
    public static List<IForgeRegistry<?>> registries() {
        return Collections.unmodifiableList(ALL);
    }

    public void register(ResourceLocation key, V value) {
        if (entries.putIfAbsent(key, value) != null) {
            throw new IllegalStateException("Duplicate registration of " + key);
        }
    }

    public V getValue(ResourceLocation key) {
        return entries.get(key);
    }

    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(entries.keySet());
    }

}
