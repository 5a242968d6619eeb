/* Stand-in for Minecraft's SlabBlock (host). */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;

public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> f_56353_ = BlockStateProperties.SLAB_TYPE;

    public SlabBlock(Traits traits) {
        super(traits);
        registerDefaultState(m_49966_().m_61124_(f_56353_, SlabType.BOTTOM));
    }

    /**
     * Lacks the waterlogged property Minecraft's slab has.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_56353_); }

    @Override public boolean isConductor(BlockState state) { return state.m_61143_(f_56353_) == SlabType.DOUBLE; }

    @Override public boolean isFaceSturdy(BlockState state, Direction face) {
        SlabType type = state.m_61143_(f_56353_);
        return type == SlabType.DOUBLE || face == (type == SlabType.TOP ? Direction.UP : Direction.DOWN);
    }
}
