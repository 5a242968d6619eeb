/* Stand-in for Minecraft's PlacementContext (host): the level and generator a placement runs in. */
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Holds only a level and a generator, and reads column heights straight from the level.
 */
public class PlacementContext {
    private final WorldGenLevel level;
    private final ChunkGenerator generator;

    public PlacementContext(WorldGenLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    public WorldGenLevel m_191831_() { return level; }

    public ChunkGenerator generator() { return generator; }

    public int m_191824_(Heightmap.Types type, int x, int z) { return level.m_6924_(type, x, z); }
}
