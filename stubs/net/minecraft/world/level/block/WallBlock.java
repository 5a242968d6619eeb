/* Stand-in for Minecraft's WallBlock (host): a stone wall. */
package net.minecraft.world.level.block;

public class WallBlock extends Block {
    public WallBlock(Traits traits) { super(traits); }
}
