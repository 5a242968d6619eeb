/* Stand-in for Minecraft's WorldGenLevel (host): a level features are placed in, tied to its server level. */
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
    ServerLevel m_6018_();

    long m_7328_();
}
