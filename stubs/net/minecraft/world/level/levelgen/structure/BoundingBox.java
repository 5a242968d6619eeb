/* Stand-in for Minecraft's BoundingBox (host): a box of blocks, corners included. */
package net.minecraft.world.level.levelgen.structure;

public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
}
