/*
 * Wraps every call into FT's Geology's API, so each caller gets an answer even when a hook no
 * longer links. Client weather reads (rain, rain coming, thunder, wind, gust, fog, precipitation)
 * each ask regionalWeather first and otherwise fall back to vanilla's level values. Server and
 * world reads fall back to a neutral value that callers must recognise: "none", NaN, -1,
 * Integer.MAX_VALUE, null, false, zero wind or an empty list. Results are copied into this class's
 * own records, so callers never hold FT's Geology's types. Several methods share one flag, so a
 * failure in one of them turns off its siblings as well. The quake hook alone is found by
 * reflection and stays off for good when it is missing.
 */
package com.zenbetor.feelthenature;

import com.zenbetor.ftsgeology.api.FtsGeologyApi;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

/**
 * The one class here that calls FT's Geology's API. Each group of hooks has its own flag: once a call
 * in it fails to link, that group falls back to vanilla's answers and is not called again.
 */
public final class GeologyBridge {

    private GeologyBridge() {
    }

    /**
     * Whether each group of hooks may still be called. A linkage failure shuts only its own group, so
     * one missing hook does not silence the rest.
     */
    private static volatile boolean weatherLinks = true;
    /**
     * Set off by regionalOnServer, serverWind or serverGust, and since regionalOnServer reads it,
     * losing it also ends regional answers for serverGust and rainAt.
     */
    private static volatile boolean serverWindLinks = true;
    /**
     * Read only by rainAt, which also needs serverWindLinks through regionalOnServer.
     */
    private static volatile boolean serverRainLinks = true;
    /**
     * Shared by river and isRiverWater, and through isRiverWater by isRunningRiverWater.
     */
    private static volatile boolean riversLinks = true;
    /**
     * Shared by role, snowLine, isGeologyWorld and nearVolcano, so a failure in any one of them
     * silences all four.
     */
    private static volatile boolean worldLinks = true;

    /** Logs that a hook could no longer be linked, and returns false for the caller to store in its
     *  group's flag. */
    private static boolean lost(String what, LinkageError e) {
        // Logs on every call; two threads failing at the same moment can each log before either
        // sees the flag turn false.
        FeelTheNature.LOGGER.warn(
                "FT's Geology no longer offers {} the way this addon calls it ({}); the addon falls back "
                        + "to vanilla's there. An update of the addon for this FT's Geology will bring it back.",
                what, e.toString());
        return false;
    }

    /** Whether FT's Geology's regional weather is active on the client. */
    public static boolean regionalWeather() {
        if (!weatherLinks) return false;
        try {
            // Every client weather method below calls this first, so once weatherLinks is false
            // none of them reaches FT's Geology.
            return FtsGeologyApi.Client.active();
        } catch (LinkageError e) {
            weatherLinks = lost("its regional weather", e);
            return false;
        }
    }

    /** Rain strength on the client: FT's Geology's regional rain when it is active, vanilla's otherwise. */
    public static float rain(Level level, float partial) {
        if (regionalWeather()) {
            try {
                return FtsGeologyApi.Client.rain(partial);
            } catch (LinkageError e) {
                // The catch does not return, so even the call that fails falls through and gets
                // vanilla's rain.
                weatherLinks = lost("its regional weather", e);
            }
        }
        return level.m_46722_(partial);
    }

    /** Rain on its way: FT's Geology's reading when regional weather is active, otherwise vanilla's
     *  current rain level. */
    public static float rainComing(Level level) {
        if (regionalWeather()) {
            try {
                return FtsGeologyApi.Client.rainComing();
            } catch (LinkageError e) {
                weatherLinks = lost("its regional weather", e);
            }
        }
        // Without regional weather there is no forecast, so the current vanilla level at partial 1
        // stands in for rain that is on its way.
        return level.m_46722_(1.0F);
    }

    /** Thunder strength: FT's Geology's regional thunder when it is active, vanilla's otherwise. */
    public static float thunder(Level level, float partial) {
        if (regionalWeather()) {
            try {
                return FtsGeologyApi.Client.thunder(partial);
            } catch (LinkageError e) {
                weatherLinks = lost("its regional weather", e);
            }
        }
        return level.m_46661_(partial);
    }

    /**
     * The wind's X component: FT's Geology's regional wind when it is active, otherwise a wind made up
     * from vanilla's weather.
     */
    public static float windX(Level level) {
        if (regionalWeather()) {
            try {
                return FtsGeologyApi.Client.windX();
            } catch (LinkageError e) {
                weatherLinks = lost("its regional weather", e);
            }
        }
        // Without regional weather the wind keeps a fixed direction and picks up with the storm.
        return fallbackWind(level) * 0.8F;
    }

