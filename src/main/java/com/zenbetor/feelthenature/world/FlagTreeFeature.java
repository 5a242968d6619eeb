/*
 * Generates a wind-bent tree as a feature with no configuration. The wind vector is read once
 * through GeologyBridge and kept in a static cache shared by all placements until the server
 * stops, when Forget clears it. Placement rejects weak wind, a foot whose ground or own state
 * fails the checks, and any site whose 9 by 9 surroundings carry leaves on top or a tagged block
 * at the surface. grow then writes the trunk, leaf ring, limbs and windward leaves. All leaves go
 * through setLeaf.
 */
package com.zenbetor.feelthenature.world;

import com.zenbetor.feelthenature.GeologyBridge;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A tree shaped by the prevailing wind: the trunk leans downwind and the limbs stream
 * to the lee, with only a few leaves on the windward side.
 *
 * <p>The wind arrives as a horizontal vector (x, z) pointing downwind.</p>
 */
public class FlagTreeFeature extends Feature<NoneFeatureConfiguration>
{
    // Prevailing wind, cached for the running server.
    private static volatile Vec3 wind;

    /**
     * The first call on each server reads the wind and stores it. Concurrent first calls may each
     * read it, and volatile makes the stored value visible to other threads.
     */
    private static Vec3 wind(WorldGenLevel level)
    {
        Vec3 current = wind;
        if (current == null)
        {
            wind = current = GeologyBridge.prevailingWind(level.m_6018_());
        }
        return current;
    }

    // Drops the cached wind when the server stops, so the next world reads its own.
    @Mod.EventBusSubscriber(modid = "fts_feelthenature")
    public static final class Forget
    {
        private Forget()
        {
        }

        @SubscribeEvent
        public static void onStopped(ServerStoppedEvent event)
        {
            FlagTreeFeature.wind = null;
        }
    }

