/* Stand-in for Minecraft's MapItem (host): a filled map, made centred on a position and kept by the level. */
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Properties properties) { super(properties); }

    /** A new map whose data is centred on the grid square of scale holding x, z. */
    public static ItemStack m_42886_(ServerLevel level, int x, int z, byte scale, boolean tracking, boolean unlimited) {
        ItemStack stack = new ItemStack(Items.f_42573_);
        int id = MapItemSavedData.create(level, x, z, scale, tracking, unlimited);
        stack.m_41784_().m_128405_("map", id);
        return stack;
    }

    /** Shades the map's biome preview from the level's biomes. */
    public static void m_42850_(ServerLevel level, ItemStack stack) {
        MapItemSavedData data = MapItemSavedData.get(level, stack);
        if (data != null) data.renderBiomes(level);
    }
}
