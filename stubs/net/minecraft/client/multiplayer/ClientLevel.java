/* Stand-in for Minecraft's ClientLevel (host): the client's level, on its own or as the view of a server level; particles added to it are made by the particle engine. */
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ClientLevel extends Level {
    public ClientLevel(ChunkGenerator generator) { super(generator, true); }

    /** The client's view of the integrated server's level. */
    public ClientLevel(Level server) { super(server); }

    @Override public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(options, x, y, z, dx, dy, dz);
        Minecraft.m_91087_().f_91061_.m_107370_(this, options, x, y, z, dx, dy, dz);
    }
}
