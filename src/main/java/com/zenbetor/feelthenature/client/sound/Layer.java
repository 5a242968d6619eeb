/*
 * Enumerates the ambience sound layers, each binding a sound id in the fts_feelthenature namespace
 * to a group, a base gain and whether it loops. Only the three rain start and end entries are
 * one-shots; every other layer loops. A layer's SoundEvent is created on first request and then
 * cached, and the group alone decides which sound source it plays under.
 */
package com.zenbetor.feelthenature.client.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public enum Layer {
    RAIN_LIGHT("rain_bed_light", Group.RAIN, 0.45f, true),
    RAIN_MEDIUM("rain_bed_medium", Group.RAIN, 0.75f, true),
    RAIN_HEAVY("rain_bed_heavy", Group.RAIN, 1.0f, true),
    RAIN_START_LIGHT("rain_start_light", Group.RAIN, 0.55f, false),
    RAIN_START_HEAVY("rain_start_heavy", Group.RAIN, 0.90f, false),
    RAIN_END("rain_end", Group.RAIN, 1.0f, false),

    ON_LEAVES("rain_on_leaves", Group.SURFACE, 0.60f, true),
    ON_CONIFERS("rain_on_conifers", Group.SURFACE, 0.50f, true),
    ON_WATER_LIGHT("rain_on_water_light", Group.SURFACE, 0.60f, true),
    ON_WATER_HEAVY("rain_on_water_heavy", Group.SURFACE, 0.70f, true),
    ON_ROCK("rain_on_rock", Group.SURFACE, 0.50f, true),
    UNDER_TREE("rain_under_tree", Group.SURFACE, 0.80f, true),
    ROOF_WOOD("rain_roof_wood", Group.SURFACE, 0.80f, true),
    ROOF_METAL("rain_roof_metal", Group.SURFACE, 0.80f, true),
    WINDOW("rain_window", Group.SURFACE, 0.60f, true),
    UMBRELLA_LIGHT("rain_on_umbrella_light", Group.SURFACE, 0.65f, true),
    UMBRELLA_HEAVY("rain_on_umbrella_heavy", Group.SURFACE, 0.80f, true),

    DRIPS("drips_loop", Group.DRIP, 0.5f, true),

    WIND_BREEZE("wind_breeze", Group.WIND, 0.25f, true),
    WIND_STRONG("wind_strong", Group.WIND, 0.5f, true),
    WIND_STORM("wind_storm", Group.WIND, 0.65f, true),
    WIND_ALPINE("wind_alpine", Group.WIND, 0.40f, true),
    WIND_LEAVES("wind_leaves", Group.WIND, 0.3f, true),
    WIND_CONIFERS("wind_conifers", Group.WIND, 0.38f, true),
    WIND_GRASS("wind_grass", Group.WIND, 0.3f, true),

    BIRDS_FOREST("birds_forest", Group.FAUNA, 0.35f, true),
    BIRDS_CONIFER("birds_conifer", Group.FAUNA, 0.30f, true),
    BIRDS_MEADOW("birds_meadow", Group.FAUNA, 0.3f, true),
    DAWN_BROADLEAF("dawn_broadleaf", Group.FAUNA, 0.4f, true),
    DAWN_CONIFER("dawn_conifer", Group.FAUNA, 0.4f, true),
    CRICKETS("crickets_night", Group.FAUNA, 0.3f, true),
    FROGS("frogs_pond", Group.FAUNA, 0.245f, true),
    BEES("bees_meadow", Group.FAUNA, 0.25f, true);


    /**
     * Group drives the sound-source choice in source(); DRIP and FAUNA are the groups that map to
     * AMBIENT.
     */
    public enum Group { RAIN, SURFACE, WIND, DRIP, FAUNA }

    public final ResourceLocation id;
    public final Group group;
    public final float gain;       // base gain
    public final boolean loop;
    /**
     * Filled lazily by event() and null until the first call.
     */
    private SoundEvent event;

    Layer(String name, Group group, float gain, boolean loop) {
        // The id path comes from the string argument, not from the constant's name.
        this.id = new ResourceLocation("fts_feelthenature", name);
        this.group = group;
        this.gain = gain;
        this.loop = loop;
    }

    public SoundEvent event() {
        // Created once per constant and reused, so later calls return the same SoundEvent object.
        if (this.event == null) {
            this.event = SoundEvent.m_262824_(this.id);
        }
        return this.event;
    }

    public SoundSource source() {
        // Rain, surface and wind layers play under WEATHER; drips and fauna play under AMBIENT.
        return (this.group == Group.DRIP || this.group == Group.FAUNA) ? SoundSource.AMBIENT : SoundSource.WEATHER;
    }
}
