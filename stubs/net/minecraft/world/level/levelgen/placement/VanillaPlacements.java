/*
 * Stand-in for Minecraft's own placement modifiers (host): count, in_square, heightmap, biome and
 * rarity_filter, registered under the minecraft namespace.
 */
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;

import java.util.Locale;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Provides four of Minecraft's placement modifiers and registers them, once, when bootstrap is
 * called; decoding a modifier needs that call to have run first. Unlike Minecraft, no biome filter
 * is registered, so data naming it fails with "Unknown placement modifier".
 */
public final class VanillaPlacements {
    private VanillaPlacements() {}

    private static boolean done;

    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        MappedRegistry<PlacementModifierType<?>> r = BuiltInRegistries.registry(Registries.f_256843_);
        r.register(new ResourceLocation("count"), Count.TYPE);
        r.register(new ResourceLocation("in_square"), InSquare.TYPE);
        r.register(new ResourceLocation("heightmap"), HeightmapPlacement.TYPE);
        r.register(new ResourceLocation("rarity_filter"), Rarity.TYPE);
    }

    /** Repeats the position a number of times. */
    public static final class Count extends PlacementModifier {
        /**
         * Unlike Minecraft, which limits count to 0 through 256, any provider is accepted; a
         * negative draw gives an empty range and so no positions.
         */
        static final Codec<Count> CODEC = IntProvider.CODEC.fieldOf("count").codec().xmap(Count::new, c -> c.count);
        static final PlacementModifierType<Count> TYPE = () -> CODEC;
        private final IntProvider count;

        Count(IntProvider count) { this.count = count; }

        @Override public Stream<BlockPos> m_226386_(PlacementContext context, RandomSource random, BlockPos pos) {
            return IntStream.range(0, count.m_214085_(random)).mapToObj(i -> pos);
        }

        @Override public PlacementModifierType<?> m_183327_() { return TYPE; }
    }

    /** Moves the position to a random column of its chunk. */
    public static final class InSquare extends PlacementModifier {
        static final InSquare INSTANCE = new InSquare();
        static final Codec<InSquare> CODEC = Codec.STRING.optionalFieldOf("unused").codec().xmap(o -> INSTANCE, s -> java.util.Optional.empty());
        static final PlacementModifierType<InSquare> TYPE = () -> CODEC;

        @Override public Stream<BlockPos> m_226386_(PlacementContext context, RandomSource random, BlockPos pos) {
            return Stream.of(new BlockPos(pos.m_123341_() + random.m_188503_(16), pos.m_123342_(), pos.m_123343_() + random.m_188503_(16)));
        }

        @Override public PlacementModifierType<?> m_183327_() { return TYPE; }
    }

    /** Moves the position to the height of a heightmap. */
    public static final class HeightmapPlacement extends PlacementModifier {
        /**
         * The name is upper-cased before lookup, so "world_surface_wg" is accepted here, though
         * Minecraft's heightmap names only match in upper case.
         */
        static final Codec<HeightmapPlacement> CODEC = Codec.STRING.fieldOf("heightmap").codec()
                .xmap(s -> new HeightmapPlacement(Heightmap.Types.valueOf(s.toUpperCase(Locale.ROOT))), h -> h.type.name());
        static final PlacementModifierType<HeightmapPlacement> TYPE = () -> CODEC;
        private final Heightmap.Types type;

        HeightmapPlacement(Heightmap.Types type) { this.type = type; }

        @Override public Stream<BlockPos> m_226386_(PlacementContext context, RandomSource random, BlockPos pos) {
            int y = context.m_191824_(type, pos.m_123341_(), pos.m_123343_());
            return y > context.m_191831_().m_141937_() ? Stream.of(new BlockPos(pos.m_123341_(), y, pos.m_123343_())) : Stream.empty();
        }

        @Override public PlacementModifierType<?> m_183327_() { return TYPE; }
    }

    /** Keeps the position with a chance of one in a number. */
    public static final class Rarity extends PlacementFilter {
        static final Codec<Rarity> CODEC = Codec.intRange(1, Integer.MAX_VALUE).fieldOf("chance").codec().xmap(Rarity::new, r -> r.chance);
        static final PlacementModifierType<Rarity> TYPE = () -> CODEC;
        private final int chance;

        Rarity(int chance) { this.chance = chance; }

        @Override protected boolean m_213917_(PlacementContext context, RandomSource random, BlockPos pos) {
            return random.m_188501_() < 1.0F / chance;
        }

        @Override public PlacementModifierType<?> m_183327_() { return TYPE; }
    }
}
