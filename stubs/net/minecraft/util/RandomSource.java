/* Stand-in for Minecraft's RandomSource (host): the game's random numbers. */
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Simple(new Random()); }

    /** A seeded source, as the game makes for world generation. */
    static RandomSource m_216335_(long seed) { return new Simple(new Random(seed)); }

    float m_188501_();

    int m_188503_(int bound);

    boolean m_188499_();

    double m_188500_();

    long m_188505_();

    final class Simple implements RandomSource {
        private final Random random;

        Simple(Random random) { this.random = random; }

        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public long m_188505_() { return random.nextLong(); }
    }
}
