/*
 * Turns a listener's surroundings (Place) and their time and weather (Moment) into ambience levels
 * and random-event chances. Each result is a product of gating factors built from the shared
 * smooth curve, the day-clock windows and the per-subSeason weight tables, so any factor at zero
 * silences it. beds derives all eight looping-bed weights at once. The chance methods give
 * per-tick probabilities for one-off calls, scaled down by fixed divisors, and nothing here holds
 * mutable state.
 */
package com.zenbetor.feelthenature.client.sound;

/**
 * Atmosphere look-up tables, curves, and per-tick chance rates for the
 * ambience engine. Pure constants and functions.
 */
public final class Fauna {

    private Fauna() {}


    // ----- rates (chance per tick) -------------------------------------------

    /** Hawk chance per tick: calm daytime over open sky, more likely higher up. */
    public static float hawkChance(Place p, Moment m, double y) {
        // The rain term's argument spans 0..1 as rain goes from 0.04 to 0.24; the wind term's does
        // so as wind goes from 8 to 14.
        float calm = (1f - smooth((m.rain() - 0.04f) / 0.20f)) * (1f - smooth((m.wind() - 8f) / 6f));
        // Canopy removes open sky: leaves + conifers of 1 or more gives 0 regardless of sky.
        float openSky = p.sky() * (1f - Math.min(1f, p.leaves() + p.conifers()));
        // A baseline of 0.3 keeps hawks possible on low ground; the argument reaches 1 at y = 170.
        float altitude = 0.3f + 0.7f * smooth((float) (y - 90.0) / 80f);
        // The divisor of 3600 means the chance is 1/3600 per tick when every other factor is 1 and
        // the bird weight is 1.0.
        return calm * day(m.dayTime()) * openSky * altitude * season(BIRDS, m.subSeason()) / 3600f;
    }

    /** Owl chance per tick: wooded night, silenced by heavier rain or strong wind. */
    public static float owlChance(Place p, Moment m) {
        float calm = (1f - smooth((m.rain() - 0.10f) / 0.30f)) * (1f - smooth((m.wind() - 6f) / 6f));
        float woods = Math.min(1f, p.leaves() + p.conifers());
        // The wood-cover argument runs from 0 at 0.15 to 1 at 0.5 combined leaves and conifers.
        return calm * night(m.dayTime()) * smooth((woods - 0.15f) / 0.35f) / 1800f;
    }

    /**
     * Loon chance per tick: a rare dusk or dawn call near a cool, open body of
     * still water — never on a warm lake, nor when it is near freezing, and only
     * in calm weather.
     */
    public static float loonChance(Place p, Moment m) {
        float calm = (1f - smooth((m.rain() - 0.20f) / 0.30f)) * (1f - smooth((m.wind() - 5f) / 5f));
        float cool = 1f - smooth((m.temperature() - 0.7f) / 0.2f);
        // Either window counts: the larger of the evening and dawn curves is used.
        float hour = Math.max(evening(m.dayTime()), dawn(m.dayTime()));
        float lake = smooth((p.stillWater() - 0.3f) / 0.3f);         // needs an open water body
        // Hard cut: at 0.15 or colder the result is exactly 0, whatever the smooth factors give.
        return calm * cool * hour * lake * (m.temperature() > 0.15f ? 1f : 0f) / 2400f;
    }

    // ----- beds: what this place's environment supports ----------------------

    /** Environment descriptors of the listener's surroundings. */
    public record Place(float leaves, float conifers, float open, float flowers, float stillWater, float sky) {}

    /** Time, calendar and weather at the listener. */
    public record Moment(long dayTime, int subSeason, float temperature, float rain, float wind) {}

    /** The per-zone ambience beds. */
    public record Beds(
            float forest,        // birds: broadleaf woodland
            float conifer,       // birds: coniferous woodland
            float meadow,        // birds: open sunny ground
            float dawnBroadleaf, // dawn chorus weight in broadleaf woods
            float dawnConifer,   // dawn chorus weight in coniferous woods
            float crickets,      // night insects on open/wooded ground
            float frogs,         // frogs at still water
            float bees) {}       // bees over flowers on sunny ground

