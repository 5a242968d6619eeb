/*
 * Drops a small boulder of the local rock onto the ground during world generation. It first looks
 * for a free, dry spot within two blocks of the given height. rockUnder then picks the stone from
 * below that spot and rejects places with no rock under them. Three or four small rounded blobs
 * follow, each sunk one block below the spot and stepping down and aside. Moss may then be laid on
 * top, at the configured chance.
 */
package com.zenbetor.feelthenature.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraftforge.common.Tags;

/**
 * A fallen rock: a few stepped blobs that settle half into the ground.
 *
 * <p>The stone is read once, below the origin, and the whole body is that rock.
 */
public class BoulderFeature extends Feature<BoulderFeature.Config> {

    /** How deep the search for rock below the origin goes. */
    private static final int PROBE = 24;

    /**
     * @param mossChance how much of the exposed top weathers green
     */
    public record Config(float mossChance) implements FeatureConfiguration {
        /**
         * The codec limits moss_chance to the range 0 to 1.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.floatRange(0, 1).fieldOf("moss_chance").forGetter(Config::mossChance))
                .apply(i, Config::new));
    }

    public BoulderFeature(Codec<Config> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<Config> context) {
        WorldGenLevel level = context.m_159774_();
        var random = context.m_225041_();

        /* Find a free, dry spot near the given height with soil, rock or the listed block beneath. */
        BlockPos origin = null;
        // The given height is tried first, then one up, one down, two up and two down.
        for (int dy : new int[]{0, 1, -1, 2, -2}) {
            BlockPos p = context.m_159777_().m_6630_(dy);
            BlockState here = level.m_8055_(p);
            BlockState under = level.m_8055_(p.m_7495_());
            if ((here.m_60795_() || here.m_247087_()) && here.m_60819_().m_76178_()
                    && (under.m_204336_(BlockTags.f_144274_) || rock(under)
                    || under.m_60713_(Blocks.f_49994_))) {
                origin = p;
                break;
            }
        }
        if (origin == null) return false;

        /* The stone is read before anything is laid, so a rejected spot leaves no blocks behind. */
        BlockState stone = rockUnder(level, origin);
        if (stone == null) return false;

        // The first blob is centred one below the spot, so the body sits half in the ground.
        BlockPos at = origin.m_7495_();
        // Three or four blobs.
        int blobs = 3 + random.m_188503_(2);
        for (int b = 0; b < blobs; b++) {
            // Each half-extent is 0 or 1, so a blob's box is 1 or 3 blocks along each axis.
            int rx = random.m_188503_(2), ry = random.m_188503_(2), rz = random.m_188503_(2);
            // Example: all three extents at 1 give r of about 1.5, so r squared is about 2.25.
            // That keeps the edges (squared distance 2) and drops the box corners (3). All zero
            // gives 0.5, which keeps only the centre.
            float r = (rx + ry + rz) * 0.333f + 0.5f;

            for (BlockPos p : BlockPos.m_121940_(at.m_7918_(-rx, -ry, -rz), at.m_7918_(rx, ry, rz))) {
                // The squared distance from the blob centre is compared with r squared.
                if (p.m_123331_(at) > r * r) continue;
                BlockState was = level.m_8055_(p);
                /* Only air, replaceable blocks, soil and rock give way to the boulder. */
                if (was.m_60795_() || was.m_247087_() || was.m_204336_(BlockTags.f_144274_)
                        || rock(was)) {
                    level.m_7731_(p, stone, 2);
                }
            }

            /* Stepping down and aside lets the blobs stack without becoming a column. */
            at = at.m_7918_(-1 + random.m_188503_(2), -random.m_188503_(2), -1 + random.m_188503_(2));
        }

        // A chance of zero skips the moss pass.
        if (context.m_159778_().mossChance() > 0) {
            /* Moss on air resting on the boulder's stone around its top. */
            for (BlockPos p : BlockPos.m_121940_(origin.m_7918_(-2, 0, -2), origin.m_7918_(2, 3, 2))) {
                // The block below must hold exactly the chosen stone state, so moss lands only on
                // the boulder's own blocks.
                if (level.m_8055_(p).m_60795_() && level.m_8055_(p.m_7495_()) == stone
                        && random.m_188501_() < context.m_159778_().mossChance()) {
                    level.m_7731_(p, Blocks.f_152543_.m_49966_(), 2);
                }
            }
        }
        return true;
    }

    /**
     * The first rock below the origin, read down through air and loose ground. Null when
     * something else or a fluid comes first, or no rock lies within {@link #PROBE} blocks.
     */
    static BlockState rockUnder(WorldGenLevel level, BlockPos origin) {
        // The search starts at the origin and moves down before each read, so the first block read
        // is one below it.
        var m = origin.m_122032_();
        for (int d = 1; d <= PROBE; d++) {
            BlockState s = level.m_8055_(m.m_122184_(0, -1, 0));
            // This block is refused even when it passes as rock, and the search goes on past it.
            if (rock(s) && !s.m_60713_(Blocks.f_50752_)) return s;
            /* Anything that is not loose ground, and any fluid, ends the search. */
            boolean loose = s.m_60795_() || s.m_204336_(BlockTags.f_144274_)
                    || s.m_204336_(BlockTags.f_13029_) || s.m_60713_(Blocks.f_49994_)
                    || s.m_60713_(Blocks.f_50129_);
            if (!loose || !s.m_60819_().m_76178_()) return null;
        }
        // No rock was found within PROBE blocks.
        return null;
    }

    /**
     * Rock by tag, or a full solid block with a stone-like sound that is not an ore.
     */
    private static boolean rock(BlockState s) {
        if (s.m_204336_(BlockTags.f_13061_)) return true;
        // Solidity is tested against an empty getter at the origin, so it depends on the state
        // alone, not on its neighbours.
        if (!s.m_60804_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_)) return false;
        // Ores are refused even when stone-like.
        if (s.m_204336_(Tags.Blocks.ORES)) return false;
        var t = s.m_60827_();
        return t == SoundType.f_56742_ || t == SoundType.f_154677_ || t == SoundType.f_56718_
                || t == SoundType.f_154659_ || t == SoundType.f_154660_;
    }
}
