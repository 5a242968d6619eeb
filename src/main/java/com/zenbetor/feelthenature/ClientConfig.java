/*
 * Builds a Forge client config spec once, in a static block, and keeps each value's handle in a
 * public static final field for the rest of the mod to read. The values sit in two sections,
 * "soundscape" and "life", opened by push and closed by pop, so every key is stored under its
 * section's name. SPEC is built only after all values are defined, and FeelTheNature registers it
 * as the client config.
 */
package com.zenbetor.feelthenature;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The client's own settings: the soundscape's switch, its volumes and the ceiling on how many layers
 * it plays at once, and the small life in the air.
 */
public final class ClientConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue SOUNDSCAPE;
    public static final ForgeConfigSpec.DoubleValue RAIN_VOLUME;
    public static final ForgeConfigSpec.DoubleValue SURFACE_VOLUME;
    public static final ForgeConfigSpec.DoubleValue WIND_VOLUME;
    public static final ForgeConfigSpec.DoubleValue DRIP_VOLUME;
    public static final ForgeConfigSpec.DoubleValue FAUNA_VOLUME;
    public static final ForgeConfigSpec.IntValue MAX_LAYERS;
    public static final ForgeConfigSpec.BooleanValue DEBUG_LINE;

    public static final ForgeConfigSpec.BooleanValue AMBIENT_LIFE;
    public static final ForgeConfigSpec.BooleanValue MORNING_MIST;
    public static final ForgeConfigSpec.DoubleValue LIFE_DENSITY;

    static {
        // One builder collects every value; each push must be matched by a pop before build, or
        // later keys would nest under the wrong section.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Keys defined until the matching pop are stored under this section, as
        // soundscape.rainVolume and so on.
        b.push("soundscape");
        SOUNDSCAPE = b.comment("Hear the weather where you stand: the rain by what it falls on, the wind by what it blows",
                        "through. Replaces vanilla's rain sound and FT's Geology's own rain and wind recordings.")
                .define("soundscape", true);
        // All five volume values share the range 0 to 2 with a default of 1, so 1 is the unchanged
        // level and 2 doubles it.
        RAIN_VOLUME = b.comment("The rain itself, at full strength. Also scaled by the game's Weather slider.")
                .defineInRange("rainVolume", 1.0, 0.0, 2.0);
        SURFACE_VOLUME = b.comment("The rain on what it falls on: leaves, water, rock, a roof over you.")
                .defineInRange("surfaceVolume", 1.0, 0.0, 2.0);
        WIND_VOLUME = b.comment("The wind, and what it moves: leaves, needles, grass.")
                .defineInRange("windVolume", 1.0, 0.0, 2.0);
        DRIP_VOLUME = b.comment("Water dripping from leaves and roofs after the rain, and trees creaking in a gale.")
                .defineInRange("dripVolume", 1.0, 0.0, 2.0);
        FAUNA_VOLUME = b.comment("The country's creatures: birds by day and a chorus at dawn, crickets and owls at night, frogs by",
                        "still water, bees over flowers, now and then a hawk or a loon. 0 turns them off.")
                .defineInRange("faunaVolume", 1.0, 0.0, 2.0);
        // The default of 8 lies inside the allowed 2 to 16.
        MAX_LAYERS = b.comment("At most this many layers play at once; when more are called for, the quietest give way",
                        "first. Each layer playing holds its recording in memory, a few megabytes.")
                .defineInRange("maxLayers", 8, 2, 16);
        DEBUG_LINE = b.comment("A line on the debug screen (F3) with what the soundscape hears and plays.")
                .define("debugLine", true);
        b.pop();

        // The life section holds the particle switches, kept apart from the sound values.
        b.push("life");
        AMBIENT_LIFE = b.comment("The small life in the air: fireflies on warm dry nights, pollen over flowers by day, leaves",
                        "falling from broadleaf crowns, snow blown off the surface in a strong wind.")
                .define("ambientLife", true);
        LIFE_DENSITY = b.comment("How much of it: 1 is the natural amount, 0.5 half, 2 twice.")
                .defineInRange("lifeDensity", 1.0, 0.0, 3.0);
        // The only switch here that defaults to false.
        MORNING_MIST = b.comment("Mist rising off still water on a calm, cold morning. Off unless turned on: its wisps can read as",
                        "grey smudges over a river, and with some shader packs they hang in the air before the bank.")
                .define("morningMist", false);
        b.pop();

        // Built last, once every static field above has been assigned, so SPEC covers all of them.
        SPEC = b.build();
    }

    /**
     * No instances: the class only holds the static fields.
     */
    private ClientConfig() {
    }
}
