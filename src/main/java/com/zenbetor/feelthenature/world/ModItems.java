/*
 * Declares the mod's item and recipe-serializer deferred registers and their entries: a lookout
 * map, one umbrella per dye color and the umbrella dye recipe serializer. As a mod-bus subscriber,
 * it also adds every umbrella to one creative tab. The registers take effect only once
 * ModRegistries.register attaches them to the mod event bus.
 */
package com.zenbetor.feelthenature.world;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "fts_feelthenature", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModItems {
    private ModItems() {}

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.f_256913_, "fts_feelthenature");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPES =
            DeferredRegister.create(Registries.f_256764_, "fts_feelthenature");
    public static final RegistryObject<SimpleCraftingRecipeSerializer<UmbrellaDyeRecipe>> UMBRELLA_DYE =
            RECIPES.register("umbrella_dye", () -> new SimpleCraftingRecipeSerializer<>(UmbrellaDyeRecipe::new));

    /**
     * Passed to m_41503_ for every umbrella, so all colors share this one value.
     */
    private static final int UMBRELLA_WEAR = 96;

    public static final RegistryObject<LookoutMapItem> LOOKOUT_MAP = ITEMS.register("lookout_map",
            () -> new LookoutMapItem(new Item.Properties().m_41487_(1)));

    /** One umbrella item per dye color. */
    public static final Map<DyeColor, RegistryObject<UmbrellaItem>> UMBRELLAS = new EnumMap<>(DyeColor.class);

    static {
        // Runs during class initialization, after UMBRELLAS is created above. Each color's
        // registry name is "umbrella_" followed by its m_41065_ value.
        for (DyeColor color : DyeColor.values())
            UMBRELLAS.put(color, ITEMS.register("umbrella_" + color.m_41065_(),
                    () -> new UmbrellaItem(color, new Item.Properties().m_41503_(UMBRELLA_WEAR))));
    }

    @SubscribeEvent
    public static void tabs(BuildCreativeModeTabContentsEvent event) {
        // Other tabs get nothing from this handler, and it adds the lookout map to no tab.
        if (event.getTabKey() != CreativeModeTabs.f_256869_) return;
        for (DyeColor color : DyeColor.values())
            event.accept(UMBRELLAS.get(color));
    }
}
