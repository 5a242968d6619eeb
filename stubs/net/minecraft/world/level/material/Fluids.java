/* Stand-in for Minecraft's Fluids (host): empty, water and flowing water. */
package net.minecraft.world.level.material;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;

/**
 * Unlike Minecraft, there is no lava, and the water tag is filled in code when the class loads
 * rather than from data.
 */
public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = new Fluid(true, false);
    public static final Fluid WATER = new Fluid(false, true);
    public static final Fluid FLOWING_WATER = new Fluid(false, false);

    static {
        MappedRegistry<Fluid> registry = BuiltInRegistries.registry(Registries.f_256808_);
        registry.register(new ResourceLocation("empty"), EMPTY);
        registry.register(new ResourceLocation("water"), WATER);
        registry.register(new ResourceLocation("flowing_water"), FLOWING_WATER);
        registry.tag(FluidTags.f_13131_.f_203868_(), new ResourceLocation("water"), new ResourceLocation("flowing_water"));
    }
}
