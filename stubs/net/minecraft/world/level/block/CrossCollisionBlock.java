/* Stand-in for Minecraft's CrossCollisionBlock (host): fences, bars and panes that join their neighbours. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class CrossCollisionBlock extends Block {
    public CrossCollisionBlock(Traits traits) { super(traits); }

    @Override protected List<Property<?>> createProperties() {
        return List.of(BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST);
    }

    /** Joins a side to a full block or to another fence, bar, pane or wall there. */
    @Override public BlockState updateShape(BlockState state, Direction towards, BlockState neighbor, LevelAccessor level,
                                            BlockPos pos, BlockPos neighborPos) {
        if (towards.m_122434_() == Direction.Axis.Y) return state;
        boolean joins = neighbor.m_60804_(level, neighborPos) || neighbor.m_60734_() instanceof CrossCollisionBlock
                || neighbor.m_60734_() instanceof WallBlock;
        return state.m_61124_(BlockStateProperties.side(towards), joins);
    }
}
