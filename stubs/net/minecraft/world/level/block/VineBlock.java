/* Stand-in for Minecraft's VineBlock (host): vines on any of a block's sides or its top. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class VineBlock extends Block {
    public VineBlock(Traits traits) { super(traits); }

    @Override protected List<Property<?>> createProperties() {
        return List.of(BlockStateProperties.UP, BlockStateProperties.NORTH, BlockStateProperties.EAST,
                BlockStateProperties.SOUTH, BlockStateProperties.WEST);
    }

    public static BooleanProperty m_57883_(Direction face) { return BlockStateProperties.side(face); }
}
