/* Stand-in for Minecraft's ServerLevel (host): the server's level, with its seed, chunk source and server. */
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunks;

    public ServerLevel(MinecraftServer server, ChunkGenerator generator, long seed) {
        super(generator, false);
        this.server = server;
        this.seed = seed;
        // The chunk cache made here builds its noise state without this seed, whereas the game
        // derives it from the world seed.
        this.chunks = new ServerChunkCache(generator);
    }

    @Override public ServerLevel m_6018_() { return this; }

    @Override public long m_7328_() { return seed; }

    public ServerChunkCache m_7726_() { return chunks; }

    public MinecraftServer m_7654_() { return server; }
}
