/* Stand-in for Minecraft's LecternBlock (host). */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class LecternBlock extends Block implements EntityBlock {
    public static final DirectionProperty f_54465_ = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty f_54467_ = BlockStateProperties.HAS_BOOK;

    public LecternBlock(Traits traits) { super(traits); }

    /**
     * Lacks the powered property Minecraft's lectern has.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_54465_, f_54467_); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new LecternBlockEntity(pos, state); }
}
