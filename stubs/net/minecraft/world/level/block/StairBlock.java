/* Stand-in for Minecraft's StairBlock (host). */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.StairsShape;

public class StairBlock extends Block {
    public static final DirectionProperty f_56841_ = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Half> f_56842_ = BlockStateProperties.HALF;
    public static final EnumProperty<StairsShape> f_56843_ = BlockStateProperties.STAIRS_SHAPE;

    public StairBlock(Traits traits) {
        super(traits);
        registerDefaultState(m_49966_().m_61124_(f_56842_, Half.BOTTOM));
    }

    /**
     * Lacks Minecraft's waterlogged property.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_56841_, f_56842_, f_56843_); }

    /**
     * Ignores the shape, whereas in Minecraft an outer-corner stair has no full face on its facing
     * side.
     */
    @Override public boolean isFaceSturdy(BlockState state, Direction face) {
        return face == (state.m_61143_(f_56842_) == Half.TOP ? Direction.UP : Direction.DOWN) || face == state.m_61143_(f_56841_);
    }
}
