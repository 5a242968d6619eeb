/* Stand-in for Minecraft's BlockStateProvider (host): gives a block state per position; only the simple provider is read. */
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class BlockStateProvider {
    /** A block state in data: {"Name": id, "Properties": {name: value}}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<BlockState> STATE = Codec.of(new Codec.Decoder<>() {
        @Override public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> Codec.STRING.parse(ops, map.get("Name")).flatMap(name -> {
                ResourceLocation id = new ResourceLocation(name);
                if (!BuiltInRegistries.f_256975_.containsKey(id)) return DataResult.error(() -> "Unknown block " + name);
                Block block = BuiltInRegistries.f_256975_.m_7745_(id);
                BlockState state = block.m_49966_();
                if (map.containsKey("Properties")) {
                    Map<String, T> props = ops.getMap(map.get("Properties")).result().orElse(Map.of());
                    for (Map.Entry<String, T> e : props.entrySet()) {
                        Property p = block.getProperties().stream().filter(q -> q.getName().equals(e.getKey())).findFirst().orElse(null);
                        String text = ops.getStringValue(e.getValue()).result().orElse("");
                        if (p == null || p.getValue(text).isEmpty())
                            return DataResult.error(() -> "Bad property " + e.getKey() + " of " + name);
                        state = state.m_61124_(p, (Comparable) p.getValue(text).get());
                    }
                }
                return DataResult.success(state);
            }));
        }
    }, new Codec.Encoder<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockState value) {
            Map<String, T> out = new LinkedHashMap<>();
            out.put("Name", ops.createString(BuiltInRegistries.f_256975_.m_7981_(value.m_60734_()).toString()));
            Map<String, T> props = new LinkedHashMap<>();
            value.getValues().forEach((p, v) -> props.put(p.getName(), ops.createString(((Property) p).getName((Comparable) v))));
            if (!props.isEmpty()) out.put("Properties", ops.createMap(props));
            return DataResult.success(ops.createMap(out));
        }
    });

    private static final Codec<BlockStateProvider> SIMPLE = STATE.fieldOf("state").codec().xmap(Simple::new, p -> ((Simple) p).state);

    /**
     * Only simple_state_provider is known, and any other type throws IllegalArgumentException,
     * unlike Minecraft, which registers several provider types.
     */
    public static final Codec<BlockStateProvider> f_68747_ = ResourceLocation.CODEC.dispatch("type", p -> new ResourceLocation("simple_state_provider"), id -> {
        if (!id.equals(new ResourceLocation("simple_state_provider"))) throw new IllegalArgumentException("Unknown state provider " + id);
        return SIMPLE;
    });

    public abstract BlockState m_213972_(RandomSource random, BlockPos pos);

    /** The provider that always gives one state. */
    public static BlockStateProvider m_191382_(BlockState state) { return new Simple(state); }

    private static final class Simple extends BlockStateProvider {
        private final BlockState state;

        Simple(BlockState state) { this.state = state; }

        @Override public BlockState m_213972_(RandomSource random, BlockPos pos) { return state; }
    }
}
