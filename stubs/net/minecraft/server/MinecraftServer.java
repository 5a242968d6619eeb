/* Stand-in for Minecraft's MinecraftServer (host): holds the registries and the overworld. */
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final RegistryAccess registries = new RegistryAccess();
    private ServerLevel overworld;

    public RegistryAccess m_206579_() { return registries; }

    public ServerLevel m_129783_() { return overworld; }

    public void setOverworld(ServerLevel overworld) { this.overworld = overworld; }
}
