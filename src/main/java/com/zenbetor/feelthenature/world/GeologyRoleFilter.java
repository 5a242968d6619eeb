/*
 * Placement filter that keeps a position only when the role GeologyBridge reports for it appears
 * in a configured list of role names, which is read from a "roles" field in data.
 */
package com.zenbetor.feelthenature.world;

import com.zenbetor.feelthenature.GeologyBridge;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Keeps a placement only where the geology map says the land plays one of these
 * roles.
 */
public class GeologyRoleFilter extends PlacementFilter
{
    /**
     * Maps a "roles" list of strings to the constructor and reads it back through the same field
     * for encoding.
     */
    public static final Codec<GeologyRoleFilter> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.STRING.listOf().fieldOf("roles").forGetter(f -> f.roles)
    ).apply(i, GeologyRoleFilter::new));

    private final List<String> roles;

    public GeologyRoleFilter(List<String> roles) { this.roles = roles; }

    @Override
    protected boolean m_213917_(PlacementContext context, RandomSource random, BlockPos pos)
    {
        // Matching is exact string equality via List.contains, so an empty list rejects every
        // position and duplicate names change nothing.
        return roles.contains(GeologyBridge.role(
            context.m_191831_().m_6018_(), pos.m_123341_(), pos.m_123343_()));
    }

    @Override
    public PlacementModifierType<?> m_183327_()
    {
        // Links this filter to its registered modifier type.
        return ModRegistries.GEOLOGY_ROLE.get();
    }
}
