/* Stand-in for Minecraft's Items (host): the game's own items that the mod and this host use. */
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    private Items() {}

    private static final MappedRegistry<Item> REGISTRY = BuiltInRegistries.registry(Registries.f_256913_);

    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item f_42615_ = reg("written_book", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42749_ = reg("leather", new Item(new Item.Properties()));
    public static final Item f_42573_ = reg("filled_map", new MapItem(new Item.Properties()));
    public static final Item STICK = reg("stick", new Item(new Item.Properties()));
    /** The dye of each colour. */
    public static final Map<DyeColor, DyeItem> DYES = new EnumMap<>(DyeColor.class);

    static {
        for (DyeColor c : DyeColor.values()) DYES.put(c, reg(c.m_41065_() + "_dye", new DyeItem(c, new Item.Properties())));
    }

    private static <T extends Item> T reg(String id, T item) {
        REGISTRY.register(new ResourceLocation(id), item);
        return item;
    }

    /** Loads this class, so the items are registered. */
    public static void bootstrap() {
    }
}
