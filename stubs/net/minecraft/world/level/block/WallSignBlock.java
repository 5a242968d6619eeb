/* Stand-in for Minecraft's WallSignBlock (host): a sign hung on a wall. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class WallSignBlock extends Block implements EntityBlock {
    public static final DirectionProperty f_58064_ = BlockStateProperties.HORIZONTAL_FACING;

    public WallSignBlock(Traits traits) { super(traits); }

    /**
     * Lacks the waterlogged property of Minecraft's wall sign, whose constructor also takes a wood
     * type.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_58064_); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SignBlockEntity(pos, state); }
}
