/* Stand-in for Minecraft's TrapDoorBlock (host). */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;

public class TrapDoorBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<Half> f_57515_ = BlockStateProperties.HALF;

    public TrapDoorBlock(Traits traits) {
        super(traits);
        registerDefaultState(m_49966_().m_61124_(f_57515_, Half.BOTTOM));
    }

    /**
     * Lacks the powered and waterlogged properties of Minecraft's trapdoor.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_54117_, f_57515_, BlockStateProperties.OPEN); }
}
