/* Stand-in for Minecraft's NoneFeatureConfiguration (host): the empty settings, written as {}. */
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

public final class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration f_67816_ = new NoneFeatureConfiguration();

    public static final Codec<NoneFeatureConfiguration> f_67815_ = Codec.of(new Codec.Decoder<>() {
        @Override public <T> DataResult<NoneFeatureConfiguration> parse(DynamicOps<T> ops, T input) { return DataResult.success(f_67816_); }
    }, new Codec.Encoder<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, NoneFeatureConfiguration value) { return DataResult.success(ops.createMap(Map.of())); }
    });

    private NoneFeatureConfiguration() {}
}
