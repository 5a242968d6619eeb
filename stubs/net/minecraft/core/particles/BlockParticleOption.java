/* Stand-in for Minecraft's BlockParticleOption (host): a particle that carries a block state. */
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    /**
     * Text and codec keep only a block id and take its default state, while the game's versions
     * carry a full block state with properties.
     */
    public static final Deserializer<BlockParticleOption> f_123624_ =
            (type, text) -> new BlockParticleOption(type, BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(text.trim())).m_49966_());

    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    /** The codec of a block particle's options: the block's id. */
    public static Codec<BlockParticleOption> m_123634_(ParticleType<BlockParticleOption> type) {
        return ResourceLocation.CODEC.xmap(id -> new BlockParticleOption(type, BuiltInRegistries.f_256975_.m_7745_(id).m_49966_()),
                o -> BuiltInRegistries.f_256975_.m_7981_(o.state.m_60734_()));
    }

    @Override public ParticleType<BlockParticleOption> m_6012_() { return type; }

    public BlockState m_123642_() { return state; }
}
