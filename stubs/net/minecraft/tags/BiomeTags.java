/* Stand-in for Minecraft's BiomeTags (host): the biome tags this mod reads. */
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {}

    public static final TagKey<Biome> f_207603_ = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("is_deep_ocean"));
    public static final TagKey<Biome> f_207604_ = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("is_ocean"));
}
