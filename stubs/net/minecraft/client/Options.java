/* Stand-in for Minecraft's Options (host): the client options the mod reads. */
package net.minecraft.client;

public final class Options {
    /** Whether the debug screen (F3) is shown. */
    public boolean f_92063_;
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);

    public OptionInstance<ParticleStatus> m_231929_() { return particles; }
}
