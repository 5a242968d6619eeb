/* Stand-in for Forge's ModifiableBiomeInfo (host): the parts of a biome a modifier may change. */
package net.minecraftforge.common.world;

import net.minecraft.world.level.biome.Biome;

public final class ModifiableBiomeInfo {
    private ModifiableBiomeInfo() {}

    public static final class BiomeInfo {
        private BiomeInfo() {}

        public static final class Builder {
            private final Biome biome;

            public Builder(Biome biome) { this.biome = biome; }

            public Biome.BiomeSpecialEffects getSpecialEffects() { return biome.getModifiedSpecialEffects(); }

            public Biome.BiomeGenerationSettings getGenerationSettings() { return biome.m_47536_(); }
        }
    }
}
