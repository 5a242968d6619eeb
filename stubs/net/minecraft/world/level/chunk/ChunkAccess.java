/* Stand-in for Minecraft's ChunkAccess (host): a chunk and how far it has been generated. */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public record ChunkAccess(ChunkPos pos, ChunkStatus status) {
    public ChunkStatus m_6415_() { return status; }
}
