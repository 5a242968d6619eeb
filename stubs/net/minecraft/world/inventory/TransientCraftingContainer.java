/* Stand-in for Minecraft's TransientCraftingContainer (host): a crafting grid of a given size. */
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final int width, height;
    private final ItemStack[] items;

    public TransientCraftingContainer(int width, int height, ItemStack... items) {
        this.width = width;
        this.height = height;
        this.items = new ItemStack[width * height];
        // Unlike the game's grid, this one is filled at construction and has no menu to notify.
        for (int i = 0; i < this.items.length; i++) this.items[i] = i < items.length ? items[i] : ItemStack.f_41583_;
    }

    @Override public int m_6643_() { return items.length; }

    @Override public ItemStack m_8020_(int slot) { return items[slot]; }

    @Override public int m_39347_() { return width; }

    @Override public int m_39346_() { return height; }
}
