/*
 * Places a two-block stair bench, with wall-sign armrests, at most once per call in a chunk. The
 * chunk must first pass Builder.chosen. Random surface spots must then lie in the tagged biome and
 * not be near a lookout tower. Each spot is tried in four facings, testing heights in front of and
 * behind the seats through the heightmap helpers. The first spot that passes every test is built,
 * and the method returns true.
 */
package com.zenbetor.feelthenature.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Places view benches: a paired stair seat on open ground facing an outlook that falls away.
 * Only in bench-country biomes and away from lookout towers; no deck, path or stone is laid.
 */
public class ViewBenchFeature extends Feature<NoneFeatureConfiguration> {
    private static final int OUT = 8;   // how far the bench must look across open ground
    private static final int DROP = 6;  // ... and that ground must fall at least this far
    static final TagKey<Biome> COUNTRY = TagKey.m_203882_(Registries.f_256952_,
            new ResourceLocation("fts_feelthenature", "bench_country"));

    public ViewBenchFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource rand = ctx.m_225041_();
        // Rounds the origin down to a multiple of 16 (the chunk corner): 37 becomes 32, and -5
        // becomes -16.
        int ox = ctx.m_159777_().m_123341_() & ~15;
        int oz = ctx.m_159777_().m_123343_() & ~15;
        // Gives up at once if Builder.chosen rejects this chunk, so no heights are sampled.
        if (!Builder.chosen(level, new ChunkPos(ctx.m_159777_()), 12, 779460L))
            return false;
        // Up to 24 random tries; the first spot that passes every test is built.
        for (int t = 0; t < 24; t++) {
            // Offsets 2 to 13 keep the seat, its neighbour and the armrests inside the chunk's 16
            // columns.
            int x = ox + 2 + rand.m_188503_(12);
            int z = oz + 2 + rand.m_188503_(12);
            // y is the first free height above the ground, so a stair at y sits on the surface
            // block at y-1.
            int y = h(level, x, z);
            if (!level.m_204166_(new BlockPos(x, y, z)).m_203656_(COUNTRY))
                continue;
            if (LookoutTowerFeature.nearTower(level, x, z, 24))
                continue;
            for (Direction facing : Direction.Plane.HORIZONTAL) {
                Direction side = facing.m_122427_();
                // The second seat's column must be exactly as high as the first.
                if (h(level, x + side.m_122429_(), z + side.m_122431_()) != y)
                    continue;
                int out = h(level, x + facing.m_122429_(), z + facing.m_122431_());
                int outSide = h(level, x + side.m_122429_() + facing.m_122429_(),
                        z + side.m_122431_() + facing.m_122431_());
                // Both columns directly in front may be level with the seats or one lower: for
                // y=70, 69 and 70 pass, while 68 and 71 fail.
                if (out > y || out < y - 1 || outSide > y || outSide < y - 1)
                    continue;
                // Ground two ahead stays within y-1..y, and ground behind may rise by at most one,
                // then two.
                if (!within(level, x + facing.m_122429_() * 2, z + facing.m_122431_() * 2, y - 1, y))
                    continue;
                if (!within(level, x - facing.m_122429_(), z - facing.m_122431_(), y, y + 1))
                    continue;
                if (!within(level, x - facing.m_122429_() * 2, z - facing.m_122431_() * 2, y, y + 2))
                    continue;
                // Both seats must stand on blocks in the same block tag.
                if (!level.m_8055_(new BlockPos(x, y - 1, z)).m_204336_(BlockTags.f_144274_)
                        || !level.m_8055_(new BlockPos(x + side.m_122429_(), y - 1, z + side.m_122431_()))
                                .m_204336_(BlockTags.f_144274_))
                    continue;
                int far = h(level, x + facing.m_122429_() * OUT, z + facing.m_122431_() * OUT);
                // The column 8 ahead must be at least 6 below: for y=70, far must be 64 or lower.
                if (far > y - DROP)
                    continue;
                BlockPos seat = new BlockPos(x, y, z);
                BlockPos seat2 = seat.m_121945_(side);
                if (!open(level, seat) || !open(level, seat2))
                    continue;
                // Both stairs face opposite to the outlook direction.
                BlockState stairs = Blocks.f_50269_.m_49966_().m_61124_(StairBlock.f_56841_, facing.m_122424_());
                Builder.built("bench", seat);
                // Flag 2 sends the change to clients.
                level.m_7731_(seat, stairs, 2);
                level.m_7731_(seat2, stairs, 2);
                // Wall signs on both ends serve as armrests, placed only where the spot is free.
                BlockState sign = Blocks.f_50159_.m_49966_();
                // Each sign sits just past one end of the bench and faces outward along side.
                setArm(level, seat.m_121945_(side.m_122424_()),
                        sign.m_61124_(WallSignBlock.f_58064_, side.m_122424_()));
                setArm(level, seat2.m_121945_(side),
                        sign.m_61124_(WallSignBlock.f_58064_, side));
                return true;
            }
        }
        return false;
    }

    /**
     * Bounds are inclusive at both ends.
     */
    private static boolean within(WorldGenLevel level, int x, int z, int lo, int hi) {
        int y = h(level, x, z);
        return y >= lo && y <= hi;
    }

    private static int h(WorldGenLevel level, int x, int z) {
        // Ignoring leaves means a tree canopy is not taken for ground.
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    private static boolean open(WorldGenLevel level, BlockPos p) {
        BlockState s = level.m_8055_(p);
        // Rejects a spot holding a solid block, or any block in the excluded tag.
        if ((!s.m_60795_() && !s.m_247087_()) || s.m_204336_(BlockTags.f_13035_))
            return false;
        // The block below must have a sturdy top face to carry the stair.
        if (!level.m_8055_(p.m_7495_()).m_60783_(level, p.m_7495_(), Direction.UP))
            return false;
        // The motion-blocking height must equal p's height, so nothing, including leaves, lies
        // overhead.
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING, p.m_123341_(), p.m_123343_()) == p.m_123342_();
    }

    private static void setArm(WorldGenLevel level, BlockPos p, BlockState sign) {
        BlockState s = level.m_8055_(p);
        // Only air or replaceable blocks are overwritten; otherwise that armrest is skipped.
        if (s.m_60795_() || s.m_247087_())
            level.m_7731_(p, sign, 2);
    }
}
