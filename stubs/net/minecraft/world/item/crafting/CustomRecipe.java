/* Stand-in for Minecraft's CustomRecipe (host): a crafting recipe whose rule is code, not data. */
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class CustomRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final CraftingBookCategory category;

    protected CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
        this.id = id;
        this.category = category;
    }

    public ResourceLocation m_6423_() { return id; }

    public CraftingBookCategory m_245232_() { return category; }

    /**
     * Unlike the game, these abstract methods are separate from Recipe's m_5818_ and m_5874_.
     */
    public abstract boolean matches(CraftingContainer grid, Level level);

    public abstract ItemStack assemble(CraftingContainer grid, RegistryAccess access);
}