    /**
     * Derives all beds from the environment descriptors and the current moment.
     */
    public static Beds beds(Place p, Moment m) {
        // A tighter rain range than the chance methods: the argument spans 0..1 over rain from
        // 0.03 to 0.15.
        float calm = (1f - smooth((m.rain() - 0.03f) / 0.12f)) * (1f - smooth((m.wind() - 6f) / 6f));
        float alive = smooth((m.temperature() + 0.1f) / 0.3f);       // nothing sings in the cold
        float birds = calm * alive * season(BIRDS, m.subSeason());
        // Chorus uses its own table and the dawn window. CHORUS weights reach 1.3, so chorus can
        // exceed 1, which is why the day factor below caps it with min: at chorus 1 or more,
        // daytime birds drop to 30%.
        float chorus = calm * alive * season(CHORUS, m.subSeason()) * dawn(m.dayTime());

        // Fade the general birdsong while the dawn chorus is up.
        float day = day(m.dayTime()) * (1f - 0.7f * Math.min(1f, chorus));

        float trees = Math.min(1f, Mix.share(p.leaves()) + Mix.share(p.conifers()));
        // Broadleaf fraction of the canopy; e.g. leaves 0.3 and conifers 0.1 give 0.75. With no
        // trees it falls back to 0.5 instead of dividing by zero.
        float broad = (p.leaves() + p.conifers()) <= 0f
                ? 0.5f : p.leaves() / (p.leaves() + p.conifers());
        float forest = birds * day * Mix.share(p.leaves());
        float conifer = birds * day * Mix.share(p.conifers());
        // Meadow birds fade as tree cover rises and vanish at trees = 1.
        float meadow = birds * day * Mix.share(p.open()) * p.sky() * (1f - trees);
        float dawnBroadleaf = chorus * trees * broad;
        // The dawn chorus is split between the two woods by canopy mix, so the two parts sum to
        // chorus × trees.
        float dawnConifer = chorus * trees * (1f - broad);

        // Insects: warm, dry, still — and they vanish when the rain returns.
        float warm = smooth((m.temperature() - 0.45f) / 0.30f);
        float dry = 1f - smooth((m.rain() - 0.02f) / 0.12f);
        float still = 1f - smooth((m.wind() - 5f) / 4f);
        // INSECTS is zero for subSeasons 0 and 8–11, which silences both crickets and bees then.
        float insects = warm * dry * still * season(INSECTS, m.subSeason());
        // Trees count half toward cricket habitat, and the sum is capped at 1.
        float crickets = insects * night(m.dayTime()) * Math.min(1f, Mix.share(p.open()) + 0.5f * trees);
        float bees = insects * day(m.dayTime()) * Mix.share(p.flowers()) * p.sky();

        // Frogs: still water in the evening, quieted only by heavy rain.
        float mild = smooth((m.temperature() - 0.30f) / 0.30f);
        // Frogs use the evening window and tolerate rain up to 0.4 before fading, unlike the other
        // beds.
        float frogs = mild * (1f - smooth((m.rain() - 0.40f) / 0.30f))
                * season(FROGS, m.subSeason()) * evening(m.dayTime()) * Mix.share(p.stillWater());

        return new Beds(forest, conifer, meadow, dawnBroadleaf, dawnConifer, crickets, frogs, bees);
    }

    // ----- curves over the day clock (0..1) ----------------------------------

    /** Dawn window around day-time 0, spanning the wrap from the previous day. */
    public static float dawn(long dayTime) {
        float t = hours(dayTime);
        // Hours after 20 map to negatives, e.g. day-time 23000 becomes h = −1, so a window that
        // straddles midnight is one continuous range.
        float h = t > 20f ? t - 24f : t;         // centre dawn on day-time 0 for the window
        // The rise argument spans h from −1.2 to −0.2 and the fall argument from 0.6 to 2.0.
        return smooth((h + 1.2f) / 1.0f) * (1f - smooth((h - 0.6f) / 1.4f));
    }

    /** Daytime: from just after sunrise until around sunset. */
    public static float day(long dayTime) {
        float t = hours(dayTime);
        // The rise argument spans hours 0.3 to 1.1, the fall argument 11.4 to 12.2.
        return smooth((t - 0.3f) / 0.8f) * (1f - smooth((t - 11.4f) / 0.8f));
    }

    /** Night: from after sunset until shortly before dawn. */
    public static float night(long dayTime) {
        float t = hours(dayTime);
        // Rise over hours 12.2 to 13.2, fall over 22.4 to 23.2.
        return smooth((t - 12.2f) / 1.0f) * (1f - smooth((t - 22.4f) / 0.8f));
    }

    /** Evening into night: starts slightly earlier than {@link #night} and ends slightly later. */
    public static float evening(long dayTime) {
        float t = hours(dayTime);
        // Rise over hours 11.2 to 12.2, fall over 22.6 to 23.4.
        return smooth((t - 11.2f) / 1.0f) * (1f - smooth((t - 22.6f) / 0.8f));
    }

    /** Wraps the 0..24000 clock into 0..24 hours. */
    static float hours(long dayTime) {
        // floorMod keeps negative day-times in range: −1000 gives 23000, i.e. 23.0 hours.
        return (Math.floorMod(dayTime, 24000L)) / 1000f;
    }

    // ----- per-subSeason weights (idx 0..11) ---------------------------------

    /** Per-subSeason bird weight. */
    static final float[] BIRDS =
            {0.8f, 1.0f, 1.0f, 1.0f, 0.9f, 0.8f, 0.6f, 0.5f, 0.4f, 0.3f, 0.3f, 0.4f};
    /** Per-subSeason dawn chorus weight. */
    static final float[] CHORUS =
            {0.7f, 1.2f, 1.3f, 1.0f, 0.8f, 0.6f, 0.3f, 0.2f, 0.1f, 0.0f, 0.0f, 0.2f};
    /** Per-subSeason insect weight. */
    static final float[] INSECTS =
            {0.0f, 0.2f, 0.6f, 1.0f, 1.0f, 1.0f, 0.7f, 0.3f, 0.0f, 0.0f, 0.0f, 0.0f};
    /** Per-subSeason frog weight. */
    static final float[] FROGS =
            {0.6f, 1.2f, 1.2f, 1.0f, 0.8f, 0.6f, 0.3f, 0.0f, 0.0f, 0.0f, 0.0f, 0.1f};

    static float season(float[] table, int subSeason) {
        // Indices outside 0..table.length − 1 fall back to a neutral weight of 1.
        return (subSeason >= 0 && subSeason < table.length) ? table[subSeason] : 1f;
    }

    /** Local temperature: biome value, cooling with height above y = 80. */
    public static float temperature(float biome, double y) {
        // Drops 0.00125 per block above 80, so y = 160 lowers the value by 0.1; at or below 80 the
        // biome value is returned unchanged.
        return biome - (float) Math.max(0.0, y - 80.0) * 0.00125f;
    }

    static float smooth(float t) {
        return Mix.smooth(t);
    }
}
