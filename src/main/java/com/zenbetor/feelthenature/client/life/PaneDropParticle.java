/*
 * A client particle for a droplet on a pane that switches between held and sliding phases, driven
 * by a countdown. The constructor fixes size, tint and a first countdown. On each tick with the
 * countdown positive, velocity is zeroed and the tick ends early. Once it reaches zero, the drop
 * falls, drifts sideways along the pane and fades. Random stutters refill the countdown partway
 * down, and the provider takes the pane normal from the spawn velocity's x and z.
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
 * A droplet bead on a pane: a small, pale particle that first clings in place,
 * then slides down the surface with occasional pauses, wandering slightly along
 * the pane, and fades out near the end of its life.
 */
public class PaneDropParticle extends TextureSheetParticle {

    /**
     * Only whether each component is zero matters: a non-zero nz lets the drop drift along x, and
     * a non-zero nx lets it drift along z, so a pane facing ±x wanders in z.
     */
    private final double nx, nz;   // drop's outward normal: which axis we cling on
    /**
     * Ticks left to hold still; while positive, the tick skips fall, drift and fading.
     */
    private int clinging;

    PaneDropParticle(ClientLevel level, double x, double y, double z, double nx, double nz, SpriteSet sprites) {
        super(level, x, y, z);
        this.m_108335_(sprites);
        this.nx = nx;
        this.nz = nz;

        // Random scale from 0.05 up to just under 0.09 (0.05 plus up to 0.04).
        this.f_107663_ = 0.05F + this.f_107223_.m_188501_() * 0.04F;   // small bead
        this.f_107225_ = 80 + this.f_107223_.m_188503_(80);              // durable: cling→fall can take a while
        this.f_107226_ = 0F;
        this.f_107219_ = false;

        // Pale bluish tint, mostly opaque.
        this.f_107227_ = 0.85F;
        this.f_107228_ = 0.92F;
        this.f_107229_ = 1.0F;
        this.f_107230_ = 0.7F;

        this.f_107223_.m_188503_(20);
        this.clinging = 5 + this.f_107223_.m_188503_(20);   // first: beads up at the top before going
        // Starts at rest; only the tick sets movement, and only once the first hold runs out.
        this.f_107217_ = this.f_107216_ = this.f_107215_ = 0.0;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        if (this.clinging > 0) {          // ride the surface up top — no fall, no drift yet
            this.clinging--;
            // Velocity is zeroed on every held tick, so the drop stays put even if it was sliding
            // on the tick before a stutter began.
            this.f_107217_ = this.f_107216_ = this.f_107215_ = 0;
            return;
        }
        // About a 4% chance per sliding tick to start a new hold of 3 or more ticks; this tick
        // still slides, and the hold takes effect from the next one.
        if (this.f_107223_.m_188501_() < 0.04F) {
            this.clinging = 3 + this.f_107223_.m_188503_(10);   // stutter mid-descent: stops and re-beads, then slides on
        }
        this.f_107216_ = -(0.008 + this.f_107223_.m_188501_() * 0.01);   // steady fall
        // Drift is centred on zero: (r − 0.5) × 0.004 spans −0.002 to +0.002.
        double drift = (this.f_107223_.m_188501_() - 0.5F) * 0.004;   // wander along the surface it's clinging to
        // Both axes get the same drift value; if both normal components are zero, there is no
        // sideways drift.
        this.f_107215_ = (this.nz != 0) ? drift : 0;
        this.f_107217_ = (this.nx != 0) ? drift : 0;
        float f = (float) this.f_107224_ / this.f_107225_;                  // fades out in the final stretch
        // Alpha stays at 0.7 until 80% of the lifetime, then falls linearly to 0; e.g. at 90% it
        // is 0.7 × 0.1/0.2 = 0.35. It is only recomputed on sliding ticks.
        this.f_107230_ = 0.7F * (f > 0.8F ? (1.0F - f) / 0.2F : 1.0F);
    }

    @Override
    protected int m_6355_(float partialTick) {
        return 15728880;   // full bright: not darkened by the scene's lighting
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            // The spawn velocity's dx and dz are reused as the pane normal and dy is ignored, so
            // the drop starts still whatever velocity the spawner passes.
            return new PaneDropParticle(level, x, y, z, dx, dz, this.sprites);
        }
    }
}
