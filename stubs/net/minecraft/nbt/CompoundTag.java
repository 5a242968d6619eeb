/* Stand-in for Minecraft's CompoundTag (host): named tags, as items and block entities keep them. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void m_128365_(String key, Tag value) { tags.put(key, value); }

    public void m_128405_(String key, int value) { tags.put(key, NumericTag.of(NumericTag.Kind.INT, value)); }

    public void m_128347_(String key, double value) { tags.put(key, NumericTag.of(NumericTag.Kind.DOUBLE, value)); }

    public void m_128379_(String key, boolean value) { tags.put(key, NumericTag.of(NumericTag.Kind.BYTE, (byte) (value ? 1 : 0))); }

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public int m_128451_(String key) { return tags.get(key) instanceof NumericTag n ? n.value().intValue() : 0; }

    public boolean m_128471_(String key) { return tags.get(key) instanceof NumericTag n && n.value().intValue() != 0; }

    public void m_128473_(String key) { tags.remove(key); }

    public boolean m_128456_() { return tags.isEmpty(); }

    public double getDouble(String key) { return tags.get(key) instanceof NumericTag n ? n.value().doubleValue() : 0; }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public Tag get(String key) { return tags.get(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        // Keys print unquoted and in insertion order, while the game's text form sorts keys and
        // quotes those with unusual characters.
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
