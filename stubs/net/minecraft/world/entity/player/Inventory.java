/* Stand-in for Minecraft's Inventory (host): a player's 36 slots. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    /** Adds a stack when a slot is free. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_() || items.size() >= 36) return false;
        items.add(stack);
        return true;
    }
}
