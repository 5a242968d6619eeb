/* Stand-in for Minecraft's LevelAccessor (host): what world generation and game code read and write in a level. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelAccessor extends BlockGetter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    int m_6924_(Heightmap.Types type, int x, int z);

    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    Holder<Biome> m_204166_(BlockPos pos);

    int m_5736_();

    DimensionType m_6042_();

    ChunkAccess m_6325_(int x, int z);

    default boolean m_46805_(BlockPos pos) { return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_(); }

    /**
     * Every chunk counts as present here, whatever is loaded.
     */
    default boolean m_7232_(int x, int z) { return true; }

    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** Open to the sky: nothing that blocks motion stands above. */
    default boolean m_45527_(BlockPos pos) { return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()); }

    boolean m_5776_();

    boolean m_7967_(net.minecraft.world.entity.Entity entity);
}
