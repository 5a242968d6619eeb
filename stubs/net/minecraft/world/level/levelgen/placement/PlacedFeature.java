/* Stand-in for Minecraft's PlacedFeature (host): a configured feature and the modifiers that choose where it goes. */
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement) {
    /** The configured feature by its id in the configured feature registry. */
    private static final Codec<Holder<ConfiguredFeature<?, ?>>> FEATURE = ResourceLocation.CODEC.flatXmap(
            id -> BuiltInRegistries.registry(Registries.f_256911_).getHolder(id)
                    .<com.mojang.serialization.DataResult<Holder<ConfiguredFeature<?, ?>>>>map(com.mojang.serialization.DataResult::success)
                    .orElseGet(() -> com.mojang.serialization.DataResult.error(() -> "Unknown configured feature " + id)),
            h -> h.m_203543_().map(k -> com.mojang.serialization.DataResult.success(k.m_135782_()))
                    .orElseGet(() -> com.mojang.serialization.DataResult.error(() -> "Unregistered configured feature")));

    /**
     * The feature field must be the id of a registered configured feature, unlike Minecraft, which
     * also accepts one written inline.
     */
    public static final Codec<PlacedFeature> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            FEATURE.fieldOf("feature").forGetter(PlacedFeature::feature),
            PlacementModifier.f_191767_.listOf().fieldOf("placement").forGetter(PlacedFeature::placement)
    ).apply(i, PlacedFeature::new));

    /** Runs the modifiers from the origin, then places the feature at each position left; true if any placed. */
    public boolean m_226357_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        PlacementContext context = new PlacementContext(level, generator);
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier m : placement) positions = positions.flatMap(p -> m.m_226386_(context, random, p));
        boolean placed = false;
        for (BlockPos p : positions.toList()) placed |= feature.m_203334_().m_224953_(level, generator, random, p);
        return placed;
    }
}
