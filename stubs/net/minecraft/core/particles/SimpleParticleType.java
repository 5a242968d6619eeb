/* Stand-in for Minecraft's SimpleParticleType (host): a particle with no options, its own options. */
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    private final Codec<SimpleParticleType> codec = Codec.STRING.xmap(s -> this, t -> "");

    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter, (type, text) -> (SimpleParticleType) type); }

    @Override public SimpleParticleType m_6012_() { return this; }

    @Override public Codec<SimpleParticleType> m_7652_() { return codec; }
}
