/* Stand-in for Minecraft's CreativeModeTabs (host): the keys of the game's own tabs. */
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private CreativeModeTabs() {}

    public static final ResourceKey<CreativeModeTab> f_256869_ = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("tools_and_utilities"));
    public static final ResourceKey<CreativeModeTab> f_256788_ = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("building_blocks"));

    /** Every tab's key, in order. */
    public static java.util.List<ResourceKey<CreativeModeTab>> all() { return java.util.List.of(f_256788_, f_256869_); }
}
