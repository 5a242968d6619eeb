/* Host interface of this stand-in (no Minecraft counterpart): a fluid block that knows its own flow, like a river. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public interface FlowSource {
    Vec3 flow(BlockGetter level, BlockPos pos);
}
