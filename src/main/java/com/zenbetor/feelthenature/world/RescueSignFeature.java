/*
 * Starts from the chunk's minimum corner, finds the nearest lookout tower, gathers candidate spots
 * beside any trail point near the chunk, and rolls the odds once. It then tries up to 24 spots for
 * a tree trunk that is tall enough and free on the side away from the tower. Finally it writes the
 * tower's bearing and rounded distance on the sign, using the chosen spot's offset.
 */
package com.zenbetor.feelthenature.world;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Rescue markers: a waxed wall sign on a tree trunk, giving the bearing and
 *  distance to the nearest lookout tower. A chunk crossed by a trail gets one
 *  with odds of one in four, placed near the trail; any other chunk gets one
 *  with odds of one in five hundred. */
public class RescueSignFeature extends Feature<NoneFeatureConfiguration> {
    public RescueSignFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    static final int REACH = 400;
    static final int ALONG = 4;
    static final int ELSEWHERE = 500;

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        // Clearing the low four bits gives the chunk's minimum corner, and +8 gives its centre.
        int x0 = context.m_159777_().m_123341_() & ~15, z0 = context.m_159777_().m_123343_() & ~15;
        BlockPos tower = nearestTower(level, x0 + 8, z0 + 8);
        if (tower == null) return false;

        List<int[]> beside = new ArrayList<>();
        for (TrailFeature.Trail t : TrailFeature.near(level, x0 + 8, z0 + 8)) {
            if (!t.crosses(x0, z0, x0 + 15, z0 + 15)) continue;
            for (int i = 0; i < t.xs().length; i++)
                for (int dx = -3; dx <= 3; dx++)
                    for (int dz = -3; dz <= 3; dz++) {
                        int x = t.xs()[i] + dx, z = t.zs()[i] + dz;
                        // Drops offsets with a Manhattan distance under 2, and any spot outside
                        // this chunk. Overlapping neighbourhoods add a spot more than once, which
                        // raises its chance of being picked.
                        if (Math.abs(dx) + Math.abs(dz) < 2
                                || x < x0 || x >= x0 + 16 || z < z0 || z >= z0 + 16) continue;
                        beside.add(new int[]{x, z});
                    }
        }

        // The list can be empty even when a trail crosses the chunk, if no trail point lies within
        // reach. That case also takes the rarer odds.
        if (beside.isEmpty() ? random.m_188503_(ELSEWHERE) != 0 : random.m_188503_(ALONG) != 0)
            return false;

        for (int tries = 0; tries < 24; tries++) {
            int[] spot = beside.isEmpty()
                    ? new int[]{x0 + random.m_188503_(16), z0 + random.m_188503_(16)}
                    : beside.get(random.m_188503_(beside.size()));
            int x = spot[0], z = spot[1];
            // Subtracting one lands on the highest blocking non-leaf block, typically a tree's top
            // trunk block under its canopy.
            BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos(x, level.m_6924_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    x, z) - 1, z);
            if (!level.m_8055_(m).m_204336_(BlockTags.f_13106_)) continue;
            // Walk down the trunk; m ends on the first block below it.
            int below = 0;
            while (below < 30 && level.m_8055_(m.m_122184_(0, -1, 0)).m_204336_(BlockTags.f_13106_)) below++;
            // For example, take a trunk from y 64 to 68 on ground at 63. m steps to 67, 66, 65 and
            // 64, counting 4, then stops at 63, so the check passes and the sign goes at y 65. A
            // trunk needs at least four such blocks.
            if (below < 3 || !level.m_8055_(m).m_204336_(BlockTags.f_144274_)) continue;

            // Two blocks above the ground, on the side of the trunk facing away from the tower.
            BlockPos trunk = m.m_6630_(2).m_7949_();
            // A reader facing the sign looks along the dominant axis toward the tower.
            Direction out = facing(tower.m_123341_() - x, tower.m_123343_() - z).m_122424_();
            BlockPos at = trunk.m_121945_(out);
            if (!level.m_8055_(at).m_60795_() || !level.m_8055_(at.m_7495_()).m_60795_()) continue;

            level.m_7731_(at, Blocks.f_50159_.m_49966_()
                    .m_61124_(WallSignBlock.f_58064_, out), 2);
            // The offset is measured from the chosen spot, not from the sign, which stands one
            // block further out.
            if (level.m_7702_(at) instanceof SignBlockEntity sign)
                write(sign, tower.m_123341_() - x, tower.m_123343_() - z);
            Builder.built("rescue_sign", at);
            return true;
        }
        return false;
    }

    /** The nearest lookout tower within REACH blocks, searched over the 3x3 surrounding tower cells. */
    static BlockPos nearestTower(WorldGenLevel level, int x, int z) {
        // Cells are 44 chunks wide. x=1000 lies in chunk 62, which is cell 1, so the cells
        // starting at chunks 0, 44 and 88 are searched on that axis. Only a site strictly nearer
        // than REACH counts.
        int cx = Math.floorDiv(x >> 4, LookoutTowerFeature.CELL), cz = Math.floorDiv(z >> 4, LookoutTowerFeature.CELL);
        BlockPos best = null;
        double nearest = REACH;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos site = LookoutTowerFeature.site(level,
                        new ChunkPos((cx + dx) * LookoutTowerFeature.CELL, (cz + dz) * LookoutTowerFeature.CELL));
                if (site == null) continue;
                double d = Math.hypot(site.m_123341_() - x, site.m_123343_() - z);
                if (d < nearest) { nearest = d; best = site; }
            }
        return best;
    }

    static Direction facing(int dx, int dz) {
        // Ties go to the x axis: dx=-5, dz=5 gives WEST, and a zero offset gives EAST.
        if (Math.abs(dx) >= Math.abs(dz)) return dx >= 0 ? Direction.EAST : Direction.WEST;
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    static String point(int dx, int dz) {
        String[] points = {"e", "se", "s", "sw", "w", "nw", "n", "ne"};
        double a = Math.atan2(dz, dx); // +x east, +z south
        // Each point spans 45 degrees. For dx=10, dz=-10, the angle is -π/4, so i=-1 and floorMod
        // gives 7, which is "ne". Both ±π end on "w".
        int i = (int) Math.round(a / (Math.PI / 4));
        return points[Math.floorMod(i, 8)];
    }

    static void write(SignBlockEntity sign, int dx, int dz) {
        // Rounds to the nearest ten: an offset of 123 by 0 gives 12.3, which rounds to 12, so the
        // distance is 120.
        int distance = (int) Math.round(Math.hypot(dx, dz) / 10) * 10;
        SignText text
                = new SignText()
                .m_276913_(0, Component.m_237115_("sign.fts_feelthenature.rescue.title"))
                .m_276913_(1, Component.m_237113_(LookoutTowerFeature.RESCUE_FREQUENCY + " MHz"))
                .m_276913_(2, Component.m_237115_("sign.fts_feelthenature.rescue.lookout"))
                .m_276913_(3, Component.m_237110_(
                        "sign.fts_feelthenature.rescue.way",
                        Component.m_237115_(
                                "sign.fts_feelthenature.point." + point(dx, dz)), distance));
        // If encoding fails, front_text is left as m_187482_ gave it, but the waxed flag is still
        // set before the tag goes back through m_142466_.
        var tag = sign.m_187482_();
        SignText.f_276558_
                .encodeStart(NbtOps.f_128958_, text)
                .result().ifPresent(t -> tag.m_128365_("front_text", t));
        tag.m_128379_("is_waxed", true);
        sign.m_142466_(tag);
    }
}
