/* Stand-in for Minecraft's BlockRenderDispatcher (host). */
package net.minecraft.client.renderer.block;

public final class BlockRenderDispatcher {
    private final BlockModelShaper shaper = new BlockModelShaper();

    public BlockModelShaper m_110907_() { return shaper; }
}
