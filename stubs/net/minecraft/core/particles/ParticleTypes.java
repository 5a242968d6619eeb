/* Stand-in for Minecraft's ParticleTypes (host): the game's own particles that the mod adds. */
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    /** The drip of water from a dripstone or leaf. */
    public static final SimpleParticleType f_175821_ = new SimpleParticleType(false);
}
