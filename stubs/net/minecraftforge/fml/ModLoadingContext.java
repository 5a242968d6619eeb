/* Stand-in for Forge's ModLoadingContext (host): what the mod being constructed registers. */
package net.minecraftforge.fml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();
    private String activeMod = "minecraft";

    private ModLoadingContext() {}

    public static ModLoadingContext get() { return INSTANCE; }

    /** Registers a config for the mod being constructed; the host loads it, so its values can be read. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeMod));
        spec.load();
    }

    public List<ModConfig> configs() { return List.copyOf(configs); }

    public void setActiveMod(String modId) { activeMod = modId; }
}
