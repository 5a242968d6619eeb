/* Stand-in for Minecraft's ItemProperties (host): the model properties registered per item. */
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemProperties {
    private ItemProperties() {}

    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, property);
    }

    public static ClampedItemPropertyFunction m_117829_(Item item, ResourceLocation name) {
        // Per-item entries only; Minecraft also checks generic properties shared by all items.
        return PROPERTIES.getOrDefault(item, Map.of()).get(name);
    }
}
