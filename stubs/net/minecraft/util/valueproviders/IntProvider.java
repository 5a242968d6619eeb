/* Stand-in for Minecraft's IntProvider (host): a constant or uniform int, read from data. */
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    public abstract int m_214085_(RandomSource random);

    public abstract int min();

    public abstract int max();

    /** Either a bare number, or {"type": "minecraft:uniform", "value": {min_inclusive, max_inclusive}}. */
    public static final Codec<IntProvider> CODEC = Codec.of(new Codec.Decoder<>() {
        @Override public <T> DataResult<IntProvider> parse(DynamicOps<T> ops, T input) {
            DataResult<Number> n = ops.getNumberValue(input);
            if (n.result().isPresent()) return DataResult.success(constant(n.result().get().intValue()));
            return ops.getMap(input).flatMap(map -> {
                String type = map.get("type") == null ? "" : ops.getStringValue(map.get("type")).result().orElse("");
                // Only the uniform type decodes. The game also dispatches constant,
                // biased_to_bottom, clamped, clamped_normal and weighted_list, which fail here as
                // unknown types.
                if (!type.equals("minecraft:uniform") && !type.equals("uniform"))
                    return DataResult.error(() -> "Unknown int provider type " + type);
                T value = map.get("value");
                if (value == null) return DataResult.error(() -> "No key value in uniform");
                return ops.getMap(value).flatMap(v -> {
                    Number lo = v.get("min_inclusive") == null ? null : ops.getNumberValue(v.get("min_inclusive")).result().orElse(null);
                    Number hi = v.get("max_inclusive") == null ? null : ops.getNumberValue(v.get("max_inclusive")).result().orElse(null);
                    if (lo == null || hi == null) return DataResult.error(() -> "uniform needs min_inclusive and max_inclusive");
                    if (hi.intValue() < lo.intValue()) return DataResult.error(() -> "Max must be at least min");
                    return DataResult.success(uniform(lo.intValue(), hi.intValue()));
                });
            });
        }
    }, new Codec.Encoder<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, IntProvider value) {
            // A uniform range of one value is written as a bare number here, whereas the game
            // writes only constant providers that way and uniform ones in map form.
            if (value.min() == value.max()) return DataResult.success(ops.createNumeric(value.min()));
            Map<String, T> range = new LinkedHashMap<>();
            range.put("min_inclusive", ops.createNumeric(value.min()));
            range.put("max_inclusive", ops.createNumeric(value.max()));
            Map<String, T> out = new LinkedHashMap<>();
            out.put("type", ops.createString("minecraft:uniform"));
            out.put("value", ops.createMap(range));
            return DataResult.success(ops.createMap(out));
        }
    });

    /** The codec limited to providers whose whole range lies within min..max. */
    public static Codec<IntProvider> m_146545_(int min, int max) {
        return CODEC.validate(p -> p.min() >= min && p.max() <= max ? DataResult.success(p)
                : DataResult.error(() -> "Value provider too low or high: [" + p.min() + "-" + p.max() + "] not in [" + min + "-" + max + "]"));
    }

    public static IntProvider constant(int value) { return uniform(value, value); }

    public static IntProvider uniform(int lo, int hi) {
        return new IntProvider() {
            @Override public int m_214085_(RandomSource random) { return lo + random.m_188503_(hi - lo + 1); }
            @Override public int min() { return lo; }
            @Override public int max() { return hi; }
        };
    }
}
