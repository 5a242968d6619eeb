/* Stand-in for Forge's forge:add_features biome modifier (host): adds placed features to a step of the given biomes. */
package net.minecraftforge.common.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Adds features to one generation step of the matching biomes, padding the step list with empty
 * sets until that step exists.
 */
public record AddFeaturesBiomeModifier(HolderSet<Biome> biomes, HolderSet<PlacedFeature> features, String step) implements BiomeModifier {
    public static final Codec<AddFeaturesBiomeModifier> CODEC = RecordCodecBuilder.create(i -> i.group(
            Biome.f_47432_.fieldOf("biomes").forGetter(AddFeaturesBiomeModifier::biomes),
            HolderSet.codec(Registries.f_256988_).fieldOf("features").forGetter(AddFeaturesBiomeModifier::features),
            Codec.STRING.fieldOf("step").forGetter(AddFeaturesBiomeModifier::step)
    ).apply(i, AddFeaturesBiomeModifier::new));

    /** The generation steps, in order. */
    public static final List<String> STEPS = List.of("raw_generation", "lakes", "local_modifications", "underground_structures",
            "surface_structures", "strongholds", "underground_ores", "underground_decoration", "fluid_springs",
            "vegetal_decoration", "top_layer_modification");

    /**
     * Unlike Forge, where step is a decoration enum checked on decode, any string is accepted
     * here; an unknown step has index -1 and fails only when modify reads that index.
     */
    @Override public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        if (phase != Phase.ADD || !biomes.m_203333_(biome)) return;
        List<HolderSet<PlacedFeature>> steps = builder.getGenerationSettings().m_47818_();
        while (steps.size() <= STEPS.indexOf(step)) steps.add(HolderSet.direct(new java.util.ArrayList<>()));
        java.util.List<Holder<PlacedFeature>> merged = new java.util.ArrayList<>();
        steps.get(STEPS.indexOf(step)).forEach(merged::add);
        features.forEach(merged::add);
        steps.set(STEPS.indexOf(step), HolderSet.direct(merged));
    }

    @Override public Codec<? extends BiomeModifier> codec() { return CODEC; }
}