    /** The wind's Z component, as {@link #windX} for X. */
    public static float windZ(Level level) {
        if (regionalWeather()) {
            try {
                return FtsGeologyApi.Client.windZ();
            } catch (LinkageError e) {
                weatherLinks = lost("its regional weather", e);
            }
        }
        return fallbackWind(level) * 0.6F;
    }

    /** The gust multiplier, 1 when there is no regional weather. */
    public static float gust(float partial) {
        if (regionalWeather()) {
            try {
                return FtsGeologyApi.Client.gust(partial);
            } catch (LinkageError e) {
                weatherLinks = lost("its regional weather", e);
                // Unlike rain, gust and fog return their neutral value straight from the catch.
                return 1.0F;
            }
        }
        return 1.0F;
    }

    /** Fog thickness from FT's Geology's regional weather, 0 without it. */
    public static float fog() {
        if (regionalWeather()) {
            try {
                return FtsGeologyApi.Client.fog();
            } catch (LinkageError e) {
                weatherLinks = lost("its regional weather", e);
                return 0;
            }
        }
        return 0;
    }

    /** What is falling at a block: nothing when it does not rain, FT's Geology's regional reading when
     *  it names rain, hail or snow, and the biome's own otherwise. */
    public static Biome.Precipitation precipitation(Level level, BlockPos at) {
        // Rain at or below 0.0005 counts as dry before the regional kind is asked, so regional
        // snow with rain 0 still gives NONE.
        if (rain(level, 1.0F) <= 0.0005F) return Biome.Precipitation.NONE;
        if (regionalWeather()) {
            try {
                switch (FtsGeologyApi.Client.precipitation()) {
                    case SNOW:
                        return Biome.Precipitation.SNOW;
                    case RAIN:
                    // Hail has no vanilla kind of its own and is reported as rain.
                    case HAIL:
                        return Biome.Precipitation.RAIN;
                    // Any other regional value, and a link failure, falls through to the biome's
                    // own precipitation at the block.
                    default:
                        break;
                }
            } catch (LinkageError e) {
                weatherLinks = lost("its regional weather", e);
            }
        }
        return level.m_204166_(at).m_203334_().m_264600_(at);
    }

    /** The plate role FT's Geology gives a column, "none" where it cannot say. */
    public static String role(ServerLevel level, int x, int z) {
        if (!worldLinks) return "none";
        try {
            return FtsGeologyApi.role(level, x, z);
        } catch (LinkageError e) {
            worldLinks = lost("its world's plates", e);
            return "none";
        }
    }

    /** Whether FT's Geology's regional weather is active on the server. */
    private static boolean regionalOnServer(ServerLevel level) {
        if (!serverWindLinks) return false;
        try {
            return FtsGeologyApi.weatherActive(level);
        } catch (LinkageError e) {
            serverWindLinks = lost("its regional weather on the server", e);
            return false;
        }
    }

    /**
     * The wind's strength at a column on the server: the horizontal length of FT's Geology's wind when
     * regional weather is active, otherwise {@link #fallbackWind}.
     */
    public static float serverWind(ServerLevel level, double x, double z) {
        // regionalOnServer may itself turn serverWindLinks off, and then this call takes the
        // fallback.
        if (regionalOnServer(level)) {
            try {
                Vec3 w = FtsGeologyApi.windAt(level, x, z);
                // Only the two horizontal components count: a wind of (3, y, 4) gives 5, whatever
                // y is.
                return (float) Math.hypot(w.f_82479_, w.f_82481_);
            } catch (LinkageError e) {
                serverWindLinks = lost("its wind", e);
            }
        }
        return fallbackWind(level);
    }

    /** The gust multiplier at a column, or 1 when no regional weather is active. */
    public static float serverGust(ServerLevel level, double x, double z) {
        if (regionalOnServer(level)) {
            try {
                return FtsGeologyApi.gustAt(level, x, z);
            } catch (LinkageError e) {
                serverWindLinks = lost("its gusts", e);
                return 1.0F;
            }
        }
        return 1.0F;
    }

    /** Regional rain over a column, or -1 when there is none to read. */
    public static float rainAt(ServerLevel level, int x, int z) {
        // A link failure here turns off only serverRainLinks; callers tell a missing reading by
        // the -1.
        if (serverRainLinks && regionalOnServer(level)) {
            try {
                return (float) FtsGeologyApi.rainAt(level, x, z);
            } catch (LinkageError e) {
                serverRainLinks = lost("its regional rain", e);
                return -1.0F;
            }
        }
        return -1.0F;
    }

