/*
 * Grows footpaths from lookout towers during world generation. For each region of 44 by 44 chunks,
 * trace walks mostly downhill from the tower's foot and builds a Trail of nodes four blocks apart,
 * with a bounding box. near keeps those results in a shared map, so every chunk in the region and
 * its neighbours reuse one route instead of tracing it again. Placement in a chunk draws each
 * overlapping trail's segments as single columns, wears only the columns inside that chunk, and
 * posts a sign if the route's last node lies there. The cache is emptied when the server stops.
 */
package com.zenbetor.feelthenature.world;

import com.zenbetor.feelthenature.GeologyBridge;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hiking trails grown from a lookout tower: a winding, gently graded path that leads away from
 * the tower's foot, worn into the ground chunk by chunk, with a sign at its far end pointing the
 * way back to the tower. Routes are traced per region and cached until the server stops.
 */
public class TrailFeature extends Feature<NoneFeatureConfiguration> {

    /** Step between route samples (blocks) and the longest route. */
    static final int STEP = 4, LONGEST = 450;
    /** Preferred downhill grade (drop per block). */
    static final double SLOPE = 0.3;
    /** Drop below the start after which a levelled-out route ends. */
    static final double DESCENT = 25.0;

    /** The generated route, in column coords — used to wear the ground and place the sign. */
    record Trail(int[] xs, int[] zs, int minX, int minZ, int maxX, int maxZ, int towerX, int towerZ) {
        /**
         * Bounding-box test against the chunk window ax..bx, az..bz, padded by two columns on
         * every side, so a trail whose box ends within two columns of the chunk still counts.
         * Example: maxX = 94 with ax = 96 passes, since 94 >= 94.
         */
        boolean crosses(int ax, int az, int bx, int bz) {
            return maxX >= ax - 2 && minX <= bx + 2 && maxZ >= az - 2 && minZ <= bz + 2;
        }
    }

    /**
     * Shared between worldgen threads, hence the concurrent map; keys come from near and mix a
     * per-level value with region coordinates. Optional.empty marks a region already traced that
     * has no trail, so it is not traced again.
     */
    private static final Map<Long, Optional<Trail>> TRAILS = new ConcurrentHashMap<>();

    @Mod.EventBusSubscriber(modid = "fts_feelthenature")
    public static final class Forget {
        private Forget() {}
        /**
         * Empties the route cache once the server has stopped, so routes are traced afresh when it
         * runs again.
         */
        @SubscribeEvent
        public static void onStopped(ServerStoppedEvent event) { TRAILS.clear(); }
    }

