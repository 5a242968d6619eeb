/* Stand-in for Minecraft's DoublePlantBlock (host): a plant two blocks tall. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class DoublePlantBlock extends Block {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public DoublePlantBlock(Traits traits) {
        super(traits);
        registerDefaultState(m_49966_().m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override protected List<Property<?>> createProperties() { return List.of(HALF); }

    /** Sets the lower half at the position and the upper half above it. */
    public static void m_153173_(LevelAccessor level, BlockState state, BlockPos pos, int flags) {
        // Both halves take the given state as is, whereas Minecraft copies any water already at
        // each position into the waterlogged property.
        level.m_7731_(pos, state.m_61124_(HALF, DoubleBlockHalf.LOWER), flags);
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), flags);
    }
}
