/* Stand-in for Minecraft's TextureSheetParticle (host): a flat particle drawn with a sprite of the particle atlas. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    protected TextureAtlasSprite f_108321_;
    protected float f_107663_ = 0.1F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    protected void m_108337_(TextureAtlasSprite sprite) { this.f_108321_ = sprite; }

    protected void m_108335_(SpriteSet sprites) { m_108337_(sprites.m_213979_(f_107223_)); }

    protected float m_5970_() { return f_108321_.m_118409_(); }

    protected float m_5952_() { return f_108321_.m_118410_(); }

    protected float m_5951_() { return f_108321_.m_118411_(); }

    protected float m_5950_() { return f_108321_.m_118412_(); }

    /** The sprite's corners as drawn: u0, u1, v0, v1. */
    public float[] uv() { return new float[] {m_5970_(), m_5952_(), m_5951_(), m_5950_()}; }

    public TextureAtlasSprite sprite() { return f_108321_; }
}
