/* Stand-in for Minecraft's Climate (host): the sampler biome sources are asked with. */
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    public static final class Sampler {
    }
}
