/* Stand-in for Minecraft's BlockEntity (host): the data kept at a block, saved to and loaded from NBT. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private BlockState state;
    /** What was loaded and is not held in fields of a subclass. */
    protected CompoundTag data = new CompoundTag();

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos m_58899_() { return pos; }

    public BlockState m_58900_() { return state; }

    public void setState(BlockState state) { this.state = state; }

    public void m_142466_(CompoundTag tag) { data = tag.m_6426_(); }

    protected void m_183515_(CompoundTag tag) {
        for (String key : data.getAllKeys()) tag.m_128365_(key, data.get(key).m_6426_());
    }

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
}
