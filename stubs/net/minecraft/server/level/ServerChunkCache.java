/* Stand-in for Minecraft's ServerChunkCache (host): a level's chunk generator and noise state. */
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ChunkGenerator generator;
    private final RandomState random = new RandomState();

    public ServerChunkCache(ChunkGenerator generator) { this.generator = generator; }

    public ChunkGenerator m_8481_() { return generator; }

    public RandomState m_214994_() { return random; }
}
