/* Stand-in for Minecraft's HorizontalDirectionalBlock (host): a block that faces one of four ways. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class HorizontalDirectionalBlock extends Block {
    public static final DirectionProperty f_54117_ = BlockStateProperties.HORIZONTAL_FACING;

    public HorizontalDirectionalBlock(Traits traits) { super(traits); }

    @Override protected List<Property<?>> createProperties() { return List.of(f_54117_); }
}
