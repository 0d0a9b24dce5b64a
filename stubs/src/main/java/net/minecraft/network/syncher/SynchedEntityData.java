// Stand-in for net.minecraft.network.syncher.SynchedEntityData (Minecraft 1.20.1): per-entity values by slot id.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    // Last id handed out per entity class; a subclass continues after its nearest registered superclass.
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        if (ID_POOL.containsKey(clazz)) {
            id = ID_POOL.get(clazz) + 1;
        } else {
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ID_POOL.containsKey(c)) {
                    id = ID_POOL.get(c) + 1;
                    break;
                }
            }
        }
        // No cap here; vanilla throws IllegalArgumentException for ids above 254.
        ID_POOL.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        }
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) {
            throw new IllegalArgumentException("Unknown data id: " + key.id());
        }
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_276349_(key, value, false);
    }

    // force only marks an unchanged value dirty for clients in vanilla; this host has no clients.
    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        m_135370_(key);
        values.put(key.id(), value);
    }
}
