/* Stand-in for Minecraft's Half (host): values of a block state property. */
package net.minecraft.world.level.block.state.properties;

public enum Half { TOP, BOTTOM }
