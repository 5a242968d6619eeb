/* Stand-in for Minecraft's NbtOps (host): DynamicOps over NBT tags. */
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    private NbtOps() {}

    /**
     * Gives an empty compound, while the game's NBT ops give the end tag, which stands for no
     * value.
     */
    @Override public Tag empty() { return new CompoundTag(); }
    @Override public Tag createString(String value) { return StringTag.m_129297_(value); }

    @Override public Tag createNumeric(Number value) {
        NumericTag.Kind kind = value instanceof Double ? NumericTag.Kind.DOUBLE : value instanceof Float ? NumericTag.Kind.FLOAT
                : value instanceof Long ? NumericTag.Kind.LONG : value instanceof Byte ? NumericTag.Kind.BYTE : NumericTag.Kind.INT;
        return NumericTag.of(kind, value);
    }

    @Override public Tag createBoolean(boolean value) { return NumericTag.of(NumericTag.Kind.BYTE, (byte) (value ? 1 : 0)); }

    @Override public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    @Override public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::m_128365_);
        return tag;
    }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.value()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public DataResult<Boolean> getBooleanValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.value().intValue() != 0) : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag l ? DataResult.success(new ArrayList<>(l)) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        for (String k : c.getAllKeys()) out.put(k, c.get(k));
        return DataResult.success(out);
    }
}
