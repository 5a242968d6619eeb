/*
 * Places one snow patch per call, on ground that rises toward the south. The placement method
 * compares surface heights REACH blocks north and south of the origin, then walks a jittered
 * ellipse around the origin. Each column's top block must pass holds, and the block above it must
 * be air or pass small. Core cells get a full snow block, with deeper layers where the ground
 * steps up to the south; outer cells get one or two layers.
 */
package com.zenbetor.feelthenature.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.SnowyDirtBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A lingering snow patch on ground that rises toward the south: an elliptical
 * patch with ragged edges, snow blocks at the core and thin layers toward the rim.
 */
public class SnowPatchFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Distance, in blocks, north and south of the origin at which the slope is sampled.
     */
    private static final int REACH = 4;
    /**
     * Minimum height gain from north to south.
     */
    private static final int RISE = 3;

    public SnowPatchFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        int x0 = origin.m_123341_();
        int z0 = origin.m_123343_();

        // Only where the ground south of the origin stands at least RISE above the north.
        int south = height(level, x0, z0 + REACH);
        int north = height(level, x0, z0 - REACH);
        // With south at 68 and north at 64 the gain is 4 and passes; with north at 66 it is 2 and
        // fails.
        if (south - north < RISE) return false;

        // Ellipse radii, wider east-west than north-south.
        int rz = 3 + random.m_188503_(3);
        int rx = rz + 2 + random.m_188503_(4);
        boolean placed = false;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int dx = -rx; dx <= rx; dx++) {
            for (int dz = -rz; dz <= rz; dz++) {
                // 0 at the core, 1 at the rim, jittered for ragged edges.
                double distance = (double) (dx * dx) / (rx * rx) + (double) (dz * dz) / (rz * rz)
                        + random.m_188500_() * 0.35;
                if (distance > 1.0) continue;
                int x = x0 + dx;
                int z = z0 + dz;
                // The top block, one below the heightmap value.
                pos.m_122178_(x, height(level, x, z) - 1, z);
                BlockState ground = level.m_8055_(pos);
                if (!holds(ground)) continue;
                BlockState over = level.m_8055_(pos.m_7494_());
                if (!over.m_60795_() && !small(over)) continue;

                // The 0.45 threshold includes the noise, so the core's edge is ragged too.
                if (distance < 0.45) {
                    level.m_7731_(pos, Blocks.f_50127_.m_49966_(), 2);
                    // Where the ground to the south steps up, pile deeper layers against it.
                    int step = height(level, x, z + 1) - 1 - pos.m_123342_();
                    if (step > 0) {
                        level.m_7731_(pos.m_7494_(), Blocks.f_50125_.m_49966_()
                                .m_61124_(SnowLayerBlock.f_56581_,
                                        Math.min(7, 3 + step * 2 + random.m_188503_(2))), 2);
                    } else if (!over.m_60795_()) {
                        // Clears a small plant over the new snow block when no layers are piled
                        // there.
                        level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
                    }
                } else {
                    // Mark the ground as snowy where it supports that, then lay thin snow on top.
                    if (ground.m_61138_(SnowyDirtBlock.f_56637_))
                        level.m_7731_(pos, ground.m_61124_(SnowyDirtBlock.f_56637_, true), 2);
                    // Two layers below 0.75, one layer out to the rim.
                    int layers = distance < 0.75 ? 2 : 1;
                    level.m_7731_(pos.m_7494_(), Blocks.f_50125_.m_49966_()
                            .m_61124_(SnowLayerBlock.f_56581_, layers), 2);
                }
                placed = true;
            }
        }
        // True if at least one column got snow.
        return placed;
    }

    private static int height(WorldGenLevel level, int x, int z) {
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    private static boolean holds(BlockState state) {
        return state.m_204336_(BlockTags.f_144274_) || state.m_204336_(BlockTags.f_13061_)
                || state.m_60713_(Blocks.f_49994_) || state.m_60713_(Blocks.f_50652_)
                || state.m_60713_(Blocks.f_50079_);
    }

    private static boolean small(BlockState state) {
        return state.m_60713_(Blocks.f_50034_) || state.m_60713_(Blocks.f_50035_)
                || state.m_204336_(BlockTags.f_13037_) || state.m_60713_(Blocks.f_152543_);
    }
}
