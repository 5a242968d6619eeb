package com.zenbetor.feelthenature.client.sound;

/**
 * The continuous-mixing curves — pure numbers, no state, testable anywhere.
 */
public final class Mix {

    /** Rain level from which the light bodies start to fade in. */
    public static final float WET = 0.0005f;

    private Mix() {
    }

    /** Smoothstep over [0,1]: 0 at 0, 1 at 1, eases at both ends, never jumps. */
    public static float smooth(float t) {
        // Inputs outside [0,1] saturate, so callers can pass unbounded ramps.
        t = Math.max(0f, Math.min(1f, t));
        return t * t * (3f - 2f * t);
    }

    /**
     * How loud each rain body is at this rain level. Returns
     * {light, medium, heavy} gains. The bodies overlap, so crossing between
     * them is a continuous curve.
     */
    public static float[] rainBeds(float rain) {
        // Light fades in over rain 0.0005–0.0145 at 38% strength, grows to full by about 0.08,
        // then fades out over 0.30–0.50; at 0.0145 it is about 0.43.
        float light = smooth((rain - WET) / 0.014f) * (0.38f + 0.62f * smooth((rain - WET) / 0.08f))
                * (1f - smooth((rain - 0.30f) / 0.20f));
        // Medium rises over 0.25–0.40 and falls over 0.60–0.80; heavy rises over 0.55–0.75.
        float medium = smooth((rain - 0.25f) / 0.15f) * (1f - smooth((rain - 0.60f) / 0.20f));
        float heavy = smooth((rain - 0.55f) / 0.20f);
        return new float[]{light, medium, heavy};
    }

    /** "It is raining enough to hear", in [0,1]. */
    public static float rainHeard(float rain) {
        float[] beds = rainBeds(rain);
        // Quadrature: the three beds are independent noise — root-sum, not sum.
        float mix = (float) Math.sqrt(beds[0] * beds[0] + beds[1] * beds[1] + beds[2] * beds[2]);
        // Divided by 0.7 and capped: a root-sum of 0.35 gives 0.5, and anything from 0.7 up gives
        // 1.
        return Math.min(1f, mix / 0.7f);
    }

    /**
     * The umbrella field: {light, heavy} gains at this rain level.
     */
    public static float[] umbrellaBeds(float rain) {
        float light = smooth((rain - WET) / 0.014f) * (0.38f + 0.62f * smooth((rain - WET) / 0.08f))
                * (1f - smooth((rain - 0.40f) / 0.25f));
        // Heavy rises over 0.30–0.55 while light fades over 0.40–0.65.
        float heavy = smooth((rain - 0.30f) / 0.25f);
        return new float[]{light, heavy};
    }

    /**
     * How much rain strikes the umbrella: the open sky, or a softened share
     * of the leaves overhead, whichever is louder.
     */
    public static float onUmbrella(float sky, float leavesOver) {
        // Full leaves overhead give 0.6.
        return Math.max(sky, 0.6f * leavesOver);
    }

    /**
     * The three wind beds: {breeze, strong, storm}, each covering its band of
     * the wind-speed scale and fading into the next.
     */
    public static float[] windBeds(float wind) {
        float breeze = smooth((wind - 0.2f) / 1.0f) * (1f - smooth((wind - 3f) / 2f)); // full ~1.2–3, out by 5
        float strong = smooth((wind - 2f) / 2.5f) * (1f - smooth((wind - 7f) / 3f)); // full ~4.5–7, out by 10
        float storm = smooth((wind - 6f) / 4f);                                     // rises from 6, full past 10
        return new float[]{breeze, strong, storm};
    }

    /**
     * Gain factor from the gust factor: clamped to [0.3, 1.8] and mapped
     * to 0.72–1.32, so a lull is quieter but never silent.
     */
    public static float gusting(float gust) {
        float k = Math.max(0.3f, Math.min(1.8f, gust));
        // A gust of 1.0 leaves the gain unchanged.
        return 0.6f + 0.4f * k;
    }

    /**
     * The weather field heard: the open-sky share, or a softened open-air
     * share, whichever is louder.
     */
    public static float hear(float share, float cover) {
        return Math.max(share, 0.8f * cover);
    }

    /**
     * Cover as a smooth curve of the given share; full at 0.6.
     */
    public static float cover(float share) {
        // A share of 0.3 gives 0.5; 0.6 and above give 1, and 0 or below give 0.
        return smooth(share / 0.6f);
    }

    /**
     * Boosts a share by 1.8, capped at 1. Never normalized — all-quiet
     * comes out all-quiet.
     */
    public static float share(float lifted) {
        // For example, 0.25 gives 0.45; 0.56 and above reach the cap.
        return Math.min(1f, lifted * 1.8f);
    }
}
