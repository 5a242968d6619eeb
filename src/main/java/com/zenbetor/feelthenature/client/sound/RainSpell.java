package com.zenbetor.feelthenature.client.sound;

/**
 * Phase detection for rain: "steady" means a solid block of ticks at or above
 * the steady threshold.
 */
public final class RainSpell {

    /** The shared steady threshold. */
    public static final float STEADY = 0.2f;
    /** Ticks of steady rain before the end can be detected. */
    public static final int RAINED_FOR = 1200;
    /** Rain coming down to here after a long spell = the weather really ended. */
    public static final float ENDING = 0.12f;

    private int steadyTicks;
    private boolean armed;
    private float last;

    /** One tick. Returns true exactly once: steady rain is truly ending. */
    public boolean tick(float rain) {
        // Falling at this instant = lower than on the last tick.
        boolean dropping = rain < last;
        // Updated before the early return, so dropping always compares with the previous tick.
        last = rain;

        if (rain >= STEADY) {
            // Arms after 1200 consecutive ticks at or above STEADY.
            if (++steadyTicks >= RAINED_FOR) armed = true;
            return false;
        }
        // Any tick below STEADY restarts the count, but armed survives.
        steadyTicks = 0;
        // Rain between ENDING and STEADY, or holding level, keeps it armed without firing.
        if (armed && dropping && rain < ENDING) {
            armed = false;
            return true;
        }
        return false;
    }

    public void reset() {
        steadyTicks = 0;
        armed = false;
        // With last at 0, the first tick after reset never counts as dropping for rain at or above
        // zero.
        last = 0f;
    }
}
