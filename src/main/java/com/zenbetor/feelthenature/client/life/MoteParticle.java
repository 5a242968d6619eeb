/*
 * A mote particle built by Provider from a sprite set: the constructor seeds its fields and a
 * random shimmer phase, and each tick damps and nudges f_107215_, f_107216_ and f_107217_ and
 * recomputes f_107230_ from a fade ramp times a sine shimmer.
 */
package com.zenbetor.feelthenature.client.life;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** One sunlit mote: a pixel that hangs in the air, barely drifting, fading in and
 *  out so spawns and despawns are invisible. */
public class MoteParticle extends TextureSheetParticle {
    /**
     * A random phase from 0 to about 2π, so motes spawned together shimmer out of step.
     */
    private final float glint;

    MoteParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z);
        m_108335_(sprites);
        f_107663_ = 0.025f + f_107223_.m_188501_() * 0.02f;
        // Between 160 and 319.
        f_107225_ = 160 + f_107223_.m_188503_(160);
        f_107226_ = 0;
        f_107219_ = false;
        f_107227_ = 1.0f;
        f_107228_ = 0.96f;
        f_107229_ = 0.82f;
        f_107230_ = 0f;
        glint = f_107223_.m_188501_() * 6.28f;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Each field keeps 90% of its value plus a random nudge of at most 0.0006, or 0.0005 for
        // f_107216_.
        f_107215_ = f_107215_ * 0.9 + (f_107223_.m_188501_() - 0.5f) * 0.0012f;
        f_107216_ = f_107216_ * 0.9 + (f_107223_.m_188501_() - 0.5f) * 0.001f;
        f_107217_ = f_107217_ * 0.9 + (f_107223_.m_188501_() - 0.5f) * 0.0012f;
        // With f_107225_ = 200 and f_107224_ = 20, life = min(1, 0.5, 4.5) = 0.5.
        float life = Math.min(1f, Math.min(f_107224_ / 40f, (f_107225_ - f_107224_) / 40f));
        // Shimmer swings between 0.45 and 1.0, so f_107230_ peaks at 0.8.
        float shimmer = 0.45f + 0.55f * (0.5f + 0.5f * (float) Math.sin(glint + f_107224_ * 0.12f));
        f_107230_ = 0.8f * life * shimmer;
    }

    @Override
    protected int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double dx, double dy, double dz) {
            return new MoteParticle(level, x, y, z, sprites);
        }
    }
}