    /** The snow line at a column, {@link Integer#MAX_VALUE} where FT's Geology cannot say. */
    public static int snowLine(ServerLevel level, int x, int z) {
        // No block height exceeds Integer.MAX_VALUE, so with this value no column counts as above
        // the snow line.
        if (!worldLinks) return Integer.MAX_VALUE;
        try {
            return FtsGeologyApi.snowLine(level, x, z);
        } catch (LinkageError e) {
            worldLinks = lost("its climate", e);
            return Integer.MAX_VALUE;
        }
    }

    /** Whether the level is one of FT's Geology's worlds. */
    public static boolean isGeologyWorld(ServerLevel level) {
        if (!worldLinks) return false;
        try {
            return FtsGeologyApi.isGeologyWorld(level);
        } catch (LinkageError e) {
            worldLinks = lost("its world type", e);
            return false;
        }
    }

    /** Whether one of FT's Geology's volcanoes lies within a radius of a column. */
    public static boolean nearVolcano(ServerLevel level, int x, int z, int radius) {
        if (!worldLinks) return false;
        try {
            // The last argument is passed as false on every call.
            return FtsGeologyApi.nearVolcano(level, x, z, radius, false);
        } catch (LinkageError e) {
            worldLinks = lost("its volcanoes", e);
            return false;
        }
    }

    /** Looked up by reflection once: an FT's Geology without the hook leaves it null, and then nothing
     *  is protected. */
    private static volatile Method protect;
    private static volatile boolean protectLooked;

    /** Asks FT's Geology to keep its earthquakes off a structure's box, when it offers that. */
    public static void protectFromQuakes(LevelAccessor level, BoundingBox box) {
        // Double-checked: protectLooked is volatile and written after protect, so a thread that
        // sees it true also sees protect's value, and the lookup runs at most once.
        if (!protectLooked) {
            synchronized (GeologyBridge.class) {
                if (!protectLooked) {
                    try {
                        protect = FtsGeologyApi.class.getMethod(
                                "protectFromQuakes", LevelAccessor.class, BoundingBox.class);
                    } catch (NoSuchMethodException | LinkageError missing) {
                        // A missing method is cached as null and never looked up again, so
                        // protection stays off until restart.
                        protect = null;
                    }
                    protectLooked = true;
                }
            }
        }
        if (protect == null) return;
        try {
            // The hook is static, hence the null receiver. An exception inside it arrives wrapped
            // in a ReflectiveOperationException; that failure is logged on each call and does not
            // turn the hook off.
            protect.invoke(null, level, box);
        } catch (ReflectiveOperationException | RuntimeException e) {
            FeelTheNature.LOGGER.warn(
                    "FT's Geology would not keep its quakes off a box at {}: {}", box, e.toString());
        }
    }

    // === The ground family ===============================================

    private static volatile boolean groundLinks = true;
    /**
     * rockLinks guards only surfaceRock, and fallsLinks below guards only falls.
     */
    private static volatile boolean rockLinks = true;
    private static volatile boolean fallsLinks = true;

    /** Horizontal flow speed above which river water counts as running. */
    private static final double RUNNING = 0.03571428571428572;

    /** The ground height FT's Geology gives a column, NaN where it cannot say. */
    public static double groundHeight(ServerLevel level, int x, int z) {
        // Shares groundLinks with prominence, prevailingWind and landmarks. A NaN compares false
        // with every number, so callers must test Double.isNaN before using the value.
        if (!groundLinks) return Double.NaN;
        try {
            return FtsGeologyApi.groundHeight(level, x, z);
        } catch (LinkageError e) {
            groundLinks = lost("its ground", e);
            return Double.NaN;
        }
    }

    /** How far a column stands above its surroundings within a reach, NaN where FT's Geology cannot
     *  say. */
    public static double prominence(ServerLevel level, int x, int z, int reach) {
        if (!groundLinks) return Double.NaN;
        try {
            return FtsGeologyApi.prominence(level, x, z, reach);
        } catch (LinkageError e) {
            groundLinks = lost("its ground", e);
            return Double.NaN;
        }
    }

    /** The world's prevailing wind from FT's Geology, zero where it cannot say. */
    public static Vec3 prevailingWind(ServerLevel level) {
        // The zero vector has length 0, so a caller that measures the wind reads calm.
        if (!groundLinks) return Vec3.f_82478_;
        try {
            return FtsGeologyApi.prevailingWind(level);
        } catch (LinkageError e) {
            groundLinks = lost("its prevailing wind", e);
            return Vec3.f_82478_;
        }
    }

