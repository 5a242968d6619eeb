/* Stand-in for Minecraft's Biomes (host): the game's own biomes that this host registers, with their tags. */
package net.minecraft.world.level.biome;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    private Biomes() {}

    private static boolean done;

    /**
     * The game's Biomes holds only keys, with biomes loaded from data; this stub builds and
     * registers them once.
     */
    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        MappedRegistry<Biome> r = BuiltInRegistries.registry(Registries.f_256952_);
        reg(r, "plains", true, 0.8F, 0.4F);
        reg(r, "forest", true, 0.7F, 0.8F);
        reg(r, "taiga", true, 0.25F, 0.8F);
        reg(r, "meadow", true, 0.5F, 0.8F);
        reg(r, "windswept_hills", true, 0.2F, 0.3F);
        reg(r, "snowy_plains", true, 0.0F, 0.5F);
        reg(r, "jagged_peaks", true, -0.7F, 0.9F);
        reg(r, "swamp", true, 0.8F, 0.9F);
        reg(r, "river", true, 0.5F, 0.5F);
        reg(r, "beach", true, 0.8F, 0.4F);
        reg(r, "desert", false, 2.0F, 0.0F);
        reg(r, "ocean", true, 0.5F, 0.5F);
        reg(r, "deep_ocean", true, 0.5F, 0.5F);
        r.tag(new ResourceLocation("is_deep_ocean"), new ResourceLocation("deep_ocean"));
        // Tags only the biomes registered above.
        r.tag(new ResourceLocation("is_overworld"), r.keySet().toArray(ResourceLocation[]::new));
        r.tag(new ResourceLocation("is_ocean"), new ResourceLocation("ocean"), new ResourceLocation("deep_ocean"));
    }

    private static void reg(MappedRegistry<Biome> r, String id, boolean rain, float temperature, float downfall) {
        r.register(new ResourceLocation(id), new Biome(new Biome.ClimateSettings(rain, temperature, downfall)));
    }
}
