package com.zenbetor.feelthenature.world;

import com.zenbetor.feelthenature.GeologyBridge;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Keeps a placement only when the geology map has a volcano near the centre of
 * the position's chunk.
 */
public class NearVolcanoFilter extends PlacementFilter
{
    public static final Codec<NearVolcanoFilter> CODEC = RecordCodecBuilder.create(i -> i.group(
        ExtraCodecs.f_144629_.fieldOf("radius").forGetter(f -> f.radius)
    ).apply(i, NearVolcanoFilter::new));

    private final int radius;

    public NearVolcanoFilter(int radius) { this.radius = radius; }

    @Override
    protected boolean m_213917_(PlacementContext context, RandomSource random, BlockPos pos)
    {
        // Clearing the low four bits snaps to the chunk's west edge, negatives included: x = -5
        // gives -16, plus 8 is -8. Every position in a chunk gets the same answer. A chunk corner
        // lies about 11.3 blocks from the centre, so a radius of 20 is checked as 36.
        int x = (pos.m_123341_() & ~15) + 8;
        int z = (pos.m_123343_() & ~15) + 8;
        // Pad by a chunk, since the check is made from the chunk centre.
        return GeologyBridge.nearVolcano(context.m_191831_().m_6018_(), x, z, radius + 16);
    }

    @Override
    public PlacementModifierType<?> m_183327_()
    {
        return ModRegistries.NEAR_VOLCANO.get();
    }
}
