/* Stand-in for Minecraft's SnowLayerBlock (host): one to eight layers of snow. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class SnowLayerBlock extends Block {
    public static final IntegerProperty f_56581_ = BlockStateProperties.LAYERS;

    public SnowLayerBlock(Traits traits) { super(traits); }

    @Override protected List<Property<?>> createProperties() { return List.of(f_56581_); }

    /** A single layer gives way; more do not. */
    @Override public boolean canBeReplaced(BlockState state) { return state.m_61143_(f_56581_) == 1; }

    @Override public boolean isFaceSturdy(BlockState state, Direction face) {
        return face == Direction.DOWN || state.m_61143_(f_56581_) == 8;
    }
}
