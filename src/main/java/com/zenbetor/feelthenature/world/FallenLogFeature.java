/*
 * Places a fallen log as a world-generation feature, configured by a log state provider, a length
 * range and a moss chance. Placement first searches a few heights for a clear spot on ground. It
 * then checks the whole span before writing anything, so a rejected log leaves the level
 * untouched. Only after that are logs laid along one random horizontal direction, topped with moss
 * or mushrooms, and, when the moss chance is high, flanked by changed soil. The private tests
 * clear, resting and ground decide what may be overwritten and what counts as support.
 */
package com.zenbetor.feelthenature.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * A fallen tree: a horizontal run of logs lying on the ground, with moss or mushrooms
 * on top and, for mossy logs, some changed soil and mushrooms alongside.
 */
public class FallenLogFeature extends Feature<FallenLogFeature.Config>
{
    /**
     * The codec limits length to 2..12 and mossChance to 0..1.
     */
    public record Config(BlockStateProvider log, IntProvider length, float mossChance) implements FeatureConfiguration
    {
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockStateProvider.f_68747_.fieldOf("log").forGetter(Config::log),
                IntProvider.m_146545_(2, 12).fieldOf("length").forGetter(Config::length),
                Codec.floatRange(0.0F, 1.0F).fieldOf("moss_chance").forGetter(Config::mossChance)
        ).apply(instance, Config::new));
    }

    public FallenLogFeature(Codec<Config> codec)
    {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<Config> context)
    {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        Config config = context.m_159778_();

        // Look for a clear spot resting on ground within two blocks of the given height.
        BlockPos origin = null;
        // Heights are tried nearest first, alternating up and down, so the closest valid spot
        // wins.
        for (int dy : new int[]{0, 1, -1, 2, -2})
        {
            BlockPos pos = context.m_159777_().m_6630_(dy);
            BlockState at = level.m_8055_(pos);
            if (clear(at) && resting(level, pos))
            {
                origin = pos;
                break;
            }
        }
        if (origin == null)
        {
            return false;
        }

        Direction along = Direction.Plane.HORIZONTAL.m_235690_(random);
        // length comes from the configured provider, so it is drawn from 2..12.
        int length = config.length().m_214085_(random);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // Verify the whole span before writing a single block. One unsupported block is allowed.
        int unsupported = 0;
        // Every block of the span must pass clear. A block that isn't resting is tolerated only
        // under the conditions below.
        for (int i = 0; i < length; i++)
        {
            cursor.m_122190_(origin).m_122175_(along, i);
            if (!clear(level.m_8055_(cursor)))
            {
                return false;
            }
            if (!resting(level, cursor))
            {
                BlockState under = level.m_8055_(cursor.m_7495_());
                // Only a middle block may be unsupported, only over a clear block without fluid, and only once.
                if (i == 0 || i == length - 1 || !under.m_60819_().m_76178_() || !clear(under))
                {
                    return false;
                }
                // The pre-increment makes a second gap reach 2, which rejects the log.
                if (++unsupported > 1)
                {
                    return false;
                }
            }
        }

        // One state is drawn once, at origin, so every block of the log is the same.
        BlockState log = config.log().m_213972_(random, origin);
        // Pillar states are laid along the run's axis. Other states keep their default
        // orientation.
        if (log.m_61138_(RotatedPillarBlock.f_55923_))
        {
            log = log.m_61124_(RotatedPillarBlock.f_55923_, along.m_122434_());
        }

        for (int i = 0; i < length; i++)
        {
            cursor.m_122190_(origin).m_122175_(along, i);
            level.m_7731_(cursor, log, 2);

            // Moss or, more rarely, a mushroom on top of the log.
            BlockPos top = cursor.m_7494_();
            // Only an empty position above the log gets decoration.
            if (level.m_46859_(top))
            {
                // One roll per block. Example: with mossChance 0.3, r < 0.3 gives moss, 0.3 <= r <
                // 0.36 gives a mushroom, and anything higher gives nothing.
                float r = random.m_188501_();
                if (r < config.mossChance())
                {
                    level.m_7731_(top, Blocks.f_152543_.m_49966_(), 2);
                }
                else if (r < config.mossChance() + 0.06F)
                {
                    level.m_7731_(top, (random.m_188499_() ? Blocks.f_50072_ : Blocks.f_50073_).m_49966_(), 2);
                }
            }
        }

        // For mossy logs, replace some soil beside the log and sometimes put a mushroom on it.
        if (config.mossChance() > 0.2F)
        {
            for (int i = 0; i < length; i++)
            {
                // These are the two sides perpendicular to the run. Each is taken with probability
                // 0.35.
                for (Direction side : new Direction[]{along.m_122427_(), along.m_122428_()})
                {
                    if (random.m_188501_() > 0.35F)
                    {
                        continue;
                    }
                    // The cursor moves one step sideways and one down, to the soil beside the
                    // log's base.
                    cursor.m_122190_(origin).m_122175_(along, i).m_122173_(side).m_122173_(Direction.DOWN);
                    BlockState soil = level.m_8055_(cursor);
                    if (!(soil.m_60713_(Blocks.f_50440_) || soil.m_60713_(Blocks.f_50493_) || soil.m_60713_(Blocks.f_50546_)))
                    {
                        continue;
                    }
                    // Soil is changed only where the block above passes clear, and that is also
                    // where a mushroom may go.
                    if (!clear(level.m_8055_(cursor.m_7494_())))
                    {
                        continue;
                    }
                    level.m_7731_(cursor, Blocks.f_50599_.m_49966_(), 2);
                    // 45% of changed soil gets a mushroom, split 70 to 30 between the two kinds.
                    if (random.m_188501_() < 0.45F)
                    {
                        level.m_7731_(cursor.m_7494_(), (random.m_188501_() < 0.7F ? Blocks.f_50072_ : Blocks.f_50073_).m_49966_(), 2);
                    }
                }
            }
        }

        // Returns true once the logs are down, whether or not any decoration was added.
        return true;
    }

    /**
     * The block below must be in the ground set and also pass the face test on its upward side.
     */
    private static boolean resting(WorldGenLevel level, BlockPos at)
    {
        BlockState under = level.m_8055_(at.m_7495_());
        return ground(under) && under.m_60783_(level, at.m_7495_(), Direction.UP);
    }

    /**
     * States the log may overwrite: air plus a few tag and block matches.
     */
    private static boolean clear(BlockState state)
    {
        return state.m_60795_()
                || state.m_204336_(BlockTags.f_278411_)
                || state.m_204336_(BlockTags.f_13041_)
                || state.m_60713_(Blocks.f_50034_)
                || state.m_60713_(Blocks.f_50035_)
                || state.m_60713_(Blocks.f_50125_);
    }

    private static boolean ground(BlockState state)
    {
        return state.m_204336_(BlockTags.f_144274_)
                || state.m_204336_(BlockTags.f_13061_)
                || state.m_60713_(Blocks.f_152544_)
                || state.m_60713_(Blocks.f_49994_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_50127_);
    }
}
