/* Stand-in for Minecraft's ParticleRenderType (host): how a particle is drawn. */
package net.minecraft.client.particle;

public final class ParticleRenderType {
    public static final ParticleRenderType f_107429_ = new ParticleRenderType("PARTICLE_SHEET_OPAQUE");
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("PARTICLE_SHEET_TRANSLUCENT");

    private final String name;

    private ParticleRenderType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
