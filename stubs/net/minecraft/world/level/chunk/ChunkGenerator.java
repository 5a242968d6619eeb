/*
 * Stand-in for Minecraft's ChunkGenerator (host): terrain from a ground-height function, stone below
 * dirt below grass (sand below sea level), water up to sea level, and the biomes of its BiomeSource.
 */
package net.minecraft.world.level.chunk;

import java.util.function.IntBinaryOperator;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private final IntBinaryOperator ground;
    private final int seaLevel;
    private final BiomeSource biomes;
    /** The water in a column below sea level; a geology world fills its channels with its own. */
    public java.util.function.BiFunction<Integer, Integer, BlockState> water = (x, z) -> Blocks.WATER.m_49966_();

    /** ground gives the height of the first air above solid ground in each column. */
    public ChunkGenerator(IntBinaryOperator ground, int seaLevel, BiomeSource biomes) {
        this.ground = ground;
        this.seaLevel = seaLevel;
        this.biomes = biomes;
    }

    public BiomeSource m_62218_() { return biomes; }

    public int seaLevel() { return seaLevel; }

    public int ground(int x, int z) { return ground.applyAsInt(x, z); }

    /** The generated block at a position, before any feature. */
    public BlockState baseState(int x, int y, int z) {
        int h = ground(x, z);
        if (y < h - 4) return Blocks.f_50069_.m_49966_();
        if (y < h - 1) return Blocks.f_50493_.m_49966_();
        if (y < h) return (h - 1 < seaLevel ? Blocks.SAND : Blocks.f_50440_).m_49966_();
        if (y < seaLevel) return water.apply(x, z);
        return Blocks.f_50016_.m_49966_();
    }

    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int h = ground(x, z);
        return type.counts(Blocks.WATER.m_49966_()) ? Math.max(h, seaLevel) : h;
    }
}
