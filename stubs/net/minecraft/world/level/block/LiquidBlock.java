/* Stand-in for Minecraft's LiquidBlock (host): water in the world; level 0 is a source, 8 and up falls. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;

    public LiquidBlock(Traits traits) { super(traits); }

    @Override protected List<Property<?>> createProperties() { return List.of(LEVEL); }

    /**
     * Fixed to water here; Minecraft's liquid block is given its fluid in the constructor, so lava
     * uses the same class.
     */
    protected Fluid source() { return Fluids.WATER; }

    @Override public FluidState fluidState(BlockState state) {
        int level = state.m_61143_(LEVEL);
        if (level == 0) return source().m_76145_();
        if (level >= 8) return Fluids.FLOWING_WATER.state(8, true);
        return Fluids.FLOWING_WATER.state(8 - level, false);
    }
}
