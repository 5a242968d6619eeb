/* Stand-in for Minecraft's ParticleOptions (host): what a particle to spawn is. */
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();

    /** Reads a particle's options from its command form. */
    interface Deserializer<T extends ParticleOptions> {
        T fromCommand(ParticleType<T> type, String text);
    }
}
