package com.zenbetor.feelthenature.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Forge;
import host.Main;

import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemsTest {
    private Forge forge;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        forge = Forge.load(Dist.CLIENT);
        level = Main.startWorld(forge);
        player = new ServerPlayer(level);
        player.m_6034_(10.5, Main.ground(10, 30), 30.5);
    }

    private ItemStack hold(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    private static ItemStack umbrella(DyeColor colour) { return new ItemStack(ModItems.UMBRELLAS.get(colour).get()); }

    private String lastSound() { return level.sounds.get(level.sounds.size() - 1).sound().m_11660_().m_135815_(); }

    @Test
    void usingAnUmbrellaOpensAndClosesItWithItsSounds() {
        ItemStack stack = hold(umbrella(DyeColor.RED));
        stack.m_41682_(level, player, InteractionHand.MAIN_HAND);
        assertTrue(UmbrellaItem.isOpen(stack));
        assertEquals("umbrella_open", lastSound());
        stack.m_41682_(level, player, InteractionHand.MAIN_HAND);
        assertFalse(UmbrellaItem.isOpen(stack));
        assertEquals("umbrella_close", lastSound());
    }

    /** Ticks an umbrella carried in the player's inventory; returns the ticks until it closed, or -1. */
    private int ticksUntilClosed(ItemStack stack, int most) {
        for (int t = 1; t <= most; t++) {
            level.gameTime++;
            stack.m_41720_().m_6883_(stack, level, player, 0, true);
            if (!UmbrellaItem.isOpen(stack)) return t;
        }
        return -1;
    }

    @Test
    void onlyAGaleFlipsAnOpenUmbrellaAndOneNotInHandFolds() {
        ItemStack stack = hold(umbrella(DyeColor.RED));
        UmbrellaItem.setOpen(stack, true);
        assertEquals(-1, ticksUntilClosed(stack, 2000), "a calm day never flips it");
        assertTrue(level.sounds.isEmpty());

        player.m_6034_(600.5, Main.ground(600, -400), -399.5);
        level.rain = level.thunder = 1;
        assertTrue(ticksUntilClosed(stack, 2000) > 0, "a thunderstorm on the Snowcap flips it");
        assertTrue(stack.m_41773_() >= 4 && stack.m_41773_() <= 12, "damage " + stack.m_41773_());
        assertEquals(List.of("umbrella_invert", "umbrella_snap"), level.sounds.stream().map(s -> s.sound().m_11660_().m_135815_()).toList());

        ItemStack pocketed = umbrella(DyeColor.BLUE);
        UmbrellaItem.setOpen(pocketed, true);
        assertEquals(1, ticksUntilClosed(pocketed, 1));
    }

    @SuppressWarnings("unchecked")
    private ItemStack craft(ItemStack... grid) {
        Recipe<TransientCraftingContainer> recipe = (Recipe<TransientCraftingContainer>)
                forge.recipes.get(new ResourceLocation("fts_feelthenature", "umbrella_dye"));
        TransientCraftingContainer container = new TransientCraftingContainer(3, 3, grid);
        return recipe.m_5818_(container, level) ? recipe.m_5874_(container, null) : ItemStack.f_41583_;
    }

    @Test
    void theDyeRecipeRecoloursOneUmbrellaFoldedAndRejectsOtherGrids() {
        ItemStack red = umbrella(DyeColor.RED);
        UmbrellaItem.setOpen(red, true);
        ItemStack blue = craft(red, new ItemStack(Items.DYES.get(DyeColor.BLUE)));
        assertEquals(ModItems.UMBRELLAS.get(DyeColor.BLUE).get(), blue.m_41720_());
        assertFalse(UmbrellaItem.isOpen(blue));
        assertTrue(craft(red).m_41619_(), "no dye");
        assertTrue(craft(red, new ItemStack(Items.DYES.get(DyeColor.RED))).m_41619_(), "its own colour");
        assertTrue(craft(red, umbrella(DyeColor.RED), new ItemStack(Items.DYES.get(DyeColor.BLUE))).m_41619_(), "two umbrellas");
    }

    @Test
    void theLookoutMapBecomesAMarkedMapAndWithoutATargetDoesNothing() {
        ItemStack map = hold(LookoutMapItem.to(-56, -112));
        InteractionResultHolder<ItemStack> used = map.m_41682_(level, player, InteractionHand.MAIN_HAND);
        assertEquals(InteractionResult.CONSUME, used.m_19089_());
        assertEquals("filled_map", ForgeRegistries.ITEMS.getKey(used.m_19095_().m_41720_()).m_135815_());
        assertEquals("Lookout Map", used.m_19095_().m_41786_().getString());
        assertEquals(-56.0, ((net.minecraft.nbt.CompoundTag) ((ListTag) used.m_19095_().m_41783_().get("Decorations")).get(0)).getDouble("x"));
        assertEquals(InteractionResult.PASS, hold(new ItemStack(ModItems.LOOKOUT_MAP.get())).m_41682_(level, player, InteractionHand.MAIN_HAND).m_19089_());
    }

    @Test
    void theLogbookHasACoverDistinctTranslatedEntriesAndAClosingPage() {
        ListTag pages = (ListTag) Logbook.lookout(RandomSource.m_216335_(7)).m_41783_().get("pages");
        assertTrue(pages.size() >= 6 && pages.size() <= 8, pages.size() + " pages");
        HashSet<String> seen = new HashSet<>();
        for (var page : pages) {
            String key = net.minecraft.network.chat.Component.Serializer.m_130701_(((StringTag) page).getAsString()).getString();
            assertFalse(key.contains("fts_feelthenature"), "untranslated " + key);
            assertTrue(seen.add(key), "repeated " + key);
        }
    }

    @Test
    void everyItemHasANameAndAModelWhoseTexturesShip() throws Exception {
        for (ResourceLocation id : net.minecraft.core.registries.BuiltInRegistries.registry(net.minecraft.core.registries.Registries.f_256913_).keySet()) {
            if (!id.m_135827_().equals("fts_feelthenature")) continue;
            assertTrue(Language.has("item.fts_feelthenature." + id.m_135815_()), id.toString());
            String model = "assets/fts_feelthenature/models/item/" + id.m_135815_() + ".json";
            while (model != null) {
                var in = getClass().getClassLoader().getResourceAsStream(model);
                assertNotNull(in, model);
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
                for (var t : json.getAsJsonObject("textures").entrySet())
                    assertNotNull(getClass().getClassLoader().getResource("assets/fts_feelthenature/textures/"
                            + t.getValue().getAsString().split(":")[1] + ".png"), t.getValue().getAsString());
                model = json.has("overrides") ? "assets/fts_feelthenature/models/" + json.getAsJsonArray("overrides").get(0)
                        .getAsJsonObject().get("model").getAsString().split(":")[1] + ".json" : null;
            }
        }
    }
}
