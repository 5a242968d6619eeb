/* Stand-in for Minecraft's EmptyBlockGetter (host): a getter where every block is air. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public enum EmptyBlockGetter implements BlockGetter {
    INSTANCE;

    @Override public BlockState m_8055_(BlockPos pos) { return Blocks.f_50016_.m_49966_(); }

    @Override public BlockEntity m_7702_(BlockPos pos) { return null; }

    @Override public int m_141937_() { return 0; }

    /**
     * The top is 16 here, while the game's empty getter has zero height.
     */
    @Override public int m_151558_() { return 16; }
}
