/* Stand-in for Minecraft's ItemFrame (host): a frame on a wall that holds one stack. */
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private final BlockPos pos;
    private final Direction facing;
    private ItemStack item = ItemStack.f_41583_;

    public ItemFrame(Level level, BlockPos pos, Direction facing) {
        super(level);
        this.pos = pos;
        this.facing = facing;
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /**
     * Keeps the stack as given and ignores the flag, whereas the game stores a one-item copy.
     */
    public void m_31789_(ItemStack stack, boolean update) { this.item = stack; }

    public ItemStack m_31822_() { return item; }

    public BlockPos pos() { return pos; }

    public Direction facing() { return facing; }
}
