/*
 * Stand-in for Minecraft's WorldGenRegion (host): the chunks around the one being decorated. Reads
 * and writes go to its server level; chunks other than the centre report the status given.
 */
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;
    private final ChunkStatus neighbours;

    public WorldGenRegion(ServerLevel level, ChunkPos center, ChunkStatus neighbours) {
        this.level = level;
        this.center = center;
        this.neighbours = neighbours;
    }

    public ChunkPos m_143488_() { return center; }

    @Override public ChunkAccess m_6325_(int x, int z) {
        ChunkPos pos = new ChunkPos(x, z);
        // Any coordinates give a fresh chunk, with no bounds check, whereas the game's region
        // holds a fixed grid of chunks and fails outside it.
        return new ChunkAccess(pos, pos.equals(center) ? ChunkStatus.FEATURES : neighbours);
    }

    @Override public ServerLevel m_6018_() { return level; }

    @Override public long m_7328_() { return level.m_7328_(); }

    @Override public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }

    @Override public BlockEntity m_7702_(BlockPos pos) { return level.m_7702_(pos); }

    /**
     * Writes go straight to the level, whereas the game's region refuses writes outside the chunks
     * it may change.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return level.m_7731_(pos, state, flags); }

    @Override public int m_6924_(Heightmap.Types type, int x, int z) { return level.m_6924_(type, x, z); }

    @Override public Holder<Biome> m_204166_(BlockPos pos) { return level.m_204166_(pos); }

    @Override public int m_5736_() { return level.m_5736_(); }

    @Override public DimensionType m_6042_() { return level.m_6042_(); }

    @Override public boolean m_5776_() { return false; }

    @Override public boolean m_7967_(net.minecraft.world.entity.Entity entity) { return level.m_7967_(entity); }

    @Override public int m_141937_() { return level.m_141937_(); }

    @Override public int m_151558_() { return level.m_151558_(); }
}
