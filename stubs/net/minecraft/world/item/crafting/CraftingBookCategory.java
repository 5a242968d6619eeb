/* Stand-in for Minecraft's CraftingBookCategory (host). */
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory { BUILDING, REDSTONE, EQUIPMENT, MISC }
