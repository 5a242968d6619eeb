/* Stand-in for Minecraft's SimpleCraftingRecipeSerializer (host): a serializer for a special recipe that reads only its category. */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CustomRecipe> implements RecipeSerializer<T> {
    public interface Factory<T extends CustomRecipe> {
        T m_247423_(ResourceLocation id, CraftingBookCategory category);
    }

    private final Factory<T> factory;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) { this.factory = factory; }

    @Override public T m_6729_(ResourceLocation id, JsonObject json) {
        String category = json.has("category") ? json.get("category").getAsString() : "misc";
        // An unknown category throws here, while the game falls back to misc.
        return factory.m_247423_(id, CraftingBookCategory.valueOf(category.toUpperCase(Locale.ROOT)));
    }
}
