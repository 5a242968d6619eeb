package com.zenbetor.feelthenature.world;

import com.zenbetor.feelthenature.FeelTheNature;
import com.zenbetor.feelthenature.GeologyBridge;
import com.zenbetor.feelthenature.dev.TestCommands;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Builds a basalt causeway on a chunk where land meets the sea.
 *
 * The chunk and a margin around it are surveyed for sea and ground height, a shore
 * column is picked at random as the centre, and {@link BasaltCauseway} decides
 * which columns are raised and which cliff faces are turned to basalt.
 */
public class BasaltColumnsFeature extends Feature<NoneFeatureConfiguration> {

    /** Upright basalt, as the columns are placed. */
    private static final BlockState BASALT = Blocks.f_50137_.m_49966_().m_61124_(
            RotatedPillarBlock.f_55923_, Direction.Axis.Y);

    /** Padding around the chunk on every side, so the plan sees past its edges. */
    private static final int MARGIN = 8;

    /** The width of the footprint: the chunk plus MARGIN on each side. */
    private static final int N = 32;

    public BasaltColumnsFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        // Rounds down to a multiple of 16, then steps back MARGIN. 37 becomes 24 and -5 becomes
        // -24.
        int x0 = (context.m_159777_().m_123341_() & ~15) - MARGIN;
        int z0 = (context.m_159777_().m_123343_() & ~15) - MARGIN;
        int seaLevel = level.m_5736_();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

        // A sparse probe of the chunk itself: without both sea and land there is no shore.
        boolean anySea = false;
        boolean anyLand = false;
        // Samples offsets 8, 13, 18 and 23 on each axis, which is 16 probes inside the chunk.
        for (int x = MARGIN; x < N - MARGIN; x += 5) {
            for (int z = MARGIN; z < N - MARGIN; z += 5) {
                if (sea(level, m.m_122178_(x0 + x, seaLevel - 1, z0 + z))) {
                    anySea = true;
                } else {
                    anyLand = true;
                }
            }
        }
        if (!anySea || !anyLand) return false;

        int[] ground = new int[N * N];
        boolean[] sea = new boolean[N * N];
        for (int z = 0; z < N; z++) {
            for (int x = 0; x < N; x++) {
                int i = z * N + x;
                sea[i] = sea(level, m.m_122178_(x0 + x, seaLevel - 1, z0 + z));
                ground[i] = ground(level, m, x0 + x, z0 + z, seaLevel);
            }
        }

        // Pick one shore column near the middle, uniformly at random.
        int shoreCount = 0;
        int cx = -1;
        int cz = -1;
        // Keeps x and z at 10..21, so touchesSea, which does no bounds checks, stays inside the
        // arrays.
        for (int z = MARGIN + 2; z < N - MARGIN - 2; z++) {
            for (int x = MARGIN + 2; x < N - MARGIN - 2; x++) {
                if (!sea[z * N + x] && touchesSea(sea, x, z)) {
                    shoreCount++;
                    if (random.m_188503_(shoreCount) == 0) {
                        cx = x;
                        cz = z;
                    }
                }
            }
        }
        // Without this, plan would be centred on -1, -1.
        if (shoreCount == 0) return false;

        BasaltCauseway.Result plan = BasaltCauseway.plan(N, ground, sea, seaLevel, cx, cz,
                4 + random.m_188503_(5), random.m_188505_());
        int columns = 0;
        int faces = 0;
        for (int z = 0; z < N; z++) {
            for (int x = 0; x < N; x++) {
                int i = z * N + x;

                int top = plan.top()[i];
                int carved = plan.faceFrom()[i];

                // Raised from the ground up, until something that must not be replaced.
                if (top != BasaltCauseway.NONE) {
                    // The condition positions m before the block is placed at m, so the two must
                    // stay in this order.
                    for (int y = ground[i]; y <= top && replaceable(level.m_8055_(m.m_122178_(x0 + x, y, z0 + z))); y++) {
                        level.m_7731_(m, BASALT, 2);
                    }
                    columns++;
                }

                // A cliff face turned to basalt, capped at the surface.
                if (carved != BasaltCauseway.NONE) {
                    // Only natural blocks are turned; anything else in the face is kept.
                    for (int y = carved; y < ground[i]; y++) {
                        if (natural(level.m_8055_(m.m_122178_(x0 + x, y, z0 + z)))) {
                            level.m_7731_(m, BASALT, 2);
                        }
                    }
                    // The surface block is turned as well, unless it carries this tag.
                    if (!level.m_8055_(m.m_122178_(x0 + x, ground[i], z0 + z)).m_204336_(BlockTags.f_144274_)) {
                        level.m_7731_(m, BASALT, 2);
                    }
                    faces++;
                }
            }
        }

        if (TestCommands.ON && columns + faces > 0) {
            FeelTheNature.LOGGER.info("BASALT_COLUMNS at {} {} columns={} faces={}",
                    x0 + cx, z0 + cz, columns, faces);
        }
        // Reports success only when at least one block was placed.
        return columns + faces > 0;
    }

    private static boolean sea(WorldGenLevel level, BlockPos.MutableBlockPos at) {
        BlockState s = level.m_8055_(at);
        // River water does not count as sea.
        if (!s.m_60819_().m_205070_(FluidTags.f_13131_) || GeologyBridge.isRiverWater(s)) {
            return false;
        }
        // The mutable position is shifted by one and back by the same amount, so the caller's
        // position is unchanged.
        BlockState above = level.m_8055_(at.m_122184_(0, 1, 0));
        at.m_122184_(0, -1, 0);
        // The water has to be at the surface, with open air or a dry replaceable block above.
        return above.m_60795_() || above.m_247087_() && above.m_60819_().m_76178_();
    }

    /** The top solid, dry block of this column, reading down from well above sea level. */
    private static int ground(WorldGenLevel level, BlockPos.MutableBlockPos m, int x, int z, int seaLevel) {
        // Scans from seaLevel + 40 down to seaLevel - 23. If nothing qualifies, the floor value
        // seaLevel - 24 is returned.
        for (int y = seaLevel + 40; y > seaLevel - 24; y--) {
            BlockState s = level.m_8055_(m.m_122178_(x, y, z));
            if (s.m_60795_()) continue;
            if (!s.m_60819_().m_76178_() || s.m_247087_()) continue;
            if (s.m_204336_(BlockTags.f_13035_)) continue;
            if (s.m_204336_(BlockTags.f_13106_)) continue;
            return y;
        }
        return seaLevel - 24;
    }

    private static boolean touchesSea(boolean[] sea, int x, int z) {
        // Does no bounds checks: callers must keep x and z in 1..N-2.
        return sea[z * N + x + 1] || sea[z * N + x - 1] || sea[(z + 1) * N + x] || sea[(z - 1) * N + x];
    }

    private static boolean replaceable(BlockState s) {
        return s.m_60795_()
                || s.m_247087_()
                || (s.m_60819_().m_205070_(FluidTags.f_13131_) && !s.m_155947_())
                || natural(s);
    }

    /** Natural ground that basalt may replace. */
    private static boolean natural(BlockState s) {
        return s.m_204336_(BlockTags.f_144274_)
                || s.m_204336_(BlockTags.f_13029_)
                || s.m_60713_(Blocks.f_49994_)
                || s.m_60713_(Blocks.f_50129_)
                || s.m_204336_(BlockTags.f_13061_)
                || s.m_60713_(Blocks.f_50137_)
                || s.m_60713_(Blocks.f_152597_)
                || s.m_204336_(BlockTags.f_198156_);
    }
}
