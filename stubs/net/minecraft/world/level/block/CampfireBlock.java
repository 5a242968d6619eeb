/* Stand-in for Minecraft's CampfireBlock (host). */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class CampfireBlock extends Block {
    public static final BooleanProperty f_51227_ = BlockStateProperties.LIT;
    public static final BooleanProperty f_51228_ = BlockStateProperties.SIGNAL_FIRE;

    public CampfireBlock(Traits traits) {
        super(traits);
        registerDefaultState(m_49966_().m_61124_(f_51227_, true));
    }

    /**
     * Only the lit and signal-fire properties are here; Minecraft's campfire also has facing and
     * waterlogged.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_51227_, f_51228_); }
}
