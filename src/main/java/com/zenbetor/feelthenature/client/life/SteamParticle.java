/*
 * A client particle for a rising puff whose size, peak opacity, lifetime and starting angle are
 * randomised per instance, then shaped each tick from its age fraction. Velocity is eased toward a
 * fixed wind target and a small upward terminal speed, with jitter added each tick. Meanwhile the
 * size grows and alpha ramps up then down. The provider supplies the wind from the spawn
 * velocity's x and z.
 */
package com.zenbetor.feelthenature.client.life;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A puff of steam/vapor rising off the ground: pale, translucent, slowly
 * spinning and expanding as it rises, fading in and then out. Wind carries it
 * sideways; a touch of buoyancy and a gentle random drift give it the churn of
 * real steam.
 */
public class SteamParticle extends TextureSheetParticle {

    /**
     * Target horizontal speed: the spawn wind scaled by 0.006, which the tick eases velocity
     * toward.
     */
    private final double windX, windZ;
    private final float size;      // spawn size — particles vary in size
    private final float peak;      // peak opacity — varies so each reads distinct

    SteamParticle(ClientLevel level, double x, double y, double z, double windX, double windZ, SpriteSet sprites) {
        super(level, x, y, z);
        this.m_108335_(sprites);

        // Varied apparent sizes: a big base (1.1–2.1) picked per particle.
        this.size = 1.1f + this.f_107223_.m_188501_() * 1.0f;
        // The scale starts at the stored base; the tick later multiplies this base rather than the
        // current scale, so growth does not compound.
        this.f_107663_ = this.size;
        // 70 plus a random extra; the tick's age fraction divides by this.
        this.f_107225_ = 70 + this.f_107223_.m_188503_(60);   // ~3.5–6.5 s
        this.f_107226_ = 0f;
        this.f_107219_ = false;

        // Whitish vapor, starting invisible and fading in.
        this.f_107227_ = 0.93f;
        this.f_107228_ = 0.95f;
        this.f_107229_ = 1.0f;
        // Alpha starts at 0 so the puff fades in; the tick sets the real value.
        this.f_107230_ = 0f;
        // Per-particle peak opacity (0.16–0.30) so puffs vary in strength.
        this.peak = 0.16f + this.f_107223_.m_188501_() * 0.14f;

        // Random starting angle for the slow spin.
        this.f_107231_ = this.f_107204_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2f);
        this.windX = windX * 0.006;   // gust → puffs lean gently into the wind
        this.windZ = windZ * 0.006;
        // Initial rise of 0.005–0.011; the tick pulls it toward a terminal speed of about 0.0067.
        this.f_107216_ = 0.005 + this.f_107223_.m_188501_() * 0.006;   // slow buoyant rise
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Drift with the wind, gently rising + expanding + swirling as it dissipates.
        this.f_107215_ = this.f_107215_ * 0.92 + this.windX * 0.08 + (this.f_107223_.m_188501_() - 0.5F) * 0.0015F;
        // Fixed point: v = 0.985v + 0.0001 gives v = 0.0001/0.015 ≈ 0.0067, so fast starters slow
        // down and slow ones speed up.
        this.f_107216_ = this.f_107216_ * 0.985 + 0.0001;            // keeps rising (no gravity)
        // Same easing as x: v = 0.92v + 0.08w settles at w, the scaled wind, plus jitter of at
        // most ±0.00075 per tick.
        this.f_107217_ = this.f_107217_ * 0.92 + this.windZ * 0.08 + (this.f_107223_.m_188501_() - 0.5F) * 0.0015F;
        // The value is copied before this tick's increment, so after each tick f_107204_ trails
        // f_107231_ by one 0.004 step.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += 0.004f;   // slow continuous spin

        float p = (float) this.f_107224_ / this.f_107225_;
        // Grows linearly from the base to 1.9× at end of life; e.g. a base of 1.5 reaches 2.175 at
        // p = 0.5.
        this.f_107663_ = this.size * (1f + 0.9f * p);            // expand as it dissipates
        // Both branches equal peak at p = 0.25, so alpha rises linearly to the peak over the first
        // quarter and falls linearly to 0 over the rest; e.g. peak 0.2 at p = 0.625 gives 0.2 ×
        // 0.375/0.75 = 0.1.
        this.f_107230_ = this.peak * (p < 0.25f ? p / 0.25f : (1f - p) / 0.75f); // fade in, then fade out
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            // dx and dz carry the wind, not a velocity; dy is ignored, and the initial rise comes
            // from the constructor.
            return new SteamParticle(level, x, y, z, dx, dz, this.sprites);
        }
    }
}
