/* Stand-in for Minecraft's MapItemSavedData (host): a map's centre and scale, its biome shading, and marks kept in the stack. */
package net.minecraft.world.level.saveddata.maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, maps live in a list per level and their index there serves as the map id. For
 * example, at scale 0 with x = 100, the size is 128, floorDiv(164, 128) is 1, and the centre is 1
 * * 128 + 64 - 64 = 128.
 */
public final class MapItemSavedData {
    private static final Map<ServerLevel, List<MapItemSavedData>> MAPS = new WeakHashMap<>();

    public final int centerX, centerZ;
    public final byte scale;
    /** Biome ids sampled over the map, row by row, once it is shaded. */
    public final List<String> biomes = new ArrayList<>();

    private MapItemSavedData(int centerX, int centerZ, byte scale) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
    }

    public static synchronized int create(ServerLevel level, int x, int z, byte scale, boolean tracking, boolean unlimited) {
        int size = 128 << scale;
        int cx = Math.floorDiv(x + 64, size) * size + size / 2 - 64;
        int cz = Math.floorDiv(z + 64, size) * size + size / 2 - 64;
        List<MapItemSavedData> maps = MAPS.computeIfAbsent(level, l -> new ArrayList<>());
        maps.add(new MapItemSavedData(cx, cz, scale));
        return maps.size() - 1;
    }

    /**
     * Returns null when the level has no maps, the stack has no "map" entry, or the id is past the
     * end of the list.
     */
    public static synchronized MapItemSavedData get(ServerLevel level, ItemStack stack) {
        List<MapItemSavedData> maps = MAPS.get(level);
        if (maps == null || !stack.m_41782_() || !stack.m_41783_().m_128441_("map")) return null;
        int id = stack.m_41783_().m_128451_("map");
        return id < maps.size() ? maps.get(id) : null;
    }

    /** Samples the biome of every 16th block column over the map. */
    public void renderBiomes(net.minecraft.world.level.Level level) {
        biomes.clear();
        int size = 128 << scale;
        for (int dz = -size / 2; dz < size / 2; dz += 16) for (int dx = -size / 2; dx < size / 2; dx += 16)
            biomes.add(level.m_204166_(new BlockPos(centerX + dx, 64, centerZ + dz)).m_203543_()
                    .map(k -> k.m_135782_().toString()).orElse("?"));
    }

    /** Adds a target mark to the stack's own decorations. */
    public static void m_77925_(ItemStack stack, BlockPos pos, String id, MapDecoration.Type type) {
        CompoundTag tag = stack.m_41784_();
        ListTag list = tag.m_128441_("Decorations") ? (ListTag) tag.get("Decorations") : new ListTag();
        CompoundTag mark = new CompoundTag();
        mark.m_128405_("type", type.ordinal());
        mark.m_128359_("id", id);
        mark.m_128347_("x", pos.m_123341_());
        mark.m_128347_("z", pos.m_123343_());
        mark.m_128347_("rot", 180.0);
        list.add(mark);
        tag.m_128365_("Decorations", list);
    }
}
