// Stand-in for Minecraft's CompoundTag: named values in a map (numbers, strings, UUIDs, compounds).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Number n && n.byteValue() != 0;
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public float m_128457_(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0.0F;
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    public UUID m_128342_(String key) {
        return (UUID) values.get(key);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public Tag m_128365_(String key, Tag value) {
        // Returns the tag just stored, whereas the game's put returns the value it replaced, or
        // null if there was none.
        values.put(key, value);
        return value;
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** Type ids as the game numbers them: 1 byte, 3 int, 5 float, 6 double, 8 string, 10 compound, 11 int array. */
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        int id = value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Float ? 5
                : value instanceof Double ? 6 : value instanceof String ? 8 : value instanceof CompoundTag ? 10
                : value instanceof UUID ? 11 : 0;
        return id == type || type == 99 && id > 0 && id < 7;
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    /** Merges other into this tag: compounds merge key by key, everything else is replaced. */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Object> entry : other.values.entrySet()) {
            if (entry.getValue() instanceof CompoundTag c && values.get(entry.getKey()) instanceof CompoundTag mine) {
                mine.m_128391_(c);
            } else {
                values.put(entry.getKey(), entry.getValue() instanceof Tag t ? t.m_6426_() : entry.getValue());
            }
        }
        return this;
    }

    @Override
    public CompoundTag m_6426_() {
        return new CompoundTag().m_128391_(this);
    }

    @Override
    public String toString() {
        // Prints the Java map form, {key=value, ...}, in insertion order. The game's tag prints
        // SNBT instead, with type suffixes such as 1b on its numbers.
        return values.toString();
    }
}
