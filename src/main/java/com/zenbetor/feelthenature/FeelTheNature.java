/*
 * Runs once when Forge constructs the mod: it registers the client config spec, hands the mod
 * event bus to ModRegistries, then tries to join Dynamic Trees. The Dynamic Trees step touches
 * that mod only by reflection and only when it is loaded, so the mod runs with or without it.
 */
package com.zenbetor.feelthenature;

import com.zenbetor.feelthenature.world.ModRegistries;
import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * The mod's entry point: registers the client config and the mod's registries, and joins Dynamic Trees
 * when it is installed.
 */
@Mod(FeelTheNature.MODID)
public final class FeelTheNature {

    public static final String MODID = "fts_feelthenature";
    public static final Logger LOGGER = LogUtils.getLogger();

    public FeelTheNature() {
        // Registered as the CLIENT type, so the values in ClientConfig belong to each client.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        ModRegistries.register(FMLJavaModLoadingContext.get().getModEventBus());
        dynamicTrees();
    }

    /**
     * With Dynamic Trees installed, sets this mod up with its registry handler, found by reflection so
     * that Dynamic Trees stays optional. When that fails the failure is logged and the fixed trees stay.
     */
    private static void dynamicTrees() {
        // Returning early when Dynamic Trees is absent means Class.forName never runs, so none of
        // its classes are needed.
        if (!ModList.get().isLoaded("dynamictrees")) return;
        try {
            // setup is static, hence the null receiver; the mod id is passed as a plain string
            // literal.
            Class.forName("com.ferreusveritas.dynamictrees.api.registry.RegistryHandler")
                    .getMethod("setup", String.class).invoke(null, "fts_feelthenature");
            LOGGER.info("Dynamic Trees found: FT's Geology's forests are grown as its trees");
        } catch (ReflectiveOperationException | LinkageError e) {
            LOGGER.warn("Dynamic Trees is installed but its tree packs could not be joined ({}); the fixed trees stay",
                    e.toString());
        }
    }
}
