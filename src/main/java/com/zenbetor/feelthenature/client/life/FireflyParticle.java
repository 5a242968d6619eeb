package com.zenbetor.feelthenature.client.life;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A firefly: a small yellow-green light that flashes on a slow cycle and stays dim in
 * between, drifting with almost no inertia under small random impulses. It renders at
 * full brightness, lighting itself in a dark wood.
 */
public class FireflyParticle extends TextureSheetParticle {
	private final float phase;
	private final float rate;

	FireflyParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
		super(level, x, y, z);
		m_108335_(sprites);
		f_107663_ = 0.045f + f_107223_.m_188501_() * 0.03f;
		f_107225_ = 160 + f_107223_.m_188503_(200); // eight to eighteen seconds: they wander off
		f_107226_ = 0f;
		f_107219_ = false; // drifts through blocks
		f_107227_ = 0.78f; f_107228_ = 1f; f_107229_ = 0.32f;
		phase = f_107223_.m_188501_() * 6.283f;
		// One flash lasts 2π/rate ticks: 63 ticks at rate 0.1, and 35 ticks at 0.18.
		rate = 0.1f + f_107223_.m_188501_() * 0.08f; // roughly two to three seconds per flash
		f_107215_ = (f_107223_.m_188501_() - 0.5f) * 0.02f;
		f_107216_ = (f_107223_.m_188501_() - 0.5f) * 0.01f;
		f_107217_ = (f_107223_.m_188501_() - 0.5f) * 0.02f;
		f_107230_ = 0f; // fades in over its first second
	}

	@Override
	public void m_5989_() {
		super.m_5989_();
		// A wander: small random impulses, damped each tick.
		f_107215_ = (f_107215_ + (f_107223_.m_188501_() - 0.5f) * 0.006f) * 0.95f;
		f_107216_ = (f_107216_ + (f_107223_.m_188501_() - 0.5f) * 0.004f) * 0.95f;
		f_107217_ = (f_107217_ + (f_107223_.m_188501_() - 0.5f) * 0.006f) * 0.95f;
		// One flash per cycle, sharpened by the cube, over a faint glow; faded in and out
		// at the ends of its life.
		float flash = (float) Math.max(0, Math.sin(f_107224_ * rate + phase));
		// Ramps 0→1 over the first and last 20 ticks. For example, at age 10 life is 0.5.
		float life = Math.min(1f, Math.min(f_107224_ / 20f, (f_107225_ - f_107224_) / 20f));
		// Cubing keeps most of the cycle near the 0.08 glow. For example, sin 0.5 gives alpha 0.08
		// + 0.92×0.125 ≈ 0.195.
		f_107230_ = (0.08f + 0.92f * flash * flash * flash) * life;
	}

	@Override
	public ParticleRenderType m_7556_() {
		// Translucent, so the changing alpha actually shows.
		return ParticleRenderType.f_107431_;
	}

	@Override
	protected int m_6355_(float partialTick) {
		// Packed light with block and sky both at 15.
		return 0xF000F0; // it lights itself
	}

	public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level,
									   double x, double y, double z,
									   double dx, double dy, double dz) {
			// The velocity arguments are ignored; every firefly starts with its own random
			// velocity.
			return new FireflyParticle(level, x, y, z, this.sprites);
		}
	}
}
