/* Stand-in for Minecraft's BarrelBlock (host): a container facing any way. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class BarrelBlock extends Block implements EntityBlock {
    public static final DirectionProperty f_49042_ = BlockStateProperties.FACING;

    public BarrelBlock(Traits traits) { super(traits); }

    /**
     * Only FACING here, while the game's barrel also has the OPEN property.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_49042_); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new BarrelBlockEntity(pos, state); }
}
