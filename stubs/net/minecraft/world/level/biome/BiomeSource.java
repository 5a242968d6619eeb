/* Stand-in for Minecraft's BiomeSource (host): the biome at each quarter-chunk cell, from a map of block columns. */
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class BiomeSource {
    /** The biome at a block position. */
    public interface Map {
        Holder<Biome> at(int x, int y, int z);
    }

    private final Map map;

    public BiomeSource(Map map) { this.map = map; }

    public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return map.at(quartX << 2, quartY << 2, quartZ << 2);
    }
}