    /** A named place in the world: its name, where it stands, and its bearing. */
    public record Landmark(String name, int x, int z, double bearing) {
    }

    /** The world's landmarks as FT's Geology knows them, empty where it cannot say. */
    public static List<Landmark> landmarks(ServerLevel level) {
        if (!groundLinks) return List.of();
        try {
            // Each result is copied into this class's Landmark; Stream.toList gives an
            // unmodifiable list, as List.of does on failure.
            return FtsGeologyApi.landmarks(level).stream()
                    .map(l -> new Landmark(l.name(), l.x(), l.z(), l.bearing()))
                    .toList();
        } catch (LinkageError e) {
            groundLinks = lost("its landmarks", e);
            return List.of();
        }
    }

    /** The rock FT's Geology puts at a position, or null where it cannot say. */
    public static BlockState surfaceRock(WorldGenLevel region, int x, int y, int z) {
        if (!rockLinks) return null;
        try {
            return FtsGeologyApi.surfaceRock(region, x, y, z);
        } catch (LinkageError e) {
            rockLinks = lost("its rock", e);
            return null;
        }
    }

    /** One drop a watercourse makes: where it is, and the heights of its top and bottom. */
    public record Fall(int x, int z, double top, double bottom) {
    }

    /** The falls within a radius of a column that drop at least {@code minDrop}, empty where FT's
     *  Geology cannot say. */
    public static List<Fall> falls(ServerLevel level, int x, int z, int radius, double minDrop) {
        if (!fallsLinks) return List.of();
        try {
            // minDrop and radius are passed through as given; FT's Geology does the filtering.
            return FtsGeologyApi.falls(level, x, z, radius, minDrop).stream()
                    .map(f -> new Fall(f.x(), f.z(), f.top(), f.bottom()))
                    .toList();
        } catch (LinkageError e) {
            fallsLinks = lost("its falls", e);
            return List.of();
        }
    }

    /** A river or lake near a column: how far off it is, its half width, and whether it is a lake. */
    public record River(double distance, double halfWidth, boolean lake) {
        /** How far the column stands from the bank, negative inside the water. */
        public double fromBank() {
            // For example, distance 3 and half width 5 give -2, two blocks in from the bank;
            // distance 8 gives 3 blocks out.
            return distance - halfWidth;
        }
    }

    /** The river near a column, or null where there is none, where it is sunk, or where FT's Geology
     *  cannot say. */
    public static River river(int x, int z, double within) {
        if (!riversLinks) return null;
        try {
            Optional<FtsGeologyApi.River> r = FtsGeologyApi.river(x, z, within);
            // Two hooks are asked in turn; a river that is found but sunk still gives null, and a
            // failure in either turns riversLinks off.
            if (r.isEmpty() || FtsGeologyApi.riverSunk(x, z, within)) return null;
            return new River(r.get().distance(), r.get().halfWidth(), r.get().lake());
        } catch (LinkageError e) {
            riversLinks = lost("its river network", e);
            return null;
        }
    }

    /** Whether a block state is FT's Geology's river water. */
    public static boolean isRiverWater(BlockState state) {
        if (!riversLinks) return false;
        try {
            return FtsGeologyApi.isRiverWater(state);
        } catch (LinkageError e) {
            riversLinks = lost("its river water", e);
            return false;
        }
    }

    /** Whether a block is river water flowing faster than {@link #RUNNING} horizontally. */
    public static boolean isRunningRiverWater(BlockGetter level, BlockPos pos, BlockState state) {
        // Checking the kind first means only river water has its flow computed, and this also
        // respects riversLinks.
        if (!isRiverWater(state)) return false;
        // The value on the left is compared with RUNNING squared, so it is a squared speed; both
        // sides are non-negative, so the order matches comparing the speeds themselves without a
        // square root.
        return state.m_60819_().m_76179_(level, pos).m_165925_() > RUNNING * RUNNING;
    }

    /**
     * Wind without regional weather: none without a sky, otherwise picking up with vanilla's rain and
     * thunder.
     */
    private static float fallbackWind(Level level) {
        // A dimension without a sky gets no wind at all.
        if (!level.m_6042_().f_223549_()) return 0;
        // Calm weather gives 1, full rain gives 3, and full rain with full thunder gives 1 + 2 + 5
        // = 8.
        return 1.0F + 2.0F * level.m_46722_(1.0F) + 5.0F * level.m_46661_(1.0F);
    }
}
