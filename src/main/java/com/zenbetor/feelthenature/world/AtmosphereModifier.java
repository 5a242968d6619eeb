/*
 * Biome modifier built from data: the codec decodes a biome set and an optional music entry, and
 * modify applies that music to each matching biome's special effects.
 */
package com.zenbetor.feelthenature.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.sounds.Music;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;

/**
 * Sets the background music of the given biomes, if a music entry is present.
 */
public record AtmosphereModifier(HolderSet<Biome> biomes, Optional<Music> music) implements BiomeModifier {

    /**
     * A missing "music" field decodes as an empty Optional, which leaves the modifier with nothing
     * to change.
     */
    public static final Codec<AtmosphereModifier> CODEC = RecordCodecBuilder.create(i -> i.group(
            Biome.f_47432_.fieldOf("biomes").forGetter(AtmosphereModifier::biomes),
            Music.f_11620_.optionalFieldOf("music").forGetter(AtmosphereModifier::music)
    ).apply(i, AtmosphereModifier::new));

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Other phases and biomes outside the set pass through untouched, so the music is set at
        // most once per matching biome.
        if (phase == Phase.MODIFY && biomes.m_203333_(biome)) {
            music.ifPresent(m -> builder.getSpecialEffects().m_48021_(m));
        }
    }

    @Override
    public Codec<? extends BiomeModifier> codec() {
        // Returns the codec held under ModRegistries.ATMOSPHERE, which identifies this modifier's
        // type.
        return ModRegistries.ATMOSPHERE.get();
    }
}
