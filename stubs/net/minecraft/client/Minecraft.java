/* Stand-in for Minecraft's Minecraft (host): the client, with its level, player, options, sound manager and particle engine. */
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;

public final class Minecraft {
    /**
     * Made once when the class loads, unlike the game, where the client's constructor sets the
     * instance at startup.
     */
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    private final SoundManager sounds = new SoundManager();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    private final BlockRenderDispatcher blocks = new BlockRenderDispatcher();
    private final BlockColors colors = new BlockColors();
    public boolean paused;

    public static Minecraft m_91087_() { return INSTANCE; }

    public SoundManager m_91106_() { return sounds; }

    public boolean m_91104_() { return paused; }

    public BlockRenderDispatcher m_91289_() { return blocks; }

    public BlockColors m_91298_() { return colors; }
}