    public TrailFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource random = ctx.m_225041_();
        ChunkPos cp = new ChunkPos(ctx.m_159777_());
        // The window is the 16 by 16 columns ax..bx, az..bz; near is asked about its centre, and
        // lay writes nothing outside it.
        int ax = cp.m_45604_(), az = cp.m_45605_(), bx = ax + 15, bz = az + 15;
        boolean placed = false;
        for (Trail t : near(level, ax + 8, az + 8)) {
            if (!t.crosses(ax, az, bx, bz)) continue;
            // Each trail is laid on its own; the result is true if at least one column or sign was
            // changed.
            placed |= lay(level, t, ax, az, bx, bz, random);
        }
        return placed;
    }

    /**
     * The trails near a point, traced once per region and remembered. A region without a
     * trail is remembered as absent.
     */
    static List<Trail> near(WorldGenLevel level, int x, int z) {
        // Chunk coords are divided into regions with floorDiv, so negative coords round downward:
        // block x = -10 is chunk -1, region -1, while x = 1000 is chunk 62, region 1.
        int rx = Math.floorDiv(x >> 4, LookoutTowerFeature.CELL), rz = Math.floorDiv(z >> 4, LookoutTowerFeature.CELL);
        List<Trail> out = new ArrayList<>(2);
        // All nine regions around the point are consulted, because a trail of up to 450 blocks can
        // reach into chunks of a neighbouring region, which is 704 blocks across.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            // The key multiplies level.m_7328_() by 31 and adds the region coords packed into one
            // long, rx in the high 32 bits and rz in the low 32.
            long key = level.m_7328_() * 31L + ((long) (rx + dx) << 32 ^ ((rz + dz) & 0xFFFFFFFFL));
            // Copies for the lambda, which needs effectively final values.
            int cx = rx + dx, cz = rz + dz;
            // computeIfAbsent traces a region only on its first request; a null result from trace
            // is stored as empty.
            TRAILS.computeIfAbsent(key, k -> Optional.ofNullable(trace(level, cx, cz))).ifPresent(out::add);
        }
        return out;
    }

    /**
     * Trails near a point as {nodeCount, startX, startZ, endX, midX, midZ, endZ}, nearest start first.
     */
    public static List<int[]> nearPublic(WorldGenLevel level, int x, int z) {
        // Each entry is {nodeCount, startX, startZ, endX, midX, midZ, endZ}, with endZ last, after
        // the midpoint. With 10 nodes the midpoint is node 5 and the end node 9.
        List<int[]> out = new ArrayList<>();
        for (Trail t : near(level, x, z)) {
            int n = t.xs().length;
            int i0 = 0, i1 = n - 1, iMid = n / 2;
            out.add(new int[]{ n, t.xs()[i0], t.zs()[i0], t.xs()[i1], t.xs()[iMid], t.zs()[iMid],
                t.zs()[i1] });
        }
        // Sorted by straight-line distance from each trail's first node to the query point.
        out.sort(Comparator.comparingDouble(a -> Math.hypot(a[1] - x, a[2] - z)));
        return out;
    }

    // -------- reading the ridge --------

    /**
     * Traces the trail of one region from its lookout tower's foot: steps STEP blocks at a time,
     * choosing among seven bearings the one closest to the preferred downhill grade, until it
     * reaches a river, levels out well below the start, gets boxed in or runs out of length.
     */
    static Trail trace(WorldGenLevel level, int rx, int rz) {
        ServerLevel server = level.m_6018_();
        // Region (rx, rz) is looked up through the chunk at its corner, rx*44 and rz*44, so each
        // region yields at most one tower site and one trail.
        BlockPos site = LookoutTowerFeature.site(level, new ChunkPos(rx * LookoutTowerFeature.CELL, rz * LookoutTowerFeature.CELL));
        // With no site, or a site where LookoutTowerFeature.model fails, trace returns null and
        // the region is cached as having no trail.
        if (site == null || !LookoutTowerFeature.model(server, site)) return null;

        int[] foot = LookoutTowerFeature.foot(server, site, LookoutTowerFeature.ground(server));
        if (foot == null) return null;
        // foot holds x, z, then y, so the BlockPos takes them reordered.
        BlockPos footPos = new BlockPos(foot[0], foot[2], foot[1]);
        Rotation rot =
            LookoutTowerFeature.rotation(level, footPos,
                LookoutTowerFeature.nearestLandmark(server, foot[0], foot[1]));
        // The path starts at tower-local offset (-7, -1) from the foot, turned into world space by
        // the tower's rotation; with CLOCKWISE_90 that is world offset (1, -7).
        int[] in = turn(rot, -7, -1);
        double x = foot[0] + in[0], z = foot[1] + in[1];
        // The first heading is the world direction of tower-local (-1, 0); with no rotation that
        // is atan2(0, -1) = pi, pointing toward -x.
        double heading = Math.atan2(turn(rot, -1, 0)[1], turn(rot, -1, 0)[0]);  // world azimuth
        // DETOUR is the cost added for each 22.5-degree step away from straight ahead.
        final double DETOUR = 0.12;
        List<int[]> nodes = new ArrayList<>();
        nodes.add(new int[]{(int) Math.round(x), (int) Math.round(z)});
        double h = GeologyBridge.groundHeight(server, (int) x, (int) z), start = h;
        int descent = 0;
        // run counts blocks walked, so the loop makes at most 113 steps (run 0, 4, ..., 448) and a
        // trail has at most 114 nodes.
        for (int run = 0; run < LONGEST; run += STEP) {
            double bestCost = Double.MAX_VALUE, bestH = h, bestA = heading;
            for (int k = -3; k <= 3; k++) {                 // fan ±67.5° around the current heading
                double a = heading + k * Math.PI / 8.0;
                double nx = x + Math.cos(a) * STEP, nz = z + Math.sin(a) * STEP;
                double nh = GeologyBridge.groundHeight(server, (int) Math.round(nx), (int) Math.round(nz));
                // If every candidate's height is NaN, bestCost stays at MAX_VALUE and the walk
                // stops below.
                if (Double.isNaN(nh)) continue;
                double slope = (h - nh) / STEP;             // grade, + = downhill
                // Cost is the distance from the preferred 0.3 grade plus the detour penalty. From
                // h = 80, straight ahead to 78.0 gives slope 0.5 and cost 0.2, while one bearing
                // over to 78.8 gives slope 0.3 and cost 0.12, so the walk turns.
                double cost = Math.abs(slope - SLOPE) + DETOUR * Math.abs(k);
                if (slope < -0.15) cost += 2.0;             // climbing is penalised
                if (Math.abs(slope) > 1.1) cost += 4.0;     // too steep
                if (Math.hypot(nx - foot[0], nz - foot[1]) < Math.hypot(x - foot[0], z - foot[1])) cost += 1.0; // heading back toward the tower
                // Strict less-than keeps the first of equal costs, so ties go to the lowest k.
                if (cost < bestCost) { bestCost = cost; bestH = nh; bestA = a; }
            }
            if (bestCost == Double.MAX_VALUE) break;        // boxed in
            // step is this move's drop; a climb makes it negative.
            double step = h - bestH;
            heading = bestA;
            x += Math.cos(heading) * STEP; z += Math.sin(heading) * STEP; h = bestH;
            nodes.add(new int[]{(int) Math.round(x), (int) Math.round(z)});
            GeologyBridge.River rv = GeologyBridge.river((int) x, (int) z, 6.0);
            // A river with fromBank under 3 at the new node ends the walk, and that node stays in
            // the route.
            if (rv != null && rv.fromBank() < 3.0) break;   // reached a river
            // descent counts consecutive steps that drop less than 0.6 while already at least 25
            // below the start; any other step resets it to zero.
            descent = (step < 0.6 && start - h >= DESCENT) ? descent + 1 : 0;
            if (descent >= 6) break;                        // levelled out well below the start
        }
        // Under six nodes the region gets no trail; this also guarantees lay and trailhead at
        // least two nodes.
        if (nodes.size() < 6) return null;                  // too short to be a trail
        int n = nodes.size(); int[] xs = new int[n], zs = new int[n];
        // Bounding box of the rounded nodes, which crosses uses to skip chunks the trail never
        // comes near.
        int lx = Integer.MAX_VALUE, lz = Integer.MAX_VALUE, ux = Integer.MIN_VALUE, uz = Integer.MIN_VALUE;
        for (int i = 0; i < n; i++) {
            xs[i] = nodes.get(i)[0]; zs[i] = nodes.get(i)[1];
            lx = Math.min(lx, xs[i]); lz = Math.min(lz, zs[i]);
            ux = Math.max(ux, xs[i]); uz = Math.max(uz, zs[i]);
        }
        return new Trail(xs, zs, lx, lz, ux, uz, foot[0], foot[1]);
    }

    /** Tower-local offset → world offset for the given rotation. */
    static int[] turn(Rotation r, int x, int z) {
        // Quarter turns of (x, z); any other rotation leaves the offset as given. Example:
        // CLOCKWISE_180 maps (-7, -1) to (7, 1).
        return switch (r) {
            case CLOCKWISE_90 -> new int[]{-z, x};
            case CLOCKWISE_180 -> new int[]{-x, -z};
            case COUNTERCLOCKWISE_90 -> new int[]{z, -x};
            default -> new int[]{x, z};
        };
    }

    // -------- laying it, and wearing it in --------

    private static boolean lay(WorldGenLevel level, Trail t, int ax, int az, int bx, int bz, RandomSource random) {
        boolean placed = false;
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        // Each pair of consecutive nodes is one segment; a node shared by two segments is worn
        // twice.
        for (int i = 0; i + 1 < t.xs().length; i++) {
            int fx = t.xs()[i], fz = t.zs()[i], tx = t.xs()[i + 1], tz = t.zs()[i + 1];
            // Steps along the longer axis, so successive columns differ by at most one block on
            // each axis and the tread has no gaps.
            int steps = Math.max(Math.abs(tx - fx), Math.abs(tz - fz));
            for (int s = 0; s <= steps; s++) {
                // Math.max(1, steps) keeps the division defined when two nodes coincide (steps =
                // 0), which then wears just that column. From (0, 0) to (4, 2), s = 1..4 gives (1,
                // 1), (2, 1), (3, 2), (4, 2), since Math.round rounds halves up.
                int x = fx + Math.round((float) (tx - fx) * s / Math.max(1, steps));
                int z = fz + Math.round((float) (tz - fz) * s / Math.max(1, steps));
                placed |= wear(level, mp, x, z, ax, az, bx, bz, random);
                // now and then widen the path by one column, across the direction of travel
                if (random.m_188501_() < 0.30f) {
                    // side is true when the segment runs mostly along z, so the extra column goes
                    // to x + 1; otherwise it goes to z + 1.
                    boolean side = Math.abs(tz - fz) > Math.abs(tx - fx);
                    placed |= wear(level, mp, x + (side ? 1 : 0), z + (side ? 0 : 1), ax, az, bx, bz, random);
                }
            }
        }
        int n = t.xs().length; int ex = t.xs()[n - 1], ez = t.zs()[n - 1];
        // Only the chunk holding the last node places the sign.
        if (ex >= ax && ex <= bx && ez >= az && ez <= bz) placed |= trailhead(level, t, ex, ez);
        return placed;
    }

    /** One trodden column: plants above cleared, the ground block worn. */
    private static boolean wear(WorldGenLevel level, BlockPos.MutableBlockPos mp, int x, int z,
                                int ax, int az, int bx, int bz, RandomSource random) {
        // Columns outside the current window are left alone; the chunk that owns them wears them
        // when it is placed.
        if (x < ax || x > bx || z < az || z > bz) return false;
        // y is the topmost block that blocks motion, leaves ignored.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
        mp.m_122178_(x, y, z);
        BlockState top = level.m_8055_(mp);
        // Only these six ground blocks are worn; anything else leaves the column untouched and
        // returns false.
        boolean wearable = top.m_60713_(Blocks.f_50440_) || top.m_60713_(Blocks.f_50493_)
            || top.m_60713_(Blocks.f_50599_) || top.m_60713_(Blocks.f_50546_)
            || top.m_60713_(Blocks.f_50195_) || top.m_60713_(Blocks.f_152549_);
        if (!wearable) return false;

        BlockState above = level.m_8055_(mp.m_7494_());
        // A non-air block on the ground must pass Builder.growth and lack the BlockTags.f_13106_
        // tag, or the whole column is skipped.
        if (!above.m_60795_()) {
            if (!Builder.growth(above)) return false;
            if (above.m_204336_(BlockTags.f_13106_)) return false;
            level.m_7731_(mp.m_7494_(), Blocks.f_50016_.m_49966_(), 2);   // the plant on top, cleared
            if (level.m_8055_(mp.m_6630_(2)).m_60713_(Blocks.f_50359_)
                || level.m_8055_(mp.m_6630_(2)).m_60713_(Blocks.f_50360_))
                level.m_7731_(mp.m_6630_(2), Blocks.f_50016_.m_49966_(), 2);  // the top half goes with it
        }
        // The tread: mostly one worn block, sometimes another, otherwise the ground stays as it was.
        float f = random.m_188501_();
        // The thresholds give 65% the first block, 23% the second and 12% the original top; f =
        // 0.7 picks the second. The column returns true even when top is put back unchanged.
        BlockState worn = f < 0.65f ? Blocks.f_152481_.m_49966_()
            : f < 0.88f ? Blocks.f_50546_.m_49966_() : top;
        level.m_7731_(mp, worn, 2);
        return true;
    }

    /** A waxed sign beside the trail's end pointing the way to the lookout tower. */
    private static boolean trailhead(WorldGenLevel level, Trail t, int ex, int ez) {
        int n = t.xs().length;
        // The last two nodes give the trail's final direction; trace keeps at least six nodes, so
        // index n - 2 exists.
        int prevX = t.xs()[n - 2], prevZ = t.zs()[n - 2];
        double dx = ex - prevX, dz = ez - prevZ, len = Math.max(1, Math.hypot(dx, dz));
        final int OFF = 2;   // the sign stands two blocks to the side of the trail's end
        // (-dz, dx) is that direction turned a quarter, scaled to two blocks: heading +x with dx =
        // 4, dz = 0 puts the sign at (ex, ez + 2). len is at least 1, so coincident nodes cause no
        // division by zero.
        int sx = ex + (int) Math.round(-dz / len * OFF);
        int sz = ez + (int) Math.round(dx / len * OFF);
        // y is the first position above the heightmap's top block, where the sign itself goes.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sx, sz);
        BlockPos sp = new BlockPos(sx, y, sz);
        if (!level.m_8055_(sp).m_60795_() && !level.m_8055_(sp).m_247087_()) return false;   // tall grass is fine to post in
        // The block below must pass m_60783_ for its upward face, or no sign is placed.
        if (!level.m_8055_(sp.m_7495_()).m_60783_(level, sp.m_7495_(), Direction.UP)) return false;
        double yaw = Math.atan2(dx, -dz);   // sign rotation from the trail's last heading
        // The yaw is scaled to the sign's 16 rotation steps, turned half round by adding 8 and
        // wrapped into 0..15. Example: dx = 4, dz = 0 gives yaw pi/2, step 4, rotation 12.
        int rot = Math.floorMod((int) Math.round(yaw / (Math.PI * 2) * 16) + 8, 16);
        level.m_7731_(sp, Blocks.f_50149_.m_49966_().m_61124_(StandingSignBlock.f_56987_, rot), 2);
        if (level.m_7702_(sp) instanceof SignBlockEntity sign) {
            int tdx = t.towerX() - ex, tdz = t.towerZ() - ez;
            // Distance to the tower's foot rounded to the nearest ten: 147 blocks becomes 150.
            int dist = (int) Math.round(Math.hypot(tdx, tdz) / 10.0) * 10;
            SignText front = new SignText()
                .m_276913_(0, Component.m_237115_("sign.fts_feelthenature.rescue.lookout"))
                .m_276913_(1, Component.m_237110_("sign.fts_feelthenature.rescue.way",
                    Component.m_237115_("sign.fts_feelthenature.point." + RescueSignFeature.point(tdx, tdz)), dist))
                .m_276913_(2, Component.m_237115_("sign.fts_feelthenature.rescue.title"))
                .m_276913_(3, Component.m_237113_(LookoutTowerFeature.RESCUE_FREQUENCY + " MHz"));
            // The text goes in through the sign's saved tag: the encoded front text and the waxed
            // flag are put into it, then the tag is loaded back into the sign. If encoding fails,
            // front_text is left as it was.
            CompoundTag signTag = sign.m_187482_();
            SignText.f_276558_.encodeStart(NbtOps.f_128958_, front)
                .result().ifPresent(encoded -> signTag.m_128365_("front_text", encoded));
            signTag.m_128379_("is_waxed", true);
            sign.m_142466_(signTag);
        }
        // Reports the sign's position to Builder.built under the name trailhead.
        Builder.built("trailhead", sp);
        return true;
    }
}
