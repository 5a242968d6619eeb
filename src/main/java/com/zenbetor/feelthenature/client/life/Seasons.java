package com.zenbetor.feelthenature.client.life;

/**
 * Per-sub-season multipliers on the ambient life's spawn chances. Without a season
 * (-1, or an ordinal out of range) every table reads 1.
 */
public final class Seasons {
	private Seasons() {}

	/** Sub-season ordinals (spring-early .. winter-late) → a multiplier on the leaf chance. */
	static final float[] LEAVES = {0.3f, 0.3f, 0.4f, 0.6f, 0.7f, 0.9f, 2f, 3f, 2.5f, 0.6f, 0.2f, 0.2f};
	/** Fireflies peak in early and mid summer and are absent from mid autumn to early spring. */
	static final float[] FIREFLIES = {0f, 0f, 0.5f, 1f, 1f, 0.8f, 0.4f, 0f, 0f, 0f, 0f, 0f};
	/** Pollen peaks in mid spring and is gone from late autumn on. */
	static final float[] POLLEN = {0.5f, 1.5f, 2f, 1.5f, 1f, 0.7f, 0.3f, 0.1f, 0f, 0f, 0f, 0f};

	static float of(float[] table, int subSeason) {
		// -1 or any out-of-range ordinal scales by 1, so without seasons the chances are unscaled.
		// A 0 entry, however, suppresses that species entirely.
		return subSeason >= 0 && subSeason < table.length ? table[subSeason] : 1f;
	}

	public static float leaves(int subSeason) { return of(LEAVES, subSeason); }
	public static float fireflies(int subSeason) { return of(FIREFLIES, subSeason); }
	public static float pollen(int subSeason) { return of(POLLEN, subSeason); }
}
