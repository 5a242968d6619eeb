package com.zenbetor.feelthenature.world;

/**
 * Umbrella invert risk, pure and game-free: every tick a player holds an
 * umbrella open, it rolls against this chance using the current gust at their
 * position. Zero below the invert wind speed, then ramping quadratically up to
 * a fixed cap.
 */
public final class UmbrellaWind {

    /** Below this gust an open umbrella is risk-free. */
    public static final float INVERTS_FROM = 13.9F;

    private UmbrellaWind() {}

    /** Per-tick chance the umbrella inverts at the given gust speed (0 below {@link #INVERTS_FROM}). */
    public static float chancePerTick(float gustSpeed) {
        if (gustSpeed < INVERTS_FROM) return 0F;
        // Example: gust 18.9 gives over 2 and chance 0.016; the 5% cap is reached near a gust of
        // 22.7.
        float over = (gustSpeed - INVERTS_FROM) / 2.5F;
        return Math.min(0.05F, 0.004F * over * over); // capped at 5% per tick
    }

    /** Overload taking mean wind speed and gust factor separately. */
    public static float chancePerTick(float meanSpeed, float gustFactor) {
        // Mean speed times gust factor, matching how UmbrellaItem combines them.
        return chancePerTick(meanSpeed * gustFactor);
    }
}
