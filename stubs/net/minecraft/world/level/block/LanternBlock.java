/* Stand-in for Minecraft's LanternBlock (host). */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class LanternBlock extends Block {
    public static final BooleanProperty f_153459_ = BlockStateProperties.HANGING;

    public LanternBlock(Traits traits) { super(traits); }

    /**
     * Lacks the waterlogged property Minecraft's lantern has.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_153459_); }
}
