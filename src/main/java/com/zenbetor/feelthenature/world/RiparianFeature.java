/*
 * Decorates one 16×16 chunk in geology worlds, column by column. Columns the geology bridge places
 * within BANK of a river or lake are sorted by distance: negative distances get lily pads,
 * waterfall spray or a stone, and the rest get bank plants. A set of 4×4 cells is shared between
 * the column loop and the later pass over declared falls. Through it each cell is wetted at most
 * once, and curtain columns win because they run first. Timing and counters are gathered only
 * while TestCommands.ON is set.
 */
package com.zenbetor.feelthenature.world;

import com.zenbetor.feelthenature.FeelTheNature;
import com.zenbetor.feelthenature.GeologyBridge;
import com.zenbetor.feelthenature.dev.TestCommands;
import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Dresses river and lake columns near the bank: lily pads on lake edges, stones in shallow
 * water, plants on the bank, and wetted ground at the foot of waterfalls (both curtain columns
 * found in the chunk and falls declared by the geology bridge).
 */
public class RiparianFeature extends Feature<NoneFeatureConfiguration> {

    /** Only dress columns this close to the bank. */
    private static final double BANK = 4.0;

    public RiparianFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    // --- Profiling counters, only updated while TestCommands.ON; a summary line is logged
    // every 256 chunks. ---
    private static final LongAdder COST_NANOS = new LongAdder();
    /**
     * Largest single-chunk time seen, kept with an atomic max so that concurrent chunk generation
     * cannot lose a higher value.
     */
    private static final AtomicLong COST_MAX = new AtomicLong();
    private static final AtomicInteger COST_CHUNKS = new AtomicInteger();
    /**
     * Counts in-water columns whose fluid below the surface is falling water, whether or not a
     * spray followed.
     */
    private static final AtomicInteger CURTAINS = new AtomicInteger();
    private static final AtomicInteger FALLS = new AtomicInteger();
    /**
     * FALLS counts declared falls that reached wet(); FALLS_SEEN counts every fall the bridge
     * returned, so the log shows used/seen.
     */
    private static final AtomicInteger FALLS_SEEN = new AtomicInteger();

    /**
     * Feature hook: with profiling off it delegates straight to grow; otherwise it times the call
     * and, every 256th chunk, logs the average and maximum in microseconds. For example, 256
     * chunks totalling 512,000,000 ns log avg_us=2000.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        if (!TestCommands.ON) return grow(ctx);
        long t0 = System.nanoTime();
        boolean placed = grow(ctx);
        long dt = System.nanoTime() - t0;
        COST_NANOS.add(dt);
        COST_MAX.accumulateAndGet(dt, Math::max);
        int n = COST_CHUNKS.incrementAndGet();
        if (n % 256 == 0) {
            FeelTheNature.LOGGER.info("RIPARIAN_COST chunks={} avg_us={} max_us={} curtains={} falls={}/{}",
                    n, COST_NANOS.sum() / n / 1000, COST_MAX.get() / 1000, CURTAINS.get(), FALLS.get(), FALLS_SEEN.get());
        }
        return placed;
    }

    private boolean grow(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        // Non-geology worlds place nothing, because every later lookup depends on the bridge.
        if (!GeologyBridge.isGeologyWorld(level.m_6018_())) return false;
        RandomSource rng = ctx.m_225041_();
        // Chunk-aligned corner of the placement origin.
        int x0 = ctx.m_159777_().m_123341_() & ~15;
        int z0 = ctx.m_159777_().m_123343_() & ~15;
        boolean placed = false;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        Set<Integer> sprayed = new HashSet<>(); // 4x4-block cells that have already been sprayed

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = x0 + dx, z = z0 + dz;
                GeologyBridge.River r = GeologyBridge.river(x, z, BANK);
                if (r == null) continue;
                double fromBank = r.fromBank();
                if (fromBank > BANK) continue;
                // m starts at the heightmap top, the first cell above the surface, and helpers
                // take m.m_7495_() as the water or ground block beneath it.
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                m.m_122178_(x, y, z);

                if (fromBank < 0) {
                    // Sparse lily pads near lake edges.
                    if (r.lake() && fromBank > -3 && rng.m_188501_() < 0.06f) placed |= lilyPad(level, m);
                    boolean curtain = falling(level, m.m_7495_());
                    if (curtain && TestCommands.ON) CURTAINS.incrementAndGet();
                    // A falling column sprays once per cell; otherwise the column may get a stone.
                    int cell = (dx >> 2) << 2 | (dz >> 2);
                    if (curtain && !sprayed.contains(cell)) {
                        if (spray(level, m.m_7495_(), rng)) { sprayed.add(cell); placed = true; }
                    } else if (fromBank > -1.5 && rng.m_188501_() < (r.lake() ? 0.015f : 0.035f)) {
                        // Lakes get fewer stones than flowing channels.
                        placed |= riverStone(level, m, rng);
                    }
                } else {
                    // Non-negative distances up to BANK are bank columns; plant density falls with
                    // distance inside bankPlant.
                    placed |= bankPlant(level, m, rng, fromBank);
                }
            }
        }

        // Declared falls inside this chunk wet their foot, unless their cell was already sprayed.
        List<GeologyBridge.Fall> falls = GeologyBridge.falls(level.m_6018_(), x0 + 8, z0 + 8, 48, 3);
        if (TestCommands.ON) FALLS_SEEN.addAndGet(falls.size());
        for (GeologyBridge.Fall f : falls) {
            int dx = f.x() - x0, dz = f.z() - z0;
            if (dx < 0 || dz < 0 || dx > 15 || dz > 15) continue;
            // add returns false for a cell already present. This skips falls in cells a curtain
            // sprayed and any second fall in the same cell, and the cell is marked even if wet()
            // then places nothing.
            if (!sprayed.add((dx >> 2) << 2 | (dz >> 2))) continue;
            if (TestCommands.ON) FALLS.incrementAndGet();
            // The foot sits at the floor of the fall bottom and the drop is the rounded height:
            // bottom 61.8 and top 70.4 give foot y=61 and drop 9.
            placed |= wet(level, new BlockPos(f.x(), (int) Math.floor(f.bottom()), f.z()),
                    (int) Math.round(f.top() - f.bottom()), rng);
        }
        return placed;
    }

    /** True when the fluid at this position is falling water. */
    private static boolean falling(WorldGenLevel level, BlockPos at) {
        FluidState f = level.m_6425_(at);
        return f.m_205070_(FluidTags.f_13131_) && f.m_61138_(FlowingFluid.f_75947_) && f.m_61143_(FlowingFluid.f_75947_);
    }

