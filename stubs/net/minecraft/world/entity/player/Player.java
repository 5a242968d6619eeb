/* Stand-in for Minecraft's Player (host): a living entity with an inventory that drops what does not fit. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    /** Stacks dropped on the ground. */
    public final List<ItemStack> dropped = new ArrayList<>();

    public Player(Level level) { super(level); }

    public Inventory m_150109_() { return inventory; }

    public Object m_36176_(ItemStack stack, boolean traceItem) {
        dropped.add(stack);
        return null;
    }

    public boolean m_7500_() { return false; }
}
