/* Stand-in for Minecraft's SnowyDirtBlock (host): grass, podzol and mycelium, which can be snowy. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class SnowyDirtBlock extends Block {
    public static final BooleanProperty f_56637_ = BlockStateProperties.SNOWY;

    public SnowyDirtBlock(Traits traits) { super(traits); }

    @Override protected List<Property<?>> createProperties() { return List.of(f_56637_); }
}
