/* Stand-in for Forge's RegisterColorHandlersEvent (host): posted on the mod bus to register item tints. */
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class RegisterColorHandlersEvent extends Event {
    /** The tint of a stack's layer. */
    @FunctionalInterface
    public interface ItemColor {
        int m_92671_(ItemStack stack, int layer);
    }

    public static class Item extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.item.Item, ItemColor> colors = new HashMap<>();

        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike i : items) colors.put(i.m_5456_(), color);
        }

        public Map<net.minecraft.world.item.Item, ItemColor> colors() { return colors; }
    }
}
