/* Stand-in for Minecraft's ChunkStatus (host): the steps of chunk generation, in order. */
package net.minecraft.world.level.chunk;

public final class ChunkStatus {
    public static final ChunkStatus EMPTY = new ChunkStatus(0);
    public static final ChunkStatus f_62322_ = new ChunkStatus(7);
    public static final ChunkStatus FEATURES = new ChunkStatus(8);
    public static final ChunkStatus FULL = new ChunkStatus(12);

    private final int index;

    private ChunkStatus(int index) { this.index = index; }

    public boolean m_62427_(ChunkStatus other) { return index >= other.index; }
}
