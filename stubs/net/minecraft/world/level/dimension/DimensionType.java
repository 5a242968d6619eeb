/* Stand-in for Minecraft's DimensionType (host): whether a dimension has a sky. */
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_) {
    public static final DimensionType OVERWORLD = new DimensionType(true);
}
