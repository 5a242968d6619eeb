/* Stand-in for Minecraft's StandingSignBlock (host): a sign on a post, turned in sixteenths. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class StandingSignBlock extends Block implements EntityBlock {
    public static final IntegerProperty f_56987_ = BlockStateProperties.ROTATION_16;

    public StandingSignBlock(Traits traits) { super(traits); }

    /**
     * Lacks the waterlogged property of Minecraft's sign, whose constructor also takes a wood
     * type.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_56987_); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SignBlockEntity(pos, state); }
}
