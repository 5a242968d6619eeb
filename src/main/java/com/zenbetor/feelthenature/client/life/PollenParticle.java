package com.zenbetor.feelthenature.client.life;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A mote of pollen: a tiny pale-yellow speck that lets the breeze carry it, sinks only
 * very slowly and fades in and out of the air — it drifts instead of falling.
 */
public class PollenParticle extends TextureSheetParticle {
	private final double windX;
	private final double windZ;

	PollenParticle(ClientLevel level, double x, double y, double z,
				   double windX, double windZ, SpriteSet sprites) {
		super(level, x, y, z);
		m_108335_(sprites);
		f_107663_ = 0.015f + f_107223_.m_188501_() * 0.015f;
		f_107225_ = 200 + f_107223_.m_188503_(200); // ten to twenty seconds of drifting
		f_107226_ = 0f;
		f_107219_ = false;
		f_107227_ = 1f; f_107228_ = 0.95f; f_107229_ = 0.62f;
		f_107230_ = 0f; // fades in
		this.windX = windX * 0.012;
		this.windZ = windZ * 0.012;
	}

	@Override
	public void m_5989_() {
		super.m_5989_();
		// The breeze owns it, with a little turbulence and a slight downward drift.
		f_107215_ = f_107215_ * 0.9 + windX * 0.1 + (f_107223_.m_188501_() - 0.5f) * 0.002f;
		// The 0.52 offset biases each step down by 0.00003, which settles near −0.0003 blocks per
		// tick.
		f_107216_ = f_107216_ * 0.9 + (f_107223_.m_188501_() - 0.52f) * 0.0015f;
		f_107217_ = f_107217_ * 0.9 + windZ * 0.1 + (f_107223_.m_188501_() - 0.5f) * 0.002f;
		// Fade in and out over a second and a half at each end.
		float life = Math.min(1f, Math.min(f_107224_ / 30f, (f_107225_ - f_107224_) / 30f));
		f_107230_ = 0.75f * life;
	}

	@Override
	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}

	public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level,
									   double x, double y, double z,
									   double dx, double dy, double dz) {
			// The dy component is ignored.
			return new PollenParticle(level, x, y, z, dx, dz, this.sprites);
		}
	}
}
