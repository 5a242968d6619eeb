/*
 * Computes a steam strength of zero or more from time of day, temperature, wind, rain, fog and
 * sub-season, as a product of smoothstep factors, so any single factor at zero silences steam.
 * Rain and the time window are hard cut-offs checked first; the other factors fade gradually. The
 * result can exceed 1 where the season weight does.
 */
package com.zenbetor.feelthenature.client.life;

/**
 * The single notion of "is the ground steaming?" used by the vapor particles
 * ({@link SteamParticle}). Steam only appears in the early morning, and only
 * when it is dry, not too cold or too warm, calm and free of fog; a per
 * {@code subSeason} factor scales it through the year. Returns 0 whenever a
 * sub-condition kills it.
 */
public final class Steam {
    private Steam() {}

    /**
     * Per-subSeason steam factor (idx 0–11). Out-of-range indices use 1.
     */
    static final float[] SEASON = {
            0.8f,
            0.7f,
            0.5f,
            0.4f,
            0.3f,
            0.6f,
            1.0f,
            1.2f,
            1.0f,
            0.5f,
            0.4f,
            0.4f,
    };

    /**
     * @param dayTime     world day-time ticks
     * @param temperature local temperature
     * @param wind        wind speed — strong wind stops steam
     * @param rain        rain level — any rain stops steam
     * @param fog         fog opacity (0..1) — fog fades steam out
     * @param subSeason   calendar phase (0–11); indexes the season schedule
     * @return steam strength (0 = no steam); scales the particle rate
     */
    public static float strength(long dayTime, float temperature, float wind, float rain, float fog, int subSeason) {
        if (rain > 0.02f) return 0f;                   // any rain stops steam
        // Shifting by 1000 before wrapping makes the window run from day-time 23000 through 2500
        // (t from 0 to 3500); negative day-times wrap too.
        long t = Math.floorMod(dayTime + 1000L, 24000L);
        if (t > 3500L) return 0f;                      // past mid-morning: no more steam
        // Ramp up around sunrise, then ease off through the morning.
        float ramp = t < 1500L ? smooth(t / 1500f) : 1f - smooth((t - 1500L) / 2000f);
        // Neither frozen nor too warm to steam.
        float notFrozen = smooth((temperature + 0.4f) / 0.3f);
        // Full below 0.85 and gone at 1.2 and above; the notFrozen term above is zero at −0.4 or
        // colder and full from −0.1.
        float warmth = 1f - smooth((temperature - 0.85f) / 0.35f);
        // Full up to wind 1.5, zero from 4.0.
        float still = 1f - smooth((wind - 1.5f) / 2.5f);     // steam stops above gentle
        // Zero once fog reaches 0.4.
        float clear = 1f - smooth(fog / 0.4f);               // steam fades into thick fog
        float season = (subSeason >= 0 && subSeason < SEASON.length) ? SEASON[subSeason] : 1f;
        // Example: day-time 500 gives t = 1500 and ramp 1; at temperature 0.5, with no wind or fog
        // and subSeason 7, the result is 1 × 1 × 1 × 1 × 1.2 = 1.2.
        return ramp * (warmth * notFrozen) * still * clear * season;
    }

    static float smooth(float x) {
        float t = Math.max(0f, Math.min(1f, x));
        // Input is clamped to 0..1 first, so the cubic 3t² − 2t³ returns 0 below the range and 1
        // above it, with zero slope at both ends.
        return t * t * (3f - 2f * t);
    }
}
