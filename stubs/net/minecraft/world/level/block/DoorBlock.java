/* Stand-in for Minecraft's DoorBlock (host): a door of two halves. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    public static final DirectionProperty f_52726_ = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public DoorBlock(Traits traits) {
        super(traits);
        registerDefaultState(m_49966_().m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }

    /**
     * Lacks the hinge and powered properties of Minecraft's door, whose constructor also takes a
     * block set type.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_52726_, f_52730_, BlockStateProperties.OPEN); }
}
