/* Stand-in for Minecraft's PlacementModifier (host): turns one position into the positions a feature is tried at. */
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public abstract class PlacementModifier {
    /** A modifier in data: {"type": id, ...its fields}. */
    public static final Codec<PlacementModifier> f_191767_ = ResourceLocation.CODEC.dispatch("type",
            m -> BuiltInRegistries.registry(Registries.f_256843_).m_7981_(m.m_183327_()),
            id -> {
                PlacementModifierType<?> type = BuiltInRegistries.registry(Registries.f_256843_).m_7745_(id);
                if (type == null) throw new IllegalArgumentException("Unknown placement modifier " + id);
                return type.m_182993_();
            });

    public abstract Stream<BlockPos> m_226386_(PlacementContext context, RandomSource random, BlockPos pos);

    public abstract PlacementModifierType<?> m_183327_();
}