    public FlagTreeFeature(Codec<NoneFeatureConfiguration> codec)
    {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context)
    {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        Vec3 w = wind(level);
        if (w.m_82556_() < 0.5)
        {
            return false; // too little wind to shape a tree
        }

        BlockPos origin = context.m_159777_();
        // The foot sits at the top of the column by the no-leaves heightmap, not at the origin's
        // own y.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.m_123341_(), origin.m_123343_());
        BlockPos foot = new BlockPos(origin.m_123341_(), y, origin.m_123343_());
        BlockState ground = level.m_8055_(foot.m_7495_());
        if (!ground.m_204336_(BlockTags.f_144274_) || !level.m_8055_(foot).m_247087_())
        {
            return false; // only rooted, surface growth
        }

        // Stand in the open: no leaves above the surface and no log at the surface
        // within four blocks.
        for (int dx = -4; dx <= 4; dx++)
        {
            for (int dz = -4; dz <= 4; dz++)
            {
                int x = foot.m_123341_() + dx, z = foot.m_123343_() + dz;
                // Where MOTION_BLOCKING stands above MOTION_BLOCKING_NO_LEAVES, the column has
                // leaves on top, so any nearby canopy rejects the site.
                if (level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z) > level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z))
                {
                    return false;
                }
                // Checks the block just below the no-leaves surface of each column.
                if (level.m_8055_(new BlockPos(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1, z))
                        .m_204336_(BlockTags.f_13106_))
                {
                    return false;
                }
            }
        }
        // Only the horizontal components of the wind reach grow.
        grow(level, foot, w.f_82479_, w.f_82481_, random);
        return true;
    }

    /**
     * Grows the tree: a trunk that steps one block downwind near the top, limbs that reach
     * downwind, and a few leaves on the windward side.
     */
    static void grow(WorldGenLevel level, BlockPos foot, double wx, double wz, RandomSource random)
    {
        BlockState log = Blocks.f_50000_.m_49966_();
        BlockState leaves = Blocks.f_50051_.m_49966_().m_61124_(LeavesBlock.f_54419_, true);
        // Height is 6..9.
        int height = 6 + random.m_188503_(4);

        // Downwind horizontal direction (where the trunk leans).
        Direction lee = Math.abs(wx) >= Math.abs(wz)
                ? (wx > 0 ? Direction.EAST : Direction.WEST)
                : (wz > 0 ? Direction.SOUTH : Direction.NORTH);

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Example: height 7 gives bendAt 5, so logs at i 0..4 stand over the foot and logs at i 5
        // and 6 stand one block downwind.
        int bendAt = height - 2;
        for (int i = 0; i < height; i++)
        {
            int shift = i >= bendAt ? 1 : 0; // lean downwind above the bend
            cursor.m_122190_(foot).m_122184_(0, i, 0).m_122175_(lee, shift);
            if (i == bendAt)
            {
                // At the bend, fill the old column and lay the shifted log sideways.
                level.m_7731_(cursor.m_121945_(lee.m_122424_()), log, 2);
                level.m_7731_(cursor, log.m_61124_(RotatedPillarBlock.f_55923_, lee.m_122434_()), 2);
            }
            else
            {
                level.m_7731_(cursor, log, 2);
            }
        }

        // A low ring of leaves around the foot of the trunk.
        for (int dx = -2; dx <= 2; dx++)
        {
            for (int dz = -2; dz <= 2; dz++)
            {
                // The ring reaches out to a Manhattan distance of 3 and skips the trunk's own column.
                // The four blocks at distance 1 also get a second layer.
                int manhattan = Math.abs(dx) + Math.abs(dz);
                if (manhattan > 3 || (dx == 0 && dz == 0))
                {
                    continue;
                }
                setLeaf(level, cursor.m_122178_(foot.m_123341_() + dx, foot.m_123342_(), foot.m_123343_() + dz), leaves);
                if (manhattan <= 1)
                {
                    setLeaf(level, cursor.m_122178_(foot.m_123341_() + dx, foot.m_123342_() + 1, foot.m_123343_() + dz), leaves);
                }
            }
        }

        // Limbs running downwind from the trunk, shorter toward the top; some odd rows are skipped.
        for (int i = 2; i <= height; i++)
        {
            int shift = i >= bendAt ? 1 : 0;
            // Example: with height 8, up is 0 at i 2 and 1 at i 8, so reach is 4 at the bottom and
            // round(1.5) = 2 at the top, plus 1 with probability 0.3.
            double up = (double) (i - 2) / Math.max(1, height - 2); // 0 lowest branch .. 1 at the tip
            int reach = (int) Math.round(4.0 - 2.5 * up) + (random.m_188501_() < 0.3F ? 1 : 0);
            // Odd rows below height-1 are dropped with probability 0.4. The top rows always keep
            // their limbs.
            if (i % 2 == 1 && i < height - 1 && random.m_188501_() < 0.4F)
            {
                continue;
            }
            for (int k = 1; k <= reach; k++)
            {
                // Limbs follow the raw wind vector scaled by k, not lee, and start from the trunk
                // column, shifted above the bend. Example: wind (1.2, 0.4) with k 3 gives offsets
                // 4 and 1.
                int x = foot.m_123341_() + lee.m_122429_() * shift + (int) Math.round(wx * k);
                int z = foot.m_123343_() + lee.m_122431_() * shift + (int) Math.round(wz * k);
                // The tip of a long limb dips a block.
                int sag = k == reach && reach >= 3 ? 1 : 0;
                setLeaf(level, cursor.m_122178_(x, foot.m_123342_() + i - sag, z), leaves);
                // Integer division: reach 4 widens k 1 and 2, while reach 1 widens none.
                if (k <= reach / 2)
                {
                    // A little width at the limb's base, so it's a branch and not a string.
                    Direction side = lee.m_122427_();
                    // Leaves go on both sides, perpendicular to lee, and never sag.
                    setLeaf(level, cursor.m_122178_(x + side.m_122429_(), foot.m_123342_() + i, z + side.m_122431_()), leaves);
                    setLeaf(level, cursor.m_122178_(x - side.m_122429_(), foot.m_123342_() + i, z - side.m_122431_()), leaves);
                }
            }
        }

        // A few leaves on the windward side of the lower trunk.
        for (int i = 2; i < height / 2 + 1; i++)
        {
            // Each row gets a leaf with probability 0.35.
            if (random.m_188501_() > 0.35F)
            {
                continue;
            }
            setLeaf(level, cursor.m_122178_(foot.m_123341_() - (int) Math.round(wx), foot.m_123342_() + i, foot.m_123343_() - (int) Math.round(wz)), leaves);
        }

        // Two leaves streaming downwind past the top of the trunk.
        BlockPos top = foot.m_6630_(height).m_121945_(lee);
        setLeaf(level, cursor.m_122190_(top), leaves);
        setLeaf(level, cursor.m_122190_(top.m_121945_(lee)), leaves);
    }

    private static void setLeaf(WorldGenLevel level, BlockPos pos, BlockState leaves)
    {
        BlockState state = level.m_8055_(pos);
        // Only air, or a state that passes the test and is outside the tag checked here, is
        // overwritten, so placed logs stay.
        if (state.m_60795_() || (state.m_247087_() && !state.m_204336_(BlockTags.f_13106_)))
        {
            level.m_7731_(pos, leaves, 2);
        }
    }
}
