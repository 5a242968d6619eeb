/*
 * Places timber lookout towers during world generation, at most one per 44 x 44-chunk cell, and
 * answers queries about where they stand. Each cell's summit is found once from sampled heights
 * and biome tags and cached per seed in SUMMITS. site() then drops a summit when a better one in a
 * neighbouring cell lies within APART blocks, and caches the outcome in SITES. On geology-model
 * terrain the foot, facing and enclosure spot are planned once per site in PLANS, so the chunk
 * holding the tower and the chunk holding the enclosure agree; elsewhere the chunk containing the
 * site picks a foot from the live heightmap. The build methods lay legs, stair, cab, roof,
 * furnishings and optional radio gear through a Builder in a fixed order, and every static cache,
 * the landmark list included, is emptied when the server stops.
 */
package com.zenbetor.feelthenature.world;

import com.zenbetor.feelthenature.FeelTheNature;
import com.zenbetor.feelthenature.GeologyBridge;
import com.zenbetor.feelthenature.dev.TestCommands;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Timber lookout towers on the summits of lookout country, one per cell at most, facing the
 * nearest landmark. With Simple Radio loaded the cab carries a station, wired power and a
 * fenced antenna enclosure nearby.
 */
public class LookoutTowerFeature extends Feature<NoneFeatureConfiguration> {
    /** Height of the cab floor above the foot. */
    static final int FLOOR = 20;
    /** Leg sections: from height, half-width. */
    private static final int[][] LEG = {{0, 5}, {7, 4}, {14, 3}};
    /**
     * Heights of the girt rings. legs() also ends each brace bay one block below a girt, starts
     * the next one above it, and sets knee braces one below; with LEG the girts get half-widths 5,
     * 4 and 3.
     */
    private static final int[] GIRTS = {6, 13, 19};
    /** Size of a placement cell, in chunks. */
    public static final int CELL = 44;
    /** How much a summit must rise over its ring to count. */
    static final int PROMINENCE = 16;
    /**
     * Radius in blocks of the twelve-point circle that ring() averages; prominence is a
     * candidate's height minus that average.
     */
    static final int RING = 128;
    /**
     * Largest height spread foot() accepts across its nine samples at the chosen spot; a spread of
     * 5 or more rejects the site.
     */
    static final int ROUGH = 4;
    /** How far the foot may shift from the summit. */
    static final int SHIFT = 8;
    /** Sampling grid for summits, in blocks; halved on model terrain. */
    static final int GRID = 64;
    /** Highest candidates checked for prominence in each cell; doubled on model terrain. */
    static final int CANDIDATES = 6;
    /**
     * Biome tag that findSummit requires, checked through country() both for grid candidates and
     * for the climbed top.
     */
    static final TagKey<Biome> LOOKOUT_COUNTRY = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("fts_feelthenature", "lookout_country"));

    /**
     * Per seed and cell, the accepted site, or an empty Optional for a cell without one, so
     * negative answers are cached too; filled by site() and cleared by Forget.
     */
    private static final Map<Long, Optional<BlockPos>> SITES = new ConcurrentHashMap<>();

    /**
     * Clears every static cache when the server stops, so a later world in the same process
     * recomputes sites, summits, plans and landmarks. The landmark list and PLANS are not keyed by
     * seed, so this reset is what keeps them from carrying over.
     */
    @Mod.EventBusSubscriber(modid = "fts_feelthenature")
    public static final class Forget {
        private Forget() {}
        @SubscribeEvent
        public static void onStopped(ServerStoppedEvent event) { SITES.clear(); SUMMITS.clear(); PLANS.clear(); landmarks = null; }
    }

    /**
     * Takes the configuration codec; the tower reads no configuration values.
     */
    public LookoutTowerFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    /**
     * Examines the 3 x 3 cells around the current chunk's cell, because a site near a cell border
     * can have pieces in a neighbour's chunks. Each piece is built only by the chunk that contains
     * it, so calls for the cell's other chunks place nothing for it. Returns true if any build or
     * enclosure call here reported success.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        ChunkPos chunk = new ChunkPos(context.m_159777_());
        ServerLevel server = level.m_6018_();
        // Live surface height. On model terrain the plan fixes x and z from the model, but the
        // tower's y still comes from here.
        IntBinaryOperator world = (x, z) -> level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        boolean placed = false;

        // floorDiv keeps negative chunks in the right cell: chunk -1 falls in cell -1, not cell 0.
        int cx = Math.floorDiv(chunk.f_45578_, CELL);
        int cz = Math.floorDiv(chunk.f_45579_, CELL);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            BlockPos site = site(level, new ChunkPos((cx + dx) * CELL, (cz + dz) * CELL));
            // A site counts only when it lies within 48 blocks of this chunk's coordinate on both
            // axes. The foot is at most SHIFT (8) blocks from the site, and every SPOTS offset is
            // at most 18 blocks on an axis after turning, so each piece is at most 26 blocks away
            // and its chunk passes this bound.
            if (site == null || Math.abs(site.m_123341_() - chunk.m_151390_()) > 48 || Math.abs(site.m_123343_() - chunk.m_151393_()) > 48) continue;

            // Model terrain: tower and enclosure can land in different chunks, so both read the
            // shared plan. Each piece is built only in the chunk holding its own coordinates; x >>
            // 4 gives the chunk, so x = -1 gives chunk -1.
            if (model(server, site)) {
                Plan plan = plan(server, site);
                // A null plan means foot() found nothing smooth enough near this site.
                if (plan == null) continue;
                if ((plan.x() >> 4) == chunk.f_45578_ && (plan.z() >> 4) == chunk.f_45579_) {
                    log(site, true);
                    BlockPos at = new BlockPos(plan.x(), world.applyAsInt(plan.x(), plan.z()), plan.z());
                    placed |= build(level, at, plan.rotation(), context.m_225041_(), plan.view(), plan.spot());
                }
                Spot spot = plan.spot();
                if (spot != null && (spot.x() >> 4) == chunk.f_45578_ && (spot.z() >> 4) == chunk.f_45579_) {
                    // The enclosure receives the station's planned column, so it can link to the
                    // station when the tower chunk was generated first.
                    placed |= enclosure(level, spot, context.m_225041_(), station(level, plan));
                }
            } else if (site.m_123341_() >> 4 == chunk.f_45578_ && site.m_123343_() >> 4 == chunk.f_45579_) {
                int[] foot = foot(server, site, world);
                log(site, foot != null);
                if (foot != null) {
                    BlockPos at = new BlockPos(foot[0], world.applyAsInt(foot[0], foot[1]), foot[1]);
                    // No enclosure spot is planned on this path; the null spot makes radio()
                    // search one with enclosureNow.
                    GeologyBridge.Landmark view = nearestLandmark(server, foot[0], foot[1]);
                    placed |= build(level, at, rotation(level, at, view), context.m_225041_(), view, null);
                }
            }
        }
        return placed;
    }

    /**
     * Logs only while TestCommands.ON is set; built reports whether a foot was found, not whether
     * blocks were placed.
     */
    private static void log(BlockPos site, boolean built) {
        if (TestCommands.ON) FeelTheNature.LOGGER.info("LOOKOUT_TOWER {} near {} {}", built ? "built" : "not built", site.m_123341_(), site.m_123343_());
    }

    /** Where the tower stands, how it is turned, the peak it faces and its enclosure's spot. */
    record Plan(int x, int z, Rotation rotation, GeologyBridge.Landmark view, Spot spot) {}

    /** Where the radio enclosure stands and how it is turned. */
    record Spot(int x, int z, Rotation turn) {}

    /**
     * Per site, the plan, or an empty Optional when no foot was found; the key is the site
     * position alone, with no seed.
     */
    private static final Map<BlockPos, Optional<Plan>> PLANS = new ConcurrentHashMap<>();

    /** The tower's placement on model terrain, planned once per site so every chunk agrees. */
    static Plan plan(ServerLevel level, BlockPos site) {
        // computeIfAbsent lets concurrent chunk threads share one plan per site. The facing comes
        // from the nearest landmark to the foot, or from the seed-and-position hash when none lies
        // within VIEW, so the result does not depend on which chunk asks first.
        return PLANS.computeIfAbsent(site, s -> {
            IntBinaryOperator ground = ground(level);
            int[] foot = foot(level, s, ground);
            if (foot == null) return Optional.empty();
            GeologyBridge.Landmark view = nearestLandmark(level, foot[0], foot[1]);
            Rotation rotation = view != null ? toward(view.x() - foot[0], view.z() - foot[1]) : rotation(level.m_7328_(), foot[0], foot[1]);
            // The spot is chosen from the model ground before either chunk builds; a null spot
            // makes radio() fall back to enclosureNow at build time.
            return Optional.of(new Plan(foot[0], foot[1], rotation, view, plannedSpot(ground, foot[0], foot[1], rotation)));
        }).orElse(null);
    }

    /** The enclosure's spot, chosen from the model ground while planning. */
    private static Spot plannedSpot(IntBinaryOperator ground, int fx, int fz, Rotation rotation) {
        // Tries the tower's own facing first, then a quarter turn each way, and within each turn
        // every SPOTS offset in list order; the first acceptable spot wins, so earlier entries are
        // preferred.
        for (Rotation q : QUARTERS) {
            Rotation turn = rotation.m_55952_(q);
            for (int[] spot : SPOTS) {
                int[] o = TrailFeature.turn(turn, spot[0], spot[1]);
                int x = fx + o[0], z = fz + o[1];
                // Keep the 7x7 pad inside one chunk, on ground level to within three blocks.
                if ((x & 15) < 4 || (x & 15) > 11 || (z & 15) < 4 || (z & 15) > 11) continue;
                // The check above allows local coordinates 4 to 11, so the pad's ±3 reaches
                // columns 1 to 14 and never crosses a chunk edge.
                int y = ground.applyAsInt(x, z);
                boolean level = true;
                // Only the four corners are compared with the centre: with a centre at 70, a
                // corner at 74 fails and one at 73 passes.
                for (int[] c : new int[][] {{-3, -3}, {3, -3}, {-3, 3}, {3, 3}}) if (Math.abs(ground.applyAsInt(x + c[0], z + c[1]) - y) > 3) level = false;
                if (level) return new Spot(x, z, turn);
            }
        }
        // null when no turn and offset passes, which leaves the tower without a planned enclosure.
        return null;
    }

    /** Turns tried for the enclosure, relative to the tower. */
    private static final Rotation[] QUARTERS = {Rotation.NONE, Rotation.CLOCKWISE_90, Rotation.COUNTERCLOCKWISE_90};

    /** Where the radio station stands in the cab. */
    private static int[] station(WorldGenLevel level, Plan plan) {
        // Offset (1, 2) turned by the tower's rotation, the same cell where radio() places the
        // station block, so enclosure() can search that column for it.
        int[] o = TrailFeature.turn(plan.rotation(), 1, 2);
        return new int[] {plan.x() + o[0], plan.z() + o[1]};
    }

    /** True when a tower site lies within {@code distance} of x, z, plus a small margin. */
    public static boolean nearTower(WorldGenLevel level, int x, int z, int distance) {
        // Cells are CELL * 16 = 704 blocks wide; the same 3 x 3 cells around the point are
        // examined.
        int cx = Math.floorDiv(x >> 4, CELL), cz = Math.floorDiv(z >> 4, CELL);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            int ox = (cx + dx) * CELL * 16, oz = (cz + dz) * CELL * 16;
            // Clamping x and z into the cell gives the cell's nearest point. For example, x = 100
            // against cell -1 (blocks -704 to -1) clamps to -1, 101 blocks away. When even that
            // point is too far, the cell's site cannot qualify and site() is never computed for
            // it.
            int nx = Math.max(ox, Math.min(x, ox + CELL * 16 - 1)), nz = Math.max(oz, Math.min(z, oz + CELL * 16 - 1));
            if (Math.hypot(nx - x, nz - z) > distance + SHIFT) continue;
            BlockPos site = site(level, new ChunkPos((cx + dx) * CELL, (cz + dz) * CELL));
            // SHIFT is added because the built foot may sit up to SHIFT blocks from the site on
            // each axis.
            if (site != null && Math.hypot(site.m_123341_() - x, site.m_123343_() - z) <= distance + SHIFT) return true;
        }
        return false;
    }

    /** Whether a geology model drives this place -- otherwise the tower falls back to the heightmap. */
    static boolean model(ServerLevel level, BlockPos at) {
        // A NaN ground height means no model covers the column; any number means model terrain.
        return !Double.isNaN(GeologyBridge.groundHeight(level, at.m_123341_(), at.m_123343_()));
    }

    /** Ground height read from the geology model. */
    static IntBinaryOperator ground(ServerLevel level) {
        // Rounds the model height to the nearest block; a NaN height rounds to 0, so this is only
        // used where model() holds.
        return (x, z) -> (int) Math.round(GeologyBridge.groundHeight(level, x, z));
    }

    /**
     * The smoothest spot within SHIFT blocks of the site, preferring higher ground when equally
     * smooth, as {x, z, y}; null when even that is rougher than ROUGH.
     */
    static int[] foot(ServerLevel level, BlockPos site, IntBinaryOperator height) {
        // Roughness starts at its largest value, so the first candidate is always taken; later
        // ones replace it only when smoother, or when equally smooth and higher in the middle.
        int fx = 0, fz = 0, fy = 0, rough = Integer.MAX_VALUE;
        // Candidates run from -8 to +8 in steps of 4 on each axis, 25 spots in all, each judged by
        // nine heights at offsets -5, 0 and +5.
        for (int ox = -SHIFT; ox <= SHIFT; ox += 4) for (int oz = -SHIFT; oz <= SHIFT; oz += 4) {
            int x = site.m_123341_() + ox, z = site.m_123343_() + oz;
            int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE, mid = 0;
            for (int dx = -5; dx <= 5; dx += 5) for (int dz = -5; dz <= 5; dz += 5) {
                int h = height.applyAsInt(x + dx, z + dz);
                lo = Math.min(lo, h);
                hi = Math.max(hi, h);
                if (dx == 0 && dz == 0) mid = h;
            }
            // Example: spreads of 3 and 3 with middles at 80 and 82 keep the second, while a
            // spread of 2 anywhere beats both whatever its height.
            if (hi - lo < rough || hi - lo == rough && mid > fy) { rough = hi - lo; fx = x; fz = z; fy = mid; }
        }
        // The order is {x, z, y}; the placement code and locate() index it that way.
        return rough > ROUGH ? null : new int[] {fx, fz, fy};
    }

    /** A located tower: its foot, the landmark it faces, and whether the foot came from the model. */
    public record Found(BlockPos foot, GeologyBridge.Landmark view, boolean certain) {}

    /**
     * The nearest tower within {@code cells} cells of {@code from}. Searches outward ring by ring
     * and stops one ring after the first find.
     */
    public static Found locate(ServerLevel level, BlockPos from, int cells) {
        // Rings are squares around the start cell: ring 0 is the cell itself, and ring r is the
        // border of cells r steps away on the larger axis.
        int cx = Math.floorDiv(from.m_123341_() >> 4, CELL), cz = Math.floorDiv(from.m_123343_() >> 4, CELL);
        Found best = null;
        double nearest = Double.MAX_VALUE;
        int stopAfter = Integer.MAX_VALUE;
        for (int r = 0; r <= cells && r <= stopAfter; r++) for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
            // Cells inside the square were visited at smaller r, so only each square's border is
            // examined.
            if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
            BlockPos site = site(level, new ChunkPos((cx + dx) * CELL, (cz + dz) * CELL));
            if (site == null) continue;
            boolean model = model(level, site);
            // Heightmap sites get no foot search here, so the site's own position is reported and
            // certain is false.
            int[] foot = model ? foot(level, site, ground(level)) : new int[] {site.m_123341_(), site.m_123343_(), site.m_123342_()};
            if (foot == null) continue;
            double d = Math.hypot(foot[0] - from.m_123341_(), foot[1] - from.m_123343_());
            // Distances are measured to feet, which lie anywhere in their cells, so a site in ring
            // r + 1 can still beat one found in ring r.
            if (d < nearest) {
                nearest = d;
                best = new Found(new BlockPos(foot[0], foot[2], foot[1]), nearestLandmark(level, foot[0], foot[1]), model);
                stopAfter = Math.min(stopAfter, r + 1); // the winning ring is r+1 at worst
            }
        }
        return best;
    }

    /**
     * The site for the cell holding this chunk, or null. A cell keeps its summit unless a
     * neighbouring summit within APART blocks is better and keeps its own site. Better means
     * higher prominence, with ties going to the larger cell key; that is a strict order, so the
     * recursive site() call only moves toward better cells and cannot loop.
     */
    public static BlockPos site(WorldGenLevel level, ChunkPos chunk) {
        int cx = Math.floorDiv(chunk.f_45578_, CELL), cz = Math.floorDiv(chunk.f_45579_, CELL);
        long key = key(level, cx, cz);
        Optional<BlockPos> known = SITES.get(key);
        if (known != null) return known.orElse(null);
        // This cell's summit, unless a better one nearby keeps the area.
        Summit own = summit(level, cx, cz);
        BlockPos site = own == null ? null : own.at();
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            // Once the site is lost the remaining neighbours are skipped, and with no summit of
            // its own nothing is compared.
            if (dx == 0 && dz == 0 || site == null) continue;
            Summit other = summit(level, cx + dx, cz + dz);
            if (other == null) continue;
            double d = Math.hypot(other.at().m_123341_() - site.m_123341_(), other.at().m_123343_() - site.m_123343_());
            boolean better = other.over() > own.over() || (other.over() == own.over() && key(level, cx + dx, cz + dz) > key);
            // A close, more prominent neighbour that keeps its own site shadows this one.
            if (d < APART && better && site(level, new ChunkPos((cx + dx) * CELL, (cz + dz) * CELL)) != null) site = null;
        }
        // A null result is stored as an empty Optional, so cells without a site are not searched
        // again.
        SITES.putIfAbsent(key, Optional.ofNullable(site));
        return site;
    }

    private static long key(WorldGenLevel level, int cx, int cz) {
        // Packs cx into the high 32 bits and cz into the low 32, masked so a negative cz leaves
        // the high bits alone, then adds the seed times 31 so different seeds fall on different
        // keys.
        return level.m_7328_() * 31L + ((long) cx << 32 ^ cz & 0xFFFFFFFFL);
    }

    /** A cell's summit and how far it rises above its ring. */
    private record Summit(BlockPos at, double over) {}

    /** Both are deterministic in the seed, and hundreds of chunks share each cell. */
    private static final Map<Long, Optional<Summit>> SUMMITS = new ConcurrentHashMap<>();

    /** How far away a landmark may be for a tower to face it. */
    static final int VIEW = 2000;
    /**
     * Landmarks moved onto their summits, built lazily by nearestLandmark and reset to null by
     * Forget; volatile so the double-checked initialisation publishes the finished list.
     */
    private static volatile List<GeologyBridge.Landmark> landmarks;

    /** How far from its plotted point a landmark's summit is searched. */
    static final int SUMMIT_REACH = 1024;
    /** Coarse steps cover it, fine steps crown it. */
    static final int SUMMIT_STEP = 32;
    /**
     * Frequency written into a new station's block entity by radio().
     */
    static final String RESCUE_FREQUENCY = "145.500";

    /** The nearest landmark within VIEW, each landmark moved onto its summit. */
    public static GeologyBridge.Landmark nearestLandmark(ServerLevel level, int x, int z) {
        // Reads the field once; only the first caller builds the list, under the class lock, at
        // the cost of one summit search per landmark.
        List<GeologyBridge.Landmark> known = landmarks;
        if (known == null) synchronized (LookoutTowerFeature.class) {
            if (landmarks == null) landmarks = GeologyBridge.landmarks(level).stream().map(l -> summit(level, l)).toList();
            known = landmarks;
        }
        GeologyBridge.Landmark best = null;
        // Compares squared distances against VIEW² = 4,000,000 and needs strictly less, so a
        // landmark exactly 2000 blocks away is not chosen; null when none is nearer.
        double nearest = VIEW * (double) VIEW;
        for (GeologyBridge.Landmark l : known) {
            double d = (double) (l.x() - x) * (l.x() - x) + (double) (l.z() - z) * (l.z() - z);
            if (d < nearest) { nearest = d; best = l; }
        }
        return best;
    }

    /** A plotted landmark moved to the highest model ground within SUMMIT_REACH of it. */
    static GeologyBridge.Landmark summit(ServerLevel level, GeologyBridge.Landmark l) {
        // Coarse pass: 65 x 65 samples every 32 blocks across ±1024, keeping the highest height
        // that is not NaN.
        int bx = l.x(), bz = l.z();
        double best = Double.NEGATIVE_INFINITY;
        for (int dx = -SUMMIT_REACH; dx <= SUMMIT_REACH; dx += SUMMIT_STEP) for (int dz = -SUMMIT_REACH; dz <= SUMMIT_REACH; dz += SUMMIT_STEP) {
            double h = GeologyBridge.groundHeight(level, l.x() + dx, l.z() + dz);
            if (!Double.isNaN(h) && h > best) { best = h; bx = l.x() + dx; bz = l.z() + dz; }
        }
        // No model anywhere within reach leaves the landmark where it was plotted.
        if (best == Double.NEGATIVE_INFINITY) return l;
        int cx = bx, cz = bz;
        // Fine pass: 17 x 17 samples every 4 blocks within one coarse step of the coarse best; it
        // can only raise the best height.
        for (int dx = -SUMMIT_STEP; dx <= SUMMIT_STEP; dx += 4) for (int dz = -SUMMIT_STEP; dz <= SUMMIT_STEP; dz += 4) {
            double h = GeologyBridge.groundHeight(level, cx + dx, cz + dz);
            if (!Double.isNaN(h) && h > best) { best = h; bx = cx + dx; bz = cz + dz; }
        }
        if (TestCommands.ON) FeelTheNature.LOGGER.info("LANDMARK {} given at {} {}, summit at {} {} ({})",
            l.name(), l.x(), l.z(), bx, bz, (int) best);
        // Name and bearing carry over; only x and z move.
        return new GeologyBridge.Landmark(l.name(), bx, bz, l.bearing());
    }

    /**
     * Looks up the biome at the block position, converted with QuartPos, and tests it against
     * LOOKOUT_COUNTRY.
     */
    private static boolean country(BiomeSource biomes, RandomState random, int x, int y, int z) {
        return biomes.m_203407_(QuartPos.m_175400_(x), QuartPos.m_175400_(y), QuartPos.m_175400_(z), random.m_224579_()).m_203656_(LOOKOUT_COUNTRY);
    }

    /**
     * Mean ground height on a circle of RING blocks around x, z, at twelve points 30 degrees
     * apart; point k = 1 sits at offset (111, 64), since 128 · cos 30° ≈ 110.85 and 128 · sin 30°
     * = 64.
     */
    private static double ring(IntBinaryOperator ground, int x, int z) {
        long sum = 0;
        for (int k = 0; k < 12; k++) {
            double a = 2 * Math.PI * k / 12;
            sum += ground.applyAsInt(x + (int) Math.round(Math.cos(a) * RING), z + (int) Math.round(Math.sin(a) * RING));
        }
        return sum / 12.0;
    }

    /** A cell's summit, cached per seed and cell. */
    private static Summit summit(WorldGenLevel level, int cx, int cz) {
        // computeIfAbsent runs findSummit once per key and stores a null result as an empty
        // Optional.
        return SUMMITS.computeIfAbsent(key(level, cx, cz), k -> Optional.ofNullable(findSummit(level, cx, cz))).orElse(null);
    }

    /**
     * Finds a cell's most prominent point in lookout country: it samples a grid, keeps points in
     * country above sea level plus the bar, ranks the highest few by prominence over their ring,
     * and climbs from the winner.
     */
    private static Summit findSummit(WorldGenLevel level, int cx, int cz) {
        ServerChunkCache source = level.m_6018_().m_7726_();
        ChunkGenerator generator = source.m_8481_();
        RandomState random = source.m_214994_();
        // On a model world the model gives the ground, sampled on a finer grid with more candidates.
        ServerLevel server = level.m_6018_();
        // Model presence is decided once for the whole cell, at its lowest-x, lowest-z corner
        // block.
        boolean model = !Double.isNaN(GeologyBridge.groundHeight(server, cx * CELL * 16, cz * CELL * 16));
        IntBinaryOperator ground = model
            ? (x, z) -> (int) Math.round(GeologyBridge.groundHeight(server, x, z))
            : (x, z) -> generator.m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, random);
        // Model terrain: grid 32 and n = 704 / 32 = 22, so 484 points and 12 candidates; otherwise
        // grid 64 and n = 11, so 121 points and 6 candidates.
        int grid = model ? GRID / 2 : GRID, candidates = model ? CANDIDATES * 2 : CANDIDATES;
        int x0 = cx * CELL * 16, z0 = cz * CELL * 16, n = CELL * 16 / grid;
        // The bar is PROMINENCE = 16 blocks, or 8.0 near a landmark; the same value also sets the
        // minimum height above sea level.
        double need = nearestLandmark(server, x0 + CELL * 16 / 2, z0 + CELL * 16 / 2) != null ? PROMINENCE / 2.0 : PROMINENCE; // a landmark nearby halves the bar
        int[][] g = new int[n][n];
        // Each sample sits at the middle of its grid square, grid / 2 in from the square's corner.
        for (int i = 0; i < n; i++) for (int j = 0; j < n; j++)
            g[i][j] = ground.applyAsInt(x0 + grid / 2 + i * grid, z0 + grid / 2 + j * grid);
        // Grid points in lookout country high enough above the sea.
        BiomeSource biomes = generator.m_62218_();
        List<int[]> country = new ArrayList<>();
        for (int i = 0; i < n; i++) for (int j = 0; j < n; j++) {
            int x = x0 + grid / 2 + i * grid, z = z0 + grid / 2 + j * grid, h = g[i][j];
            if (h <= level.m_5736_() + need) continue;
            if (country(biomes, random, x, h, z)) country.add(new int[] {x, h, z});
        }
        // The highest few, ranked by how far they rise above their ring.
        country.sort((a, b) -> b[1] - a[1]);
        // most starts at the bar, so a candidate must rise strictly more than need above its ring;
        // by = 0 marks that nothing qualified.
        int bx = 0, bz = 0, by = 0; double most = need;
        StringBuilder seen = new StringBuilder();
        // Only the highest few by raw height get the ring test, which takes twelve samples each.
        for (int[] p : country.subList(0, Math.min(candidates, country.size()))) {
            double over = p[1] - ring(ground, p[0], p[2]);
            // seen collects height/prominence pairs for the test log line.
            seen.append(p[1]).append("/").append((int) over).append(" ");
            if (over > most) { most = over; bx = p[0]; by = p[1]; bz = p[2]; }
        }

        if (TestCommands.ON) FeelTheNature.LOGGER.info("LOOKOUT_CELL {} {} country={} best={} found={}",
            cx, cz, country.size(), seen, by == 0 ? "none" : bx + " " + by + " " + bz + " over=" + (int) most);
        if (by == 0) return null;
        // Climb from the best candidate in finer steps; keep the climbed top only if it is still
        // lookout country.
        int sx = bx, sy = by, sz = bz;
        // Each pass scans a 5 x 5 pattern around the best point of the previous pass, so steps 16,
        // 4 and 1 reach ±32, ±8 and ±2 blocks; a point replaces the best only when strictly
        // higher.
        for (int step : new int[] {16, 4, 1}) {
            int px = bx, pz = bz;
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
                int h = ground.applyAsInt(px + dx * step, pz + dz * step);
                if (h > by) { by = h; bx = px + dx * step; bz = pz + dz * step; }
            }
        }
        // The climb can leave lookout country, and then the unclimbed candidate is kept; either
        // way the recorded prominence is the candidate's.
        BlockPos top = country(biomes, random, bx, by, bz) ? new BlockPos(bx, by, bz) : new BlockPos(sx, sy, sz);
        // On model terrain a summit without a buildable foot gives the cell no tower.
        if (model && foot(server, top, ground) == null) return null;
        return new Summit(top, most);
    }

    /** Builds a tower at the foot, turned at random. */
    public static boolean build(WorldGenLevel level, BlockPos foot, RandomSource random) {
        // Landmark-free overload: the facing is random.
        return build(level, foot, random, null);
    }

    /** The least distance between two towers' summits. */
    static final int APART = 660;

    /**
     * Faces the landmark when one is given, otherwise a random rotation; no spot is planned, so
     * radio() searches for one on the live level.
     */
    public static boolean build(WorldGenLevel level, BlockPos foot, RandomSource random, GeologyBridge.Landmark view) {
        Rotation rotation = view == null ? Rotation.m_221990_(random) : toward(view.x() - foot.m_123341_(), view.z() - foot.m_123343_());
        return build(level, foot, rotation, random, view, null);
    }

    /**
     * The surroundings are cleared and carved before any structure goes up. cab and fit run before
     * radio, so the station and its wired planks replace whatever those left at the same cells.
     * weather runs after legs because it reads the piers that legs laid.
     */
    static boolean build(WorldGenLevel level, BlockPos foot, Rotation rotation, RandomSource random, GeologyBridge.Landmark view, Spot spot) {
        Builder b = new Builder(level, foot, rotation);
        Builder.built("lookout", foot);
        // Half-width 6 clears one block past the base legs at ±5, up to the roof peak at 30.
        b.clearGrowth(LEG[0][1] + 1, PEAK);
        b.carve(-2, 2, -2, 0, 0, FLOOR - 1);
        b.carve(-LEG[0][1] - 1, -LEG[0][1] + 2, -2, 0, 0, 2);
        legs(b);
        stair(b);
        cab(b);
        roof(b);
        fit(b, random);
        if (view != null) nameBoard(b, view);
        radio(b, random, spot);
        weather(b, random);
        b.join();
        // The protected box reaches two blocks past the base legs (±7) and runs from 13 below the
        // foot, under the deepest pier block weather() inspects, to three above the peak.
        GeologyBridge.protectFromQuakes(level, new BoundingBox(
            foot.m_123341_() - LEG[0][1] - 2, foot.m_123342_() - 13, foot.m_123343_() - LEG[0][1] - 2,
            foot.m_123341_() + LEG[0][1] + 2, foot.m_123342_() + PEAK + 3, foot.m_123343_() + LEG[0][1] + 2));
        return true;
    }

    /** A Simple Radio station in the cab, with power and an antenna enclosure, when the mod is loaded. */
    private static void radio(Builder b, RandomSource random, Spot planned) {
        // The mod must be loaded and all three core blocks registered; otherwise no radio gear is
        // placed.
        if (!ModList.get().isLoaded("simpleradio")) return;
        Block station = radioBlock("station"), tuner = radioBlock("antenna_tuner");
        if (station == null || tuner == null || radioBlock("dual_band_antenna") == null) return;
        // f is the first level above the cab floor, the same height fit() furnishes.
        int f = FLOOR + 1;
        BlockState s = station.m_49966_();
        if (s.m_61138_(HorizontalDirectionalBlock.f_54117_))
            s = s.m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.NORTH);
        b.set(1, f, 2, s);
        // The station's position, kept for the block entity lookup and as one end of the link.
        BlockPos at = b.at(1, f, 2).m_7949_();
        b.set(1, f + 1, 2, tuner.m_49966_());
        // A desk microphone on a slab beside the station, when the mod has one.
        Block microphone = radioBlock("desk_microphone");
        if (microphone != null) {
            b.set(0, f, 2, Blocks.f_50399_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP));
            BlockState mic = microphone.m_49966_();
            if (mic.m_61138_(HorizontalDirectionalBlock.f_54117_))
                mic = mic.m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.NORTH);
            b.set(0, f + 1, 2, mic);
        }
        // Tune the station to the rescue frequency.
        BlockEntity entity = b.level.m_7702_(at);
        // Nothing is written when the station has no block entity; otherwise its saved tag gets
        // four fields and is loaded back.
        if (entity != null) {
            CompoundTag tag = entity.m_187482_();
            tag.m_128359_("frequency", RESCUE_FREQUENCY);
            tag.m_128359_("modulation", "FM");
            tag.m_128405_("watts", 25);
            tag.m_128347_("energy", 10000.0); // starts charged
            entity.m_142466_(tag);
        }
        // power() runs after the station is placed and ends its wired floor at the station's cell.
        power(b);
        // When the enclosure's chunk is generated later, enclosure() finds this station through
        // the column passed to it and makes the link from that side.
        if (planned != null) {
            // A planned enclosure is placed with its own chunk; link to its antenna if it already stands.
            BlockPos aerial = antenna(b.level, planned);
            if (aerial != null) link(b.level, at, aerial);
            return;
        }
        // Unplanned case: a spot is searched now and the enclosure is built in the same call, with
        // the station's column for the link.
        Spot spot = enclosureNow(b);
        if (spot == null) {
            Builder.built("radio_station_none", b.origin);
            return; // no room for an enclosure
        }
        enclosure(b.level, spot, random, new int[] {at.m_123341_(), at.m_123343_()});
    }

    /**
     * A fenced gravel pad near the tower with an antenna mast and a lightning rod, linked to the
     * tower's station when it already stands. Fails over water.
     */
    private static boolean enclosure(WorldGenLevel level, Spot spot, RandomSource random, int[] station) {
        // Builds from the live surface height at the spot's centre, turned by spot.turn(); returns
        // false, placing nothing, when the antenna block is missing or water lies under the centre
        // or a corner.
        Block antenna = radioBlock("dual_band_antenna");
        if (antenna == null) return false;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spot.x(), spot.z());
        Builder k = new Builder(level, new BlockPos(spot.x(), y, spot.z()), spot.turn());
        for (int[] c : new int[][] {{0, 0}, {-3, -3}, {3, -3}, {-3, 3}, {3, 3}}) if (!level.m_6425_(k.at(c[0], -1, c[1])).m_76178_()) return false; // never over water
        k.clearGrowth(4, 12);
        k.carve(-3, 3, -3, 3, 0, 4);
        // Each of the 49 pad blocks is one of two blocks by a coin flip, with fillDown run beneath
        // it.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) {
            k.set(x, -1, z, random.m_188499_() ? Blocks.f_49994_.m_49966_() : Blocks.f_50546_.m_49966_());
            k.fillDown(x, -2, z, Blocks.f_50652_.m_49966_());
            boolean ring = Math.abs(x) == 3 || Math.abs(z) == 3;
            if (ring && !(x == -3 && z == 0)) { // fenced but for a gap on one side
                k.set(x, 0, z, Blocks.f_50183_.m_49966_());
                k.set(x, 1, z, Blocks.f_50183_.m_49966_());
            }
        }
        // The antenna on a tall post, a lightning rod on a shorter one.
        for (int h = 0; h <= 8; h++) k.set(1, h, 1, Blocks.f_50183_.m_49966_());
        k.set(1, 9, 1, antenna.m_49966_());
        for (int h = 0; h <= 7; h++) k.set(1, h, -1, Blocks.f_50183_.m_49966_());
        k.set(1, 8, -1, Blocks.f_152587_.m_49966_());
        k.join();
        // Covers the pad with a one-block margin, from three below the surface to two above the
        // antenna at y + 9.
        GeologyBridge.protectFromQuakes(level, new BoundingBox(spot.x() - 4, y - 3, spot.z() - 4, spot.x() + 4, y + 11, spot.z() + 4));
        // Antenna position, the same block antenna() looks for from the tower side.
        BlockPos aerial = k.at(1, 9, 1).m_7949_();
        Builder.built("radio_station", aerial);
        // Link the tower's station if it already stands.
        BlockPos at = find(level, station[0], station[1], radioBlock("station"));
        // No link when the tower chunk has not been generated yet; radio() then links from its
        // side.
        if (at != null) link(level, at, aerial);
        return true;
    }

    /** The antenna on a planned enclosure, if it stands yet. */
    private static BlockPos antenna(WorldGenLevel level, Spot spot) {
        // Offset (1, 1) turned by the enclosure's turn is the antenna post's column, matching
        // where enclosure() places it.
        int[] o = TrailFeature.turn(spot.turn(), 1, 1);
        return find(level, spot.x() + o[0], spot.z() + o[1], radioBlock("dual_band_antenna"));
    }

    /**
     * Scans a column from the top down for the first block of the given kind; null for a null
     * block, a column out of range or no match.
     */
    private static BlockPos find(WorldGenLevel level, int x, int z, Block block) {
        if (block == null) return null;
        // Only columns inside the region being generated.
        if (level instanceof WorldGenRegion region) {
            ChunkPos c = region.m_143488_();
            // On a generation region only columns within one chunk, on each axis, of the region's
            // chunk are read; anything farther returns null.
            if (Math.abs((x >> 4) - c.f_45578_) > 1 || Math.abs((z >> 4) - c.f_45579_) > 1) return null;
        }
        // Scan the column from the top down.
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos(x, level.m_151558_() - 1, z);
        while (m.m_123342_() > level.m_141937_()) {
            if (level.m_8055_(m).m_60713_(block)) return m.m_7949_();
            m.m_122173_(Direction.DOWN);
        }
        return null;
    }

    /**
     * Writes a coax entry into the station's block entity with the antenna position, zero items
     * and a length computed from the two positions; does nothing when the station has no block
     * entity.
     */
    private static void link(WorldGenLevel level, BlockPos station, BlockPos aerial) {
        BlockEntity entity = level.m_7702_(station);
        if (entity == null) return;
        CompoundTag tag = entity.m_187482_();
        CompoundTag coax = new CompoundTag();
        coax.m_128365_("antenna", NbtUtils.m_129224_(aerial));
        coax.m_128405_("items", 0);
        coax.m_128347_("length", Math.sqrt(station.m_123331_(aerial)));
        tag.m_128365_("coax", coax);
        entity.m_142466_(tag);
        Builder.built("radio_link", station);
    }

    /** A writable, level spot for the enclosure when none was planned, nearest first, quarter-turns too. */
    private static Spot enclosureNow(Builder b) {
        // Same turn and offset order as plannedSpot, but it uses the live heightmap and the
        // builder's writable test with margin 4, and has no chunk-interior rule.
        for (Rotation q : QUARTERS) for (int[] spot : SPOTS) {
            Rotation turn = b.rotation.m_55952_(q);
            int[] o = TrailFeature.turn(turn, spot[0], spot[1]);
            BlockPos c = new BlockPos(b.origin.m_123341_() + o[0], 0, b.origin.m_123343_() + o[1]);
            if (!b.writable(c, 4)) continue;
            int y = b.level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, c.m_123341_(), c.m_123343_());
            boolean fits = true;
            for (int[] corner : new int[][] {{-3, -3}, {3, -3}, {-3, 3}, {3, 3}}) {
                int h = b.level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, c.m_123341_() + corner[0], c.m_123343_() + corner[1]);
                if (Math.abs(h - y) > 3) fits = false;
            }
            // The corner rule matches plannedSpot: each corner within three blocks of the centre
            // height.
            if (fits) return new Spot(c.m_123341_(), c.m_123343_(), turn);
        }
        return null;
    }

    /** Enclosure spots relative to the tower, nearest first. */
    private static final int[][] SPOTS = {
        {12, 6}, {12, -6}, {12, 0}, {10, 3}, {10, -3}, {14, 4}, {14, -4}, {11, 8}, {11, -8},
        {16, 0}, {16, 6}, {16, -6}, {13, 10}, {13, -10}, {18, 3}, {18, -3}
    };

    private static final int WALK_LANE = -4;

    /** Wired logs up one leg to the cab floor and a coal generator at its foot, when the radio mod has them. */
    private static void power(Builder b) {
        // Power is laid only when all three wired blocks are registered.
        Block generator = radioBlock("coal_generator"), log = radioBlock("wired_stripped_spruce_log"), planks = radioBlock("wired_spruce_planks");
        if (generator == null || log == null || planks == null) return;
        BlockState wiredLog = log.m_49966_();
        // Follows the same path legs() uses for the +r, +r leg, so the wired logs replace that
        // leg's posts block for block, step-in corners included.
        for (int y = 0; y < FLOOR; y++) {
            int r = legAt(y);
            b.set(r, y, r, wiredLog);
            if (y > 0 && legAt(y - 1) != r) { // where the leg steps in, fill the corner between
                int o = legAt(y - 1);
                b.set(o, y, o, wiredLog);
                b.set(r, y, o, wiredLog);
                b.set(o, y, r, wiredLog);
            }
        }
        int top = legAt(FLOOR - 1);
        // With legAt(19) = 3 this lays (3, 3), (2, 3), (2, 2) and (1, 2) on the floor, a connected
        // run from the leg top to the station at (1, 2).
        for (int[] p : new int[][] {{top, top}, {2, 3}, {2, 2}, {1, 2}}) // wired floor from the leg to the station
            b.set(p[0], FLOOR, p[1], planks.m_49966_());
        // The generator stands at (6, 0, 5), beside the leg foot at (5, 5), with the pier block
        // filled down beneath it.
        int foot = legAt(0);
        b.carve(foot + 1, foot + 1, foot, foot, 0, 2);
        b.fillDown(foot + 1, -1, foot, Blocks.f_50222_.m_49966_());
        BlockState g = generator.m_49966_();
        if (g.m_61138_(HorizontalDirectionalBlock.f_54117_))
            g = g.m_61124_(HorizontalDirectionalBlock.f_54117_, b.rotation.m_55954_(Direction.EAST));
        b.set(foot + 1, 0, foot, g);
    }

    /**
     * Looks up a radio-mod block by name; a null entry, or Blocks.f_50016_ returned by the
     * registry, becomes null, so callers test only for null.
     */
    private static Block radioBlock(String name) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("simpleradio", name));
        return block == null || block == Blocks.f_50016_ ? null : block;
    }

    /**
     * Weathering: pier blocks under each leg randomly swapped, and in mild, wet biomes vines at
     * the foot of each leg.
     */
    private static void weather(Builder b, RandomSource random) {
        // legAt(0) = 5, so piers and vines sit at the base-leg corners (±5, ±5).
        int r = legAt(0);
        Biome biome = b.level.m_204166_(b.at(0, 0, 0)).m_203334_();
        float downfall = biome.getModifiedClimateSettings().f_47683_();
        float warmth = biome.m_47554_();
        // Vines need warmth from 0.4 up to but not including 1.5, and downfall of at least 0.5,
        // both read from the biome at the foot.
        boolean vines = warmth >= 0.4f && warmth < 1.5f && downfall >= 0.5f;
        for (int sx = -1; sx <= 1; sx += 2) for (int sz = -1; sz <= 1; sz += 2) {
            // Walks down each pier while the block is still the pier block, at most 12 deep; each
            // block has a 40% chance of the first variant and 15% of the second, and otherwise
            // keeps its block.
            for (int y = -1; y >= -12 && b.get(sx * r, y, sz * r).m_60713_(Blocks.f_50222_); y--) {
                float f = random.m_188501_();
                if (f < 0.4f) b.set(sx * r, y, sz * r, Blocks.f_50223_.m_49966_());
                else if (f < 0.55f) b.set(sx * r, y, sz * r, Blocks.f_50224_.m_49966_());
            }
            if (!vines) continue;
            // Each leg gets its own vine height, 2 to 6 blocks.
            int up = 2 + random.m_188503_(5);
            for (Direction out : new Direction[] {sx > 0 ? Direction.EAST : Direction.WEST, sz > 0 ? Direction.SOUTH : Direction.NORTH}) {
                for (int y = 0; y < up; y++) {
                    int vx = sx * r + out.m_122429_(), vz = sz * r + out.m_122431_();
                    // A vine goes only into air and is skipped one time in five; its face property
                    // points back toward the leg.
                    if (!b.get(vx, y, vz).m_60795_() || random.m_188501_() < 0.2f) continue;
                    b.set(vx, y, vz, Blocks.f_50191_.m_49966_()
                        .m_61124_(VineBlock.m_57883_(out.m_122424_()), true));
                }
            }
        }
    }

    /** Facing the landmark when there is one, otherwise a rotation hashed from seed and position. */
    static Rotation rotation(WorldGenLevel level, BlockPos foot, GeologyBridge.Landmark view) {
        // Both branches are deterministic, so every chunk that computes this for the same foot
        // agrees.
        if (view != null) return toward(view.x() - foot.m_123341_(), view.z() - foot.m_123343_());
        return rotation(level.m_7328_(), foot.m_123341_(), foot.m_123343_());
    }

    /** A rotation hashed from the seed and position. */
    private static Rotation rotation(long seed, int x, int z) {
        // x and z are scaled by different constants and xored with the seed, the value is folded
        // by a 29-bit shift and multiplied, and the top 31 bits modulo 4 pick one of the four
        // rotations.
        long h = seed ^ x * 73428767L ^ z * 912931L;
        h ^= h >>> 29;
        return Rotation.values()[Math.floorMod(h * 0x9E3779B97F4A7C15L >>> 33, 4)];
    }

    /** The rotation facing dx, dz, snapped to the nearer axis. */
    static Rotation toward(int dx, int dz) {
        // Ties go to the x axis: (3, -3) gives NONE, (-1, 5) gives CLOCKWISE_90 and (0, 0) gives
        // NONE.
        if (Math.abs(dx) >= Math.abs(dz)) return dx >= 0 ? Rotation.NONE : Rotation.CLOCKWISE_180;
        return dz >= 0 ? Rotation.CLOCKWISE_90 : Rotation.COUNTERCLOCKWISE_90;
    }

    /** A waxed wall sign on the cab naming the landmark the tower faces. */
    private static void nameBoard(Builder b, GeologyBridge.Landmark view) {
        // The sign sits at (4, FLOOR + 2, -3), on the deck just outside the cab wall at x = 3,
        // facing EAST in the builder's frame.
        b.set(4, FLOOR + 2, -3, Blocks.f_50159_.m_49966_()
            .m_61124_(WallSignBlock.f_58064_, Direction.EAST));
        // Without a sign block entity there the text is not written.
        if (!(b.level.m_7702_(b.m) instanceof SignBlockEntity sign)) return;
        // Landmark ids are lower case; the board shows proper names.
        String name = switch (view.name()) {
            case "k2" -> "K2";
            case "everest" -> "Everest";
            case "matterhorn" -> "Matterhorn";
            default -> view.name();
        };
        // The name goes on the second line (index 1), in black.
        var text = new SignText()
            .m_276913_(1, Component.m_237113_(name))
            .m_276901_(DyeColor.BLACK);
        CompoundTag tag = sign.m_187482_();
        // The text is encoded to NBT with SignText's codec and stored as front_text; when encoding
        // gives no result, front_text is left as it was.
        SignText.f_276558_.encodeStart(NbtOps.f_128958_, text).result().ifPresent(t -> tag.m_128365_("front_text", t));
        tag.m_128379_("is_waxed", true);
        sign.m_142466_(tag);
    }

    /** Half-width of the legs at a height. */
    static int legAt(int y) {
        // LEG must stay sorted by start height, since the last section starting at or below y
        // wins: 5 for y 0 to 6, 4 for 7 to 13 and 3 from 14 up; negative y keeps 5.
        int r = LEG[0][1];
        for (int[] l : LEG) if (y >= l[0]) r = l[1];
        return r;
    }

    /** Four battered corner legs on piers, with girts, knee braces, corbels and cross braces. */
    private static void legs(Builder b) {
        BlockState post = Blocks.f_50005_.m_49966_();
        for (int sx = -1; sx <= 1; sx += 2) for (int sz = -1; sz <= 1; sz += 2) {
            for (int y = 0; y < FLOOR; y++) {
                int r = legAt(y);
                b.set(sx * r, y, sz * r, post);
                // At y = 7 (r 4, o 5) this sets (5, 7, 5), (4, 7, 5) and (5, 7, 4) for the +,+
                // leg, an L joining the old post line to the new one.
                if (y > 0 && legAt(y - 1) != r) { // where the leg steps in, fill the corner between
                    int o = legAt(y - 1);
                    b.set(sx * o, y, sz * o, post);
                    b.set(sx * r, y, sz * o, post);
                    b.set(sx * o, y, sz * r, post);
                }
            }
            // One pier under each base post at (±5, ±5).
            b.pier(sx * legAt(0), sz * legAt(0), Blocks.f_50222_.m_49966_());
        }
        // Girts at each tie height, knee braces just below.
        for (int y : GIRTS) {
            int r = legAt(y);
            girts(b, y, r);
            knees(b, y - 1, r);
        }
        corbels(b, FLOOR - 1, 4); // under the cab floor

        // Cross braces in each bay between girts; the west face only above the first.
        int low = 0;
        // Bays run 0–5, 7–12 and 14–18 and are braced at the half-width of their bottom row (5, 4,
        // 3); the first bay gets no -x face.
        for (int i = 0; i < GIRTS.length; i++) {
            int r = legAt(low);
            braces(b, low, GIRTS[i] - 1, r, i > 0);
            low = GIRTS[i] + 1;
        }
    }

    /** Crossing stair struts in a bay's faces, placed only into air; the west face when asked. */
    private static void braces(Builder b, int y0, int y1, int r, boolean west) {
        // w is the inner span between posts and h the bay height. For r = 5 in bay 0–5, w = 8 and
        // h = 5, so i runs 0 to 8: up climbs from y0 to y0 + 5 while down falls the other way, two
        // diagonals crossing mid-bay.
        int w = 2 * r - 2, h = y1 - y0;
        if (w <= 0 || h < 2) return;
        for (int i = 0; i <= w; i++) {
            int a = -r + 1 + i;
            int up = y0 + Math.round((float) i * h / w), down = y0 + Math.round((float) (w - i) * h / w);
            for (int[] face : new int[][] {{0, -1}, {0, 1}, {1, 0}, {-1, 0}}) {
                // face[0] == -1 is the -x face, included only when west is true.
                if (face[0] == -1 && !west) continue;
                boolean alongX = face[0] == 0; // the brace runs along the face it sits on
                int fx = alongX ? a : face[0] * r, fz = alongX ? face[1] * r : a;
                // Placed only into air, so posts and girts are kept.
                b.setIfAir(fx, up, fz, Blocks.f_50269_.m_49966_()
                    .m_61124_(StairBlock.f_56841_, alongX ? Direction.EAST : Direction.SOUTH));
                b.setIfAir(fx, down, fz, Blocks.f_50269_.m_49966_()
                    .m_61124_(StairBlock.f_56841_, alongX ? Direction.WEST : Direction.NORTH));
            }
        }
    }

    /** Knee braces: upside-down stairs beside each post under the girts. */
    private static void knees(Builder b, int y, int r) {
        // Beside each post, one block in along x and one along z, at (±(r - 1), ±r) and (±r, ±(r -
        // 1)), each facing the side of the tower that post is on.
        for (int sx = -1; sx <= 1; sx += 2) for (int sz = -1; sz <= 1; sz += 2) {
            b.setIfAir(sx * (r - 1), y, sz * r, upside(sx > 0 ? Direction.EAST : Direction.WEST));
            b.setIfAir(sx * r, y, sz * (r - 1), upside(sz > 0 ? Direction.SOUTH : Direction.NORTH));
        }
    }

    /** Corbels: an upside-down row of stairs around a square, each facing inward. */
    private static void corbels(Builder b, int y, int r) {
        // Each corner is reached by two of the four writes; setIfAir keeps the first.
        for (int i = -r; i <= r; i++) {
            b.setIfAir(i, y, -r, upside(Direction.SOUTH));
            b.setIfAir(i, y, r, upside(Direction.NORTH));
            b.setIfAir(-r, y, i, upside(Direction.EAST));
            b.setIfAir(r, y, i, upside(Direction.WEST));
        }
    }

    /**
     * Upside-down stair (Half.TOP) in the given facing, shared by knees and corbels.
     */
    private static BlockState upside(Direction facing) {
        return Blocks.f_50269_.m_49966_()
            .m_61124_(StairBlock.f_56841_, facing)
            .m_61124_(StairBlock.f_56842_, Half.TOP);
    }

    /** A horizontal log between the posts (the ends are posts themselves). */
    private static void girts(Builder b, int y, int r) {
        // i stops one short of ±r, so the corner posts stay; rows along x use X-axis logs and rows
        // along z use Z-axis logs.
        for (int i = -r + 1; i < r; i++) {
            b.set(i, y, -r, log(Direction.Axis.X));
            b.set(i, y, r, log(Direction.Axis.X));
            b.set(-r, y, i, log(Direction.Axis.Z));
            b.set(r, y, i, log(Direction.Axis.Z));
        }
    }

    /**
     * Switchback flights of three steps between landings on alternating sides, up to the cab
     * floor; the last landing reaches out to a final flight into the floor opening. A path runs
     * up the middle, and lanterns hang along the way.
     */
    private static void stair(Builder b) {
        // Trace: landings at -1, 2, 5, 8, 11, 14 and 17 alternate between x = -2 and x = 2, and
        // each flight is three stairs, in lane z = -2 going east or z = 0 going west.
        BlockState plank = Blocks.f_50741_.m_49966_();
        BlockState east = Blocks.f_50269_.m_49966_()
            .m_61124_(StairBlock.f_56841_, Direction.EAST);
        BlockState west = Blocks.f_50269_.m_49966_()
            .m_61124_(StairBlock.f_56841_, Direction.WEST);
        int landing = -1;
        boolean eastward = true;
        // At landing 17 a full flight would reach 20, which is not below FLOOR, so the last
        // landing turns into the final flight.
        while (landing < FLOOR) {
            int lx = eastward ? -2 : 2;
            for (int z = LANE_NORTH; z <= LANE_SOUTH; z++) b.set(lx, landing, z, plank);
            if (landing == -1) // the ground landing stands on filled ground
                for (int z = LANE_NORTH; z <= LANE_SOUTH; z++) b.fillDown(lx, landing - 1, z, Blocks.f_50652_.m_49966_());
            if (landing + 3 < FLOOR) { // a full flight, then its landing
                int lane = eastward ? LANE_NORTH : LANE_SOUTH;
                for (int s = 1; s <= 3; s++) b.set(eastward ? lx + s : lx - s, landing + s, lane, eastward ? east : west);
                landing += 3;
                eastward = !eastward;
            } else { // the last landing reaches out to a final flight into the floor opening
                b.set(lx, landing, -3, plank);
                b.set(lx, landing, WALK_LANE, plank);
                // Headroom over the final flight.
                BlockState air = Blocks.f_50016_.m_49966_();
                // Two blocks of air over the landing's extension, plus one over the first final
                // stair, keep the climb passable.
                for (int y = landing + 1; y <= landing + 2; y++) { b.set(lx, y, -3, air); b.set(lx, y, WALK_LANE, air); }
                b.set(lx + 1, landing + 2, WALK_LANE, air);
                // The final stairs stand at x -1, 0, 1 and y 18, 19, 20 in row z = -4, the row
                // cab() leaves open for x from -2 to 1.
                for (int s = 1; s <= 3; s++) b.set(lx + s, landing + s, WALK_LANE, east);
                break;
            }
        }
        // A fence column at (0, y, -1) for every height up the middle; setIfAir leaves stairs and
        // landings alone.
        for (int y = 0; y < FLOOR; y++) b.setIfAir(0, y, -1, Blocks.f_50479_.m_49966_());
        BlockState hung = Blocks.f_50681_.m_49966_()
            .m_61124_(LanternBlock.f_153459_, true);
        for (int[] at : LIGHTS) b.setIfAir(at[0], at[1], at[2], hung);
    }

    /** Hanging lanterns along the stair. */
    static final int[][] LIGHTS = {{2, 1, 0}, {-2, 10, 0}, {1, 19, 2}};

    private static final int LANE_NORTH = -2, LANE_SOUTH = 0;
    /** Height of the roof's peak. */
    static final int PEAK = 30;

    /**
     * The cab: a railed deck with an opening for the stair, a 7x7 room with log corners, a plank
     * sill and glass above, a door in the east wall, and a ceiling open in the middle.
     */
    private static void cab(Builder b) {
        // The deck covers the base-leg square, 11 x 11 at FLOOR.
        BlockState plank = Blocks.f_50741_.m_49966_();
        for (int x = -LEG[0][1]; x <= LEG[0][1]; x++) for (int z = -LEG[0][1]; z <= LEG[0][1]; z++)
            // leave the opening where the stair comes up
            if (z != WALK_LANE || x < -2 || x > 1)
                b.set(x, FLOOR, z, plank);
        BlockState fence = Blocks.f_50479_.m_49966_();
        // The railing runs one block above the deck along its outer edge at ±5.
        for (int i = -LEG[0][1]; i <= LEG[0][1]; i++) {
            b.set(i, FLOOR + 1, -LEG[0][1], fence);
            b.set(i, FLOOR + 1, LEG[0][1], fence);
            b.set(-LEG[0][1], FLOOR + 1, i, fence);
            b.set(LEG[0][1], FLOOR + 1, i, fence);
        }

        b.set(-2, FLOOR + 1, WALK_LANE, fence); // railing at the end of the opening

        BlockState pane = Blocks.f_50185_.m_49966_();
        // Walls of the 7 x 7 room at ±3, three blocks high: log corners, a plank row at FLOOR + 1
        // and glass above it.
        for (int y = FLOOR + 1; y <= FLOOR + 3; y++) for (int i = -3; i <= 3; i++) {
            boolean corner = Math.abs(i) == 3;
            BlockState wall = corner ? log(Direction.Axis.Y) : y == FLOOR + 1 ? plank : pane;
            b.set(i, y, -3, wall);
            b.set(i, y, 3, wall);
            b.set(-3, y, i, wall);
            b.set(3, y, i, wall);
        }
        BlockState door = Blocks.f_50484_.m_49966_()
            .m_61124_(DoorBlock.f_52726_, Direction.WEST);
        // The door stands at x = 3, z = 0 in the east wall, both halves, replacing that wall's
        // sill and pane.
        b.set(3, FLOOR + 1, 0, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
        b.set(3, FLOOR + 2, 0, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        // The ceiling at FLOOR + 4 leaves the centre 3 x 3 open below the lantern room.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++)
            if (Math.abs(x) > 1 || Math.abs(z) > 1) b.set(x, FLOOR + 4, z, plank);
    }

    /**
     * The hipped roof: three courses stepping in, a small glazed lantern room with log corners
     * above the ceiling opening, then a short hip and a plank cap, with a lantern hung inside.
     */
    private static void roof(Builder b) {
        BlockState plank = Blocks.f_50745_.m_49966_();
        // Courses at y 24, 25 and 26 with radii 4, 3 and 2. The first two are filled except the
        // centre 3 x 3 (hole 1); the third has a null fill, so only its ring is placed.
        for (int c = 0; c <= 2; c++) hipCourse(b, FLOOR + 4 + c, LEG[0][1] - 1 - c, c < 2 ? plank : null, c < 2 ? 1 : 99);
        // base 26 is the third course's height; the lantern room walls stand at 26 and 27 at
        // radius 1, inside that ring.
        int base = FLOOR + 6;
        for (int y = base; y <= base + 1; y++) for (int i = -1; i <= 1; i++) for (int[] s : new int[][] {{i, -1}, {i, 1}, {-1, i}, {1, i}}) {
            boolean corner = Math.abs(s[0]) == 1 && Math.abs(s[1]) == 1;
            b.set(s[0], y, s[1], corner ? log(Direction.Axis.Y) : Blocks.f_50185_.m_49966_());
        }

        // hole -1 fills every inner block, closing the lantern room at 28; y 29 narrows to radius
        // 1, and the cap at 30 equals PEAK.
        hipCourse(b, base + 2, 2, plank, -1);
        hipCourse(b, base + 3, 1, plank, -1);
        b.set(0, base + 4, 0, plank);

        // The lantern hangs at 27, under the solid course at 28.
        b.set(0, base + 1, 0, Blocks.f_50681_.m_49966_()
            .m_61124_(LanternBlock.f_153459_, true));
    }

    /** One course of the hip: a ring of stairs at radius r, outer corners at the corners, the
     * inside filled except within {@code hole} of the centre. */
    private static void hipCourse(Builder b, int y, int r, BlockState fill, int hole) {
        // The blocks with |x| or |z| equal to r form the ring. Corners take an outer stair shape
        // chosen by quadrant; edge stairs face inward along their axis. Inner blocks are filled
        // only outside the hole, so with hole 1 the centre 3 x 3 is untouched.
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) {
            int ax = Math.abs(x), az = Math.abs(z);
            if (ax >= r || az >= r) {
                StairsShape shape = StairsShape.STRAIGHT;
                Direction in;
                if (ax == r && az == r) {
                    in = x > 0 ? Direction.WEST : Direction.EAST;
                    shape = (x > 0) == (z > 0) ? StairsShape.OUTER_LEFT : StairsShape.OUTER_RIGHT;
                } else if (ax == r) in = x > 0 ? Direction.WEST : Direction.EAST;
                else in = z > 0 ? Direction.NORTH : Direction.SOUTH;
                b.set(x, y, z, Blocks.f_50373_.m_49966_()
                    .m_61124_(StairBlock.f_56841_, in).m_61124_(StairBlock.f_56843_, shape));
            } else if (fill != null && (ax > hole || az > hole)) b.set(x, y, z, fill);
        }
    }

    /**
     * The cab's furnishings: weather instruments on the west side, a seat and table, a furnace
     * with a chimney, a bed, two loot barrels, a lectern with a logbook, and gauges on the deck
     * corners.
     */
    private static void fit(Builder b, RandomSource random) {
        // f = FLOOR + 1. All positions are in the builder's frame, where west is -x.
        int f = FLOOR + 1;
        b.geology(-2, f, 0, "weather_terminal", Direction.EAST);
        // Wall instruments on desks when the geology mod has them, standing ones otherwise.
        if (Builder.has("wall_barometer")) {
            BlockState desk = Blocks.f_50399_.m_49966_()
                .m_61124_(SlabBlock.f_56353_, SlabType.TOP);
            b.set(-2, f, -1, desk);
            b.set(-2, f, 1, desk);
            b.set(-3, f + 1, -1, Blocks.f_50741_.m_49966_());
            b.set(-3, f + 1, 1, Blocks.f_50741_.m_49966_());
            b.geology(-2, f + 1, -1, "wall_hygrometer", Direction.EAST);
            b.geology(-2, f + 1, 1, "wall_barometer", Direction.EAST);
        } else {
            b.geology(-2, f, -1, "hygrometer", Direction.EAST);
            b.geology(-2, f, 1, "barometer", Direction.EAST);
        }
        b.set(-1, f, 0, Blocks.f_50269_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.EAST));
        b.set(0, f, 0, Blocks.f_50621_.m_49966_());
        b.set(-2, f, 2, Blocks.f_50094_.m_49966_()
            .m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.EAST));
        // The chimney stands in the west wall at (-3, 2), from the cab floor up to PEAK - 3 = 27,
        // replacing the wall, ceiling and roof blocks placed earlier in that column.
        chimney(b, -3, f, 2, PEAK - 3);
        BlockState bed = Blocks.f_50066_.m_49966_()
            .m_61124_(BedBlock.f_54117_, Direction.SOUTH);
        // Bed head at (2, 2), foot at (2, 1).
        b.set(2, f, 2, bed.m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        b.set(2, f, 1, bed.m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        b.barrel(-1, f, 2, LOOT, random);
        b.barrel(-1, f, -1, REGISTER, random);
        b.lectern(1, f, -1, Direction.EAST, Logbook.lookout(random));
        // Half the time a block goes at (1, f, 2); radio() runs later and puts the station there
        // when the radio mod is present.
        if (random.m_188499_()) b.set(1, f, 2, Blocks.f_50231_.m_49966_());
        // Gauges on the deck corners.
        b.geology(LEG[0][1], f, -LEG[0][1], "rain_gauge", Direction.SOUTH);
        if (Builder.has("wall_thermometer")) {
            Direction north = b.drawn(Direction.NORTH), along = north.m_122427_();
            int px = 3 * (north.m_122429_() + along.m_122429_()), pz = 3 * (north.m_122431_() + along.m_122431_());
            b.geology(px + north.m_122429_(), f + 1, pz + north.m_122431_(), "wall_thermometer", north);
        } else {
            b.geology(-LEG[0][1], f, LEG[0][1], "thermometer", Direction.NORTH);
            b.set(-LEG[0][1], f + 1, LEG[0][1], Blocks.f_50400_.m_49966_());
        }
        // Deck corners: (5, 5) and (-5, -5) each get a block one above the deck, while the rain
        // gauge and, without the wall thermometer, the thermometer take the other two.
        b.set(LEG[0][1], f + 1, LEG[0][1], Blocks.f_152587_.m_49966_());
        b.set(-LEG[0][1], f + 1, -LEG[0][1], Blocks.f_50681_.m_49966_());
        b.set(-4, f, 1, Blocks.f_50269_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.EAST));
        // The anemometer stands at PEAK + 1 = 31, on the roof cap.
        b.geology(0, PEAK + 1, 0, "anemometer", Direction.SOUTH);
    }

    /**
     * Loot table for the barrel at (-1, f, -1).
     */
    static final ResourceLocation REGISTER = new ResourceLocation("fts_feelthenature", "chests/lookout_register");

    /**
     * Loot table for the barrel at (-1, f, 2).
     */
    static final ResourceLocation LOOT = new ResourceLocation("fts_feelthenature", "chests/lookout_tower");

    /** A chimney column from y0 to y1, from adchimneys when it is loaded, bricks otherwise; the
     * brick stack is topped with a lit campfire unless adpother is loaded. */
    static void chimney(Builder b, int x, int y0, int z, int y1) {
        // The chimney mod's block is used only when that mod is loaded and the registry returns
        // something other than null or Blocks.f_50016_.
        Block flue = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("adchimneys", "small_brick_chimney"));
        boolean chimneys = ModList.get().isLoaded("adchimneys") && flue != null && flue != Blocks.f_50016_;

        for (int y = y0; y <= y1; y++) b.set(x, y, z, chimneys ? flue.m_49966_() : Blocks.f_50076_.m_49966_());
        // The campfire at y1 + 1 tops only the brick stack, and only when adpother is not loaded.
        if (!chimneys && !ModList.get().isLoaded("adpother"))
            b.set(x, y1 + 1, z, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, true).m_61124_(CampfireBlock.f_51228_, false));
    }

    /**
     * Log with the given axis: Y for upright corners, X and Z for girts.
     */
    private static BlockState log(Direction.Axis axis) {
        return Blocks.f_50005_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, axis);
    }
}
