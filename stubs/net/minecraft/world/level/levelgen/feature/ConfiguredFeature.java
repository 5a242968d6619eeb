/* Stand-in for Minecraft's ConfiguredFeature (host): a feature with its settings, read from {"type", "config"}. */
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC = Codec.of(new Codec.Decoder<>() {
        @Override public <T> DataResult<ConfiguredFeature<?, ?>> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("type")) return DataResult.error(() -> "No type in configured feature");
                return ResourceLocation.CODEC.parse(ops, map.get("type")).flatMap(id -> {
                    Feature feature = BuiltInRegistries.registry(Registries.f_256833_).m_7745_(id);
                    if (feature == null) return DataResult.error(() -> "Unknown feature " + id);
                    // A missing config becomes an empty map, unlike Minecraft, whose codec fails
                    // without a config field.
                    T config = map.getOrDefault("config", ops.createMap(Map.of()));
                    return feature.configCodec().parse(ops, config).map(c -> new ConfiguredFeature(feature, (FeatureConfiguration) c));
                });
            });
        }
    }, new Codec.Encoder<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ConfiguredFeature<?, ?> value) {
            Codec codec = value.feature().configCodec();
            return ((DataResult<T>) codec.encodeStart(ops, value.config())).map(config -> {
                Map<String, T> out = new LinkedHashMap<>();
                out.put("type", ops.createString(BuiltInRegistries.registry(Registries.f_256833_).m_7981_(value.feature()).toString()));
                out.put("config", config);
                return ops.createMap(out);
            });
        }
    });

    public boolean m_224953_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return feature.m_225028_(config, level, generator, random, origin);
    }
}
