/* Stand-in for Minecraft's LayeredCauldronBlock (host): a cauldron filled one to three levels. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class LayeredCauldronBlock extends Block {
    public static final IntegerProperty f_153514_ = BlockStateProperties.LEVEL_CAULDRON;

    /**
     * Takes only traits; Minecraft's constructor also takes a fill predicate and an interaction
     * table.
     */
    public LayeredCauldronBlock(Traits traits) { super(traits); }

    @Override protected List<Property<?>> createProperties() { return List.of(f_153514_); }
}
