// Stand-in for Minecraft 1.20.1 CompoundTag: named NBT values (numbers, int arrays, sub-tags).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Keeps raw Java values in insertion order, where Minecraft keeps Tag objects in a hash map; only
 * numbers, int arrays and sub-tags exist here.
 */
public class CompoundTag implements Tag {
    // Numbers are kept boxed (Byte, Integer, Long, Float, Double); int[] and Tag as they are.
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return 10;
    }

    /** Deep copy. */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key,
                value instanceof Tag tag ? tag.m_6426_() : value instanceof int[] ints ? ints.clone() : value));
        return copy;
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128385_(String key, int[] value) {
        values.put(key, value);
    }

    /** Stores a UUID as an int[4], most significant bits first. */
    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        values.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** Returns the previous sub-tag under the key, or null. */
    public Tag m_128365_(String key, Tag tag) {
        // A replaced number or int array gives null here; Minecraft returns any replaced tag.
        return values.put(key, tag) instanceof Tag previous ? previous : null;
    }

    public boolean m_128456_() {
        return values.isEmpty();
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** Whether the key holds that NBT type id; 99 means any number. */
    public boolean m_128425_(String key, int type) {
        int id = typeId(values.get(key));
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof int[] ints && ints.length == 4;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public float m_128457_(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0f;
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Number n && n.byteValue() != 0;
    }

    public int[] m_128465_(String key) {
        return values.get(key) instanceof int[] ints ? ints : new int[0];
    }

    public UUID m_128342_(String key) {
        int[] ints = m_128465_(key);
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    /** The sub-tag, or a new empty tag that is not attached. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    private static int typeId(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        if (value instanceof int[]) return 11;
        if (value instanceof Tag tag) return tag.m_7060_();
        return 0;
    }

    /** As in vanilla: same keys and values (int arrays by content). */
    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && values.keySet().equals(other.values.keySet())
                && values.keySet().stream().allMatch(k -> Objects.deepEquals(values.get(k), other.values.get(k)));
    }

    @Override
    public int hashCode() {
        // Hashes the keys only, unlike Minecraft, which hashes the whole map.
        return values.keySet().hashCode();
    }

    @Override
    public String toString() {
        // Gives map text, not Minecraft's SNBT, and int arrays print as identities.
        return values.toString();
    }
}
