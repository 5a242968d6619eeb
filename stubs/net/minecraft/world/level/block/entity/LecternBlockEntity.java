/* Stand-in for Minecraft's LecternBlockEntity (host): the book on a lectern. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.f_41583_;

    public LecternBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    /**
     * Only stores the stack, unlike Minecraft, which also resolves the book and resets the page
     * count.
     */
    public void m_59536_(ItemStack book) { this.book = book; }

    public ItemStack m_59566_() { return book; }
}