    /** Follows a falling-water curtain down to its foot and wets the ground there if the drop
     *  is at least three blocks. */
    public static boolean spray(WorldGenLevel level, BlockPos curtain, RandomSource rng) {
        // The walk moves m down one cell per step while it finds falling water, stopping after 40
        // steps. m then rests on the first non-falling cell, or 40 cells down.
        BlockPos.MutableBlockPos m = curtain.m_122032_();
        int drop = 0;
        while (drop < 40 && falling(level, m.m_122184_(0, -1, 0))) drop++;
        // Curtains shorter than three cells are left alone; the caller then keeps the cell open
        // for another column.
        if (drop < 3) return false;
        BlockPos foot = m.m_7949_();
        return wet(level, foot, drop, rng);
    }

    /** Wetted ring at a fall's foot, shared by curtain columns and declared falls. The radius
     *  grows with the channel width and with tall drops, capped at 9 blocks. */
    static boolean wet(WorldGenLevel level, BlockPos foot, int drop, RandomSource rng) {
        GeologyBridge.River chan = GeologyBridge.river(foot.m_123341_(), foot.m_123343_(), BANK);
        // Radius is the ceiling of the channel half-width (3 with no channel), plus 4 for drops of
        // 10 or more, else 3, capped at 9. Half-width 2.3 with drop 12 gives 3+4=7.
        int r = Math.min(9, (int) Math.ceil(chan == null ? 3 : chan.halfWidth()) + (drop >= 10 ? 4 : 3));
        boolean placed = false;
        // The box spans one block below the foot to four above, so ground around a sloped plunge
        // pool is still reached.
        for (BlockPos p : BlockPos.m_121940_(foot.m_7918_(-r, -1, -r), foot.m_7918_(r, 4, r))) {
            int ox = p.m_123341_() - foot.m_123341_(), oz = p.m_123343_() - foot.m_123343_();
            // The +2 slack rounds out the disc edge, and about 45% of the remaining positions pass
            // the random draw, giving a patchy ring.
            if (ox * ox + oz * oz > r * r + 2 || rng.m_188501_() > 0.55f) continue;
            BlockState s = level.m_8055_(p);
            // Only touch blocks with an open face; buried blocks would not show it.
            if (!exposed(level, p)) continue;
            // One tag and two specific blocks are replaced by a single fixed block; tagged ground
            // with a qualifying cell above takes the second branch.
            if (s.m_204336_(BlockTags.f_13061_) || s.m_60713_(Blocks.f_50652_) || s.m_60713_(Blocks.f_49994_)) {
                level.m_7731_(p, Blocks.f_50079_.m_49966_(), 2);
                placed = true;
            } else if (s.m_204336_(BlockTags.f_144274_)
                    && (level.m_8055_(p.m_7494_()).m_60795_()
                        || level.m_8055_(p.m_7494_()).m_247087_() && level.m_8055_(p.m_7494_()).m_60819_().m_76178_())) {
                level.m_7731_(p, Blocks.f_152544_.m_49966_(), 2);
                // Sometimes plant on top; otherwise clear one kind of plant left above.
                float grow = rng.m_188501_();
                if (grow < 0.35f) level.m_7731_(p.m_7494_(), Blocks.f_50035_.m_49966_(), 2);
                else if (level.m_8055_(p.m_7494_()).m_60713_(Blocks.f_50125_))
                    level.m_7731_(p.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
                placed = true;
            }
        }
        if (placed && TestCommands.ON)
            FeelTheNature.LOGGER.info("RIPARIAN_SPRAY {} {} {} drop={}", foot.m_123341_(), foot.m_123342_(), foot.m_123343_(), drop);
        return placed;
    }

    /**
     * Checks the five neighbours other than below; a neighbour passing the empty-cell check or
     * holding water counts as an open face.
     */
    private static boolean exposed(WorldGenLevel level, BlockPos p) {
        for (Direction d : Direction.values())
            if (d != Direction.DOWN) {
                BlockState n = level.m_8055_(p.m_121945_(d));
                if (n.m_60795_() || n.m_60819_().m_205070_(FluidTags.f_13131_)) return true;
            }
        return false;
    }

    /** A stone in shallow water near the shore, made of the rock under the bed where possible. */
    private static boolean riverStone(WorldGenLevel level, BlockPos.MutableBlockPos m, RandomSource rng) {
        BlockPos top = m.m_7495_();
        // Needs water in the surface cell and the cell above to pass the same check lily pads use.
        if (!level.m_6425_(top).m_205070_(FluidTags.f_13131_) || !level.m_8055_(m).m_60795_()) return false;
        // Only in water at most two blocks deep and close to the shore.
        if (level.m_6425_(top.m_6625_(2)).m_205070_(FluidTags.f_13131_) || !nearShore(level, top)) return false;
        // Sample the rock just below the bottom of the water column.
        BlockPos bed = top;
        while (level.m_6425_(bed.m_7495_()).m_205070_(FluidTags.f_13131_)) bed = bed.m_7495_();
        BlockState rock = GeologyBridge.surfaceRock(level, top.m_123341_(), bed.m_123342_() - 1, top.m_123343_());
        // A bridge result that is missing or equal to the fixed default block falls back to the
        // ledge below the bed, and then to the default itself if no usable rock is found.
        if (rock == null || rock.m_60713_(Blocks.f_50069_)) {
            BlockState ledge = BoulderFeature.rockUnder(level, bed);
            if (ledge != null) rock = ledge;
        }
        if (rock == null || !rock.m_60804_(level, top)) rock = Blocks.f_50069_.m_49966_();
        // About 35% of stones use the same fixed block as wet(); the rest use the sampled rock,
        // which is also what any emerged top uses.
        BlockState stone = rng.m_188501_() < 0.35f ? Blocks.f_50079_.m_49966_() : rock;
        level.m_7731_(top, stone, 2);
        // Sometimes the stone pokes one block above the water.
        if (rng.m_188501_() < 0.3f) level.m_7731_(m, rock, 2);
        // Sometimes a second stone in a neighbouring shallow water cell.
        if (rng.m_188501_() < 0.4f) {
            BlockPos twin = top.m_121945_(Direction.Plane.HORIZONTAL.m_235690_(rng));
            // The twin follows the same shallow-water and clear-above rules as the first stone.
            if (level.m_6425_(twin).m_205070_(FluidTags.f_13131_) && level.m_8055_(twin.m_7494_()).m_60795_()
                    && !level.m_6425_(twin.m_6625_(2)).m_205070_(FluidTags.f_13131_))
                level.m_7731_(twin, stone, 2);
        }
        return true;
    }

    /** True when, within two blocks horizontally, a fluid-free cell is solid or rests on a solid block. */
    private static boolean nearShore(WorldGenLevel level, BlockPos top) {
        // Scans one and two blocks out in each horizontal direction. Cells holding fluid are
        // skipped. A cell that is neither solid nor on solid ground stops that direction, and the
        // first dry solid-footed cell reports shore.
        for (Direction d : Direction.Plane.HORIZONTAL)
            for (int i = 1; i <= 2; i++) {
                BlockPos p = top.m_5484_(d, i);
                if (!level.m_6425_(p).m_76178_()) continue;
                BlockState s = level.m_8055_(p);
                if (!s.m_60804_(level, p) && !level.m_8055_(p.m_7495_()).m_60804_(level, p.m_7495_())) break;
                return true;
            }
        return false;
    }

    /** Lily pads on still shallow water; flowing water and deep pools stay bare. */
    private static boolean lilyPad(WorldGenLevel level, BlockPos.MutableBlockPos m) {
        BlockPos surface = m.m_7495_(); // m is the dry cell above the fluid top
        // Needs water in a source state at the surface, so flowing channels stay bare.
        if (!level.m_6425_(surface).m_205070_(FluidTags.f_13131_)
                || !level.m_6425_(surface).m_76170_()) return false;
        if (!level.m_8055_(m).m_60795_()) return false;
        boolean shallow = false;
        // Shallow means some cell one to three blocks below the surface is not water; deeper pools
        // get no pad.
        for (int d = 1; d <= 3; d++)
            if (!level.m_6425_(surface.m_6625_(d)).m_205070_(FluidTags.f_13131_)) { shallow = true; break; }
        if (!shallow) return false;
        level.m_7731_(m, Blocks.f_50196_.m_49966_(), 2);
        return true;
    }

    /** Bank dressing: density fades to nothing by BANK blocks out; stacked plants at warm
     *  waterlines, tall and short foliage elsewhere. */
    private static boolean bankPlant(WorldGenLevel level, BlockPos.MutableBlockPos m, RandomSource rng, double fromBank) {
        BlockState ground = level.m_8055_(m.m_7495_());
        if (!ground.m_204336_(BlockTags.f_144274_) || !level.m_8055_(m).m_60795_()) return false;
        float warmth = level.m_204166_(m).m_203334_().m_47554_();
        // Chance falls linearly from 0.65 at the waterline to 0 at BANK: fromBank=1 gives 0.65×0.75 ≈
        // 0.49.
        float chance = (float) (0.65 * (1 - fromBank / BANK));
        if (rng.m_188501_() > chance) return false;

        // Stacked plants need a warm biome, a spot within 1.5 blocks of the bank, and ground
        // beside water. The stack stops at the first occupied cell, so it may come out shorter
        // than h.
        if (fromBank < 1.5 && warmth >= 0.5f && touchesWater(level, m.m_7495_()) && rng.m_188501_() < 0.45f) {
            int h = 1 + rng.m_188503_(3);
            for (int i = 0; i < h && level.m_8055_(m.m_6630_(i)).m_60795_(); i++)
                level.m_7731_(m.m_6630_(i), Blocks.f_50130_.m_49966_(), 2);
            return true;
        }
        boolean cool = warmth < 0.5f;
        float r = rng.m_188501_();
        // Split of the shared draw r: cool biomes give 30% first double plant, 30% second, 20%
        // single, 20% nothing. Warm biomes give 45%, 10%, 25%, 20%.
        if (r < (cool ? 0.3f : 0.45f)) return doublePlant(level, m, Blocks.f_50359_.m_49966_());
        if (r < (cool ? 0.6f : 0.55f)) return doublePlant(level, m, Blocks.f_50360_.m_49966_());
        if (r < 0.8f) level.m_7731_(m, (cool ? Blocks.f_50035_ : Blocks.f_50034_).m_49966_(), 2);
        return true;
    }

    private static boolean doublePlant(WorldGenLevel level, BlockPos m, BlockState plant) {
        // A double plant needs the cell above to pass the same check as the base; otherwise
        // nothing is placed and false is returned.
        if (!level.m_8055_(m.m_7494_()).m_60795_()) return false;
        DoublePlantBlock.m_153173_(level, plant, m, 2);
        return true;
    }

    private static boolean touchesWater(WorldGenLevel level, BlockPos ground) {
        // Looks only at the four horizontal neighbours of the ground block, so water directly
        // above or below does not count.
        for (Direction d : Direction.Plane.HORIZONTAL)
            if (level.m_6425_(ground.m_121945_(d)).m_205070_(FluidTags.f_13131_)) return true;
        return false;
    }
}
