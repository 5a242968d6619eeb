/* Stand-in for Minecraft's FlowingFluid (host): the falling property of flowing fluids. */
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class FlowingFluid {
    private FlowingFluid() {}

    public static final BooleanProperty f_75947_ = BlockStateProperties.FALLING;
}
