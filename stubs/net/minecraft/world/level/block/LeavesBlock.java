/* Stand-in for Minecraft's LeavesBlock (host). */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class LeavesBlock extends Block {
    public static final BooleanProperty f_54419_ = BlockStateProperties.PERSISTENT;

    public LeavesBlock(Traits traits) { super(traits); }

    /**
     * Only persistent here; Minecraft's leaves also have distance and waterlogged.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_54419_); }

    @Override public boolean isFaceSturdy(BlockState state, Direction face) { return true; }
}
