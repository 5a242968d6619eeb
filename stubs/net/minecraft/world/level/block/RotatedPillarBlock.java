/* Stand-in for Minecraft's RotatedPillarBlock (host): logs and other blocks laid along an axis. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class RotatedPillarBlock extends Block {
    public static final EnumProperty<Direction.Axis> f_55923_ = BlockStateProperties.AXIS;

    public RotatedPillarBlock(Traits traits) {
        super(traits);
        registerDefaultState(m_49966_().m_61124_(f_55923_, Direction.Axis.Y));
    }

    @Override protected List<Property<?>> createProperties() { return List.of(f_55923_); }
}
