package com.zenbetor.feelthenature.client.life;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A leaf released from the canopy: the leaf block's own particle sprite, tinted with the
 * block's colour at its position, swaying on a slow sine as it meets the wind and fading
 * out once it lands. The block-particle option carries the leaf block; the sprite and
 * tint are taken from it here.
 */
public class FallingLeafParticle extends TextureSheetParticle {
	private final float uOffset;
	private final float vOffset;
	private final float swing;
	private final float phase;
	private final double windX;
	private final double windZ;
	private int grounded;

	FallingLeafParticle(ClientLevel level, double x, double y, double z,
						double windX, double windZ, BlockState state) {
		super(level, x, y, z);
		Minecraft mc = Minecraft.m_91087_();
		// The sprite is the block model's particle icon for this exact state.
		m_108337_(mc.m_91289_().m_110907_().m_110882_(state));
		// Tint index 0 is the block colour at the spawn position. -1 means untinted, so the
		// default white stays.
		int tint = mc.m_91298_().m_92577_(state, level, BlockPos.m_274561_(x, y, z), 0);
		if (tint != -1) {
			// Unpacks 0xRRGGBB into 0–1 channels. For example, 0x48 red becomes about 0.28.
			f_107227_ = (tint >> 16 & 255) / 255f;
			f_107228_ = (tint >> 8 & 255) / 255f;
			f_107229_ = (tint & 255) / 255f;
		}
		f_107663_ = 0.07f + f_107223_.m_188501_() * 0.05f;
		f_107225_ = 400; // an upper bound; landing usually ends it first
		f_107226_ = 0.0035f;
		f_107219_ = true;
		f_172258_ = 0.92f;
		// The offsets run 0–3 in quarter-sprite steps, so U runs from offset×4 to (offset+1)×4 of
		// 16. For example, 1.5 gives 6–10.
		uOffset = f_107223_.m_188501_() * 3f; // a random quarter-sized patch of the sprite
		vOffset = f_107223_.m_188501_() * 3f;
		swing = 0.015f + f_107223_.m_188501_() * 0.02f;
		phase = f_107223_.m_188501_() * 6.283f;
		// This is added to the velocity every tick, not once.
		this.windX = windX * 0.008;
		this.windZ = windZ * 0.008;
		f_107216_ = -0.01; // a small downward dart off the branch
	}

	@Override
	public void m_5989_() {
		super.m_5989_();
		// Ground contact is known only after super.tick() has moved the particle this tick.
		if (f_107218_) {
			// Lie where it landed and fade out over two seconds.
			f_107217_ = 0; f_107215_ = 0;
			if (++grounded > 40) m_107274_();
			// Alpha falls linearly over 40 ticks, and the particle is removed on tick 41 after
			// landing.
			f_107230_ = Math.max(0f, 1f - grounded / 40f);
			return;
		}
		// Sway on a slow sine, carried by the wind.
		double s = Math.sin(f_107224_ * 0.12 + phase);
		f_107215_ = s * swing + windX;
		f_107217_ = Math.cos(f_107224_ * 0.09 + phase) * swing * 0.6 + windZ;
		// Both bounds are negative, so max() caps the downward speed near 0.045–0.055 blocks per
		// tick while gravity builds up.
		f_107216_ = Math.max(f_107216_, -0.045 - Math.abs(s) * 0.01); // cap the fall speed
	}

	@Override
	public ParticleRenderType m_7556_() {
		// Block sprites live on the block atlas, so this particle must render on the terrain
		// sheet.
		return ParticleRenderType.f_107429_;
	}

	/**
	 * Sample a quarter-sized patch of the block sprite, as the vanilla terrain particle does,
	 * instead of the whole texture.
	 */
	@Override
	protected float m_5970_() {
		return f_108321_.m_118367_((uOffset + 1f) / 4f * 16);
	}

	@Override
	protected float m_5952_() {
		return f_108321_.m_118367_(uOffset / 4f * 16f);
	}

	@Override
	protected float m_5951_() {
		return f_108321_.m_118393_(vOffset / 4f * 16f);
	}

	@Override
	protected float m_5950_() {
		return f_108321_.m_118393_((vOffset + 1f) / 4f * 16f);
	}

	public static final class Provider implements ParticleProvider<BlockParticleOption> {
		@Override
		public Particle m_6966_(BlockParticleOption type, ClientLevel level,
									   double x, double y, double z,
									   double dx, double dy, double dz) {
			// The dy component is dropped; only horizontal wind reaches the leaf.
			return new FallingLeafParticle(level, x, y, z, dx, dz, type.m_123642_());
		}
	}
}
