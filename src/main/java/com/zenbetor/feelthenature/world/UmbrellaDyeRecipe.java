/*
 * Recolors an umbrella in a crafting grid by scanning every slot, taking the first UmbrellaItem
 * stack and the first DyeItem's color, and building the matching umbrella from ModItems.UMBRELLAS.
 * matches runs the full assemble pass and accepts the grid only when the result is not m_41619_,
 * so both share one rule. The Container-typed overrides cast to CraftingContainer and forward to
 * these methods.
 */
package com.zenbetor.feelthenature.world;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Dyes umbrellas in a crafting grid: exactly one umbrella plus exactly one
 * dye item, producing a single recolored umbrella that keeps the original's
 * tag and comes out folded.
 */
public class UmbrellaDyeRecipe extends CustomRecipe {

    public UmbrellaDyeRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    @Override
    public boolean matches(CraftingContainer grid, Level level) {
        // assemble never reads its RegistryAccess, so null is passed here.
        return !assemble(grid, null).m_41619_();
    }

    @Override
    public ItemStack assemble(CraftingContainer grid, RegistryAccess access) {
        ItemStack umbrella = ItemStack.f_41583_;
        DyeColor dye = null;
        // A second umbrella, a second dye or any other item fails the whole grid at once;
        // umbrella, red dye and a stick returns f_41583_ when the stick is reached.
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack slot = grid.m_8020_(i);
            if (slot.m_41619_()) continue;
            if (slot.m_41720_() instanceof UmbrellaItem && umbrella.m_41619_()) {
                umbrella = slot;
            } else if (slot.m_41720_() instanceof DyeItem d && dye == null) {
                dye = d.m_41089_();
            } else {
                return ItemStack.f_41583_; // two umbrellas, two dyes, or junk
            }
        }
        if (umbrella.m_41619_() || dye == null || ((UmbrellaItem) umbrella.m_41720_()).color == dye) {
            return ItemStack.f_41583_; // no-op dyes (same color) don't craft
        }
        ItemStack out = new ItemStack(ModItems.UMBRELLAS.get(dye).get());
        // The tag is applied before setOpen, so the folded state is written last.
        if (umbrella.m_41782_()) out.m_41751_(umbrella.m_41783_().m_6426_());
        UmbrellaItem.setOpen(out, false); // dyed umbrellas ship folded
        return out;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two slots are the least that fit one umbrella and one dye; a 1x2 grid gives 2 and
        // passes.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModItems.UMBRELLA_DYE.get();
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        // The cast assumes callers pass a CraftingContainer.
        return assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
}
