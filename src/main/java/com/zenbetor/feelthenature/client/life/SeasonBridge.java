package com.zenbetor.feelthenature.client.life;

import com.zenbetor.feelthenature.FeelTheNature;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Optional, reflective link to Serene Seasons' sub-season. No class of that mod loads
 * when it is absent, and a missing or changed API degrades to -1 ("no season", read as
 * summer) instead of crashing. Biomes using tropical seasons also read as -1.
 */
public final class SeasonBridge {
	private SeasonBridge() {}

	/**
	 * tried is set before linking, so a failed link is never retried.
	 */
	private static boolean tried;
	private static boolean works;
	private static Method getState;
	private static Method getSubSeason;
	private static Method usesTropical;

	/** -1 = not running, tropical, or unknown: read as summer. */
	private static int cached = -1;
	/**
	 * Starts far in the past so the first call always reads.
	 */
	private static long cachedAt = -100L;

	/** The sub-season ordinal at {@code at}, or -1. Cached for 20 game ticks. */
	public static int subSeason(Level level, BlockPos at) {
		if (!tried) link();
		if (!works) return -1;
		long now = level.m_46467_();
		// One value serves every position for 20 ticks. A clock that went backwards forces a
		// re-read. For example, with cachedAt 100, now 115 is served from the cache, while 120 or
		// 50 re-reads.
		if (now - cachedAt < 20 && now >= cachedAt) return cached;
		cachedAt = now;
		try {
			// Tropical biomes have no temperate sub-season.
			if ((Boolean) usesTropical.invoke(null, level.m_204166_(at))) return cached = -1;
			Object state = getState.invoke(null, level);
			return cached = ((Enum<?>) getSubSeason.invoke(state)).ordinal();
		} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
			// Every later call returns at the works check, so the warning appears once.
			works = false; // the class moved or the contract broke: stop asking, say so once
			FeelTheNature.LOGGER.warn(
					"Serene Seasons' season could not be read ({}); the small life keeps a summer's", e.toString());
			return cached = -1;
		}
	}

	private static void link() {
		tried = true;
		// The mod-loaded check comes first, so Class.forName never runs when the mod is absent.
		if (!ModList.get().isLoaded("sereneseasons")) return;
		try {
			final String p = "sereneseasons.";
			Class<?> helper = Class.forName(p + "api.season.SeasonHelper");
			// These are static methods, invoked with a null receiver.
			getState = helper.getMethod("getSeasonState", Level.class);
			usesTropical = helper.getMethod("usesTropicalSeasons", Holder.class);
			getSubSeason = Class.forName(p + "api.season.ISeasonState").getMethod("getSubSeason");
			works = true;
		} catch (ReflectiveOperationException | LinkageError e) {
			FeelTheNature.LOGGER.warn(
					"Serene Seasons is installed but its season API was not found ({}); the small life keeps a summer's", e.toString());
		}
	}
}
