/* Stand-in for Minecraft's BedBlock (host). */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.BED_PART;

    public BedBlock(Traits traits) {
        super(traits);
        registerDefaultState(m_49966_().m_61124_(f_49440_, BedPart.FOOT));
    }

    /**
     * Lacks the game's OCCUPIED property and its bed block entity.
     */
    @Override protected List<Property<?>> createProperties() { return List.of(f_54117_, f_49440_); }
}
