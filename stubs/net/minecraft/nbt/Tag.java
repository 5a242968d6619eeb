/* Stand-in for Minecraft's NBT Tag (host): one node of the game's save data. */
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
