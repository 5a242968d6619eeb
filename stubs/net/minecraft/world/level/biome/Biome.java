/* Stand-in for Minecraft's Biome (host): climate, precipitation, generation steps and music of a biome. */
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.Music;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class Biome {
    /** A biome list in data: one id, a "#tag", or a list of ids. */
    public static final Codec<HolderSet<Biome>> f_47432_ = HolderSet.codec(Registries.f_256952_);

    public enum Precipitation { NONE, RAIN, SNOW }

    public record ClimateSettings(boolean hasPrecipitation, float temperature, float f_47683_) {
    }

    private final ClimateSettings climate;
    private final BiomeGenerationSettings generation = new BiomeGenerationSettings();
    private final BiomeSpecialEffects effects = new BiomeSpecialEffects();

    public Biome(ClimateSettings climate) { this.climate = climate; }

    public ClimateSettings getModifiedClimateSettings() { return climate; }

    public BiomeGenerationSettings m_47536_() { return generation; }

    public BiomeSpecialEffects getModifiedSpecialEffects() { return effects; }

    public float m_47554_() { return climate.temperature(); }

    /** The temperature at a height: it falls above y = 80. */
    public float temperatureAt(BlockPos pos) {
        return m_47554_() - Math.max(0, pos.m_123342_() - 80) * 0.05F / 40.0F;
    }

    public boolean m_198904_(BlockPos pos) { return temperatureAt(pos) < 0.15F; }

    public Precipitation m_264600_(BlockPos pos) {
        if (!climate.hasPrecipitation()) return Precipitation.NONE;
        return m_198904_(pos) ? Precipitation.SNOW : Precipitation.RAIN;
    }

    /** The placed features of each generation step. */
    public static final class BiomeGenerationSettings {
        private final List<HolderSet<PlacedFeature>> steps = new ArrayList<>();

        public List<HolderSet<PlacedFeature>> m_47818_() { return steps; }
    }

    /** Sky, fog and music of a biome; here only the music. */
    public static final class BiomeSpecialEffects {
        private Optional<Music> music = Optional.empty();

        public Optional<Music> m_48008_() { return music; }

        public void m_48021_(Music music) { this.music = Optional.of(music); }
    }
}
