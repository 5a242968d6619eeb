/* Stand-in for Minecraft's BlockColors (host): the tint of a block, from its biome's warmth for foliage and grass. */
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockColors {
    /** Leaves take a green that yellows with the biome's temperature; other blocks are untinted. */
    public int m_92577_(BlockState state, BlockGetter level, BlockPos pos, int tint) {
        if (!(state.m_60734_() instanceof LeavesBlock)) return -1;
        float t = level instanceof Level l ? Math.max(0, Math.min(1, l.m_204166_(pos).m_203334_().m_47554_())) : 0.5F;
        int r = (int) (0x40 + 0x50 * t), g = (int) (0x90 + 0x20 * t), b = 0x30;
        return r << 16 | g << 8 | b;
    }
}
