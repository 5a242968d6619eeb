/* Stand-in for Minecraft's BlockTags (host): the block tags this mod reads. */
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> f_13029_ = tag("sand");
    public static final TagKey<Block> f_13035_ = tag("leaves");
    public static final TagKey<Block> f_13037_ = tag("small_flowers");
    public static final TagKey<Block> f_13040_ = tag("tall_flowers");
    public static final TagKey<Block> f_13041_ = tag("flowers");
    public static final TagKey<Block> f_13061_ = tag("base_stone_overworld");
    public static final TagKey<Block> f_13104_ = tag("saplings");
    public static final TagKey<Block> f_13106_ = tag("logs");
    public static final TagKey<Block> f_144274_ = tag("dirt");
    public static final TagKey<Block> f_198156_ = tag("terracotta");
    public static final TagKey<Block> f_278411_ = tag("replaceable_by_trees");

    private static TagKey<Block> tag(String path) { return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(path)); }
}
