/*
 * Collects the mod's world-generation registrations: features, a biome-modifier codec and
 * placement-modifier types. It also provides the one method that attaches these registers, and
 * those of ModParticles, ModItems and ModSounds, to the mod event bus. Entries declared here exist
 * as RegistryObject handles from class loading onward, but they are filled only after that bus
 * processes registration.
 */
package com.zenbetor.feelthenature.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRegistries {
    private ModRegistries() {}

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.f_256833_, "fts_feelthenature");

    public static final DeferredRegister<Codec<? extends BiomeModifier>> BIOME_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, "fts_feelthenature");

    /**
     * FALLEN_LOG and BOULDER read their settings through their own Config codecs. Every other
     * feature here takes the shared empty configuration codec and carries no settings.
     */
    public static final RegistryObject<FallenLogFeature> FALLEN_LOG =
            FEATURES.register("fallen_log", () -> new FallenLogFeature(FallenLogFeature.Config.CODEC));

    public static final RegistryObject<BoulderFeature> BOULDER =
            FEATURES.register("boulder", () -> new BoulderFeature(BoulderFeature.Config.CODEC));

    public static final RegistryObject<RiparianFeature> RIPARIAN =
            FEATURES.register("riparian", () -> new RiparianFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * This feature's class also supplies LookoutTowerFeature.site, which RescueSignFeature uses to
     * locate towers.
     */
    public static final RegistryObject<LookoutTowerFeature> LOOKOUT_TOWER =
            FEATURES.register("lookout_tower", () -> new LookoutTowerFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<ViewBenchFeature> VIEW_BENCH =
            FEATURES.register("view_bench", () -> new ViewBenchFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<ShelterHutFeature> SHELTER_HUT =
            FEATURES.register("shelter_hut", () -> new ShelterHutFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<BirdHideFeature> BIRD_HIDE =
            FEATURES.register("bird_hide", () -> new BirdHideFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<FlagTreeFeature> FLAG_TREE =
            FEATURES.register("flag_tree", () -> new FlagTreeFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<RescueSignFeature> RESCUE_SIGN =
            FEATURES.register("rescue_sign", () -> new RescueSignFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<TrailFeature> TRAIL =
            FEATURES.register("trail", () -> new TrailFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<SnowPatchFeature> SNOW_PATCH =
            FEATURES.register("snow_patch", () -> new SnowPatchFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<BasaltColumnsFeature> BASALT_COLUMNS =
            FEATURES.register("basalt_columns", () -> new BasaltColumnsFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * Registers AtmosphereModifier's codec as a biome-modifier serializer under the atmosphere id.
     */
    public static final RegistryObject<Codec<AtmosphereModifier>> ATMOSPHERE =
            BIOME_MODIFIERS.register("atmosphere", () -> AtmosphereModifier.CODEC);

    /** Mod placement-filter types; each type hands back its filter's codec. */
    public static final DeferredRegister<PlacementModifierType<?>> PLACEMENTS =
            DeferredRegister.create(Registries.f_256843_, "fts_feelthenature");

    /**
     * The outer lambda is the registry supplier. The inner one is the PlacementModifierType
     * itself, whose single method returns the filter's codec.
     */
    public static final RegistryObject<PlacementModifierType<GeologyRoleFilter>> GEOLOGY_ROLE =
            PLACEMENTS.register("geology_role", () -> () -> GeologyRoleFilter.CODEC);

    public static final RegistryObject<PlacementModifierType<NearVolcanoFilter>> NEAR_VOLCANO =
            PLACEMENTS.register("near_volcano", () -> () -> NearVolcanoFilter.CODEC);

    /**
     * Call this once on the mod event bus. A register left out of this list never has its entries
     * added, and its RegistryObjects stay empty.
     */
    public static void register(IEventBus bus) {
        FEATURES.register(bus);
        BIOME_MODIFIERS.register(bus);
        PLACEMENTS.register(bus);
        ModParticles.PARTICLES.register(bus);
        ModItems.ITEMS.register(bus);
        ModItems.RECIPES.register(bus);
        ModSounds.SOUNDS.register(bus);
    }
}
