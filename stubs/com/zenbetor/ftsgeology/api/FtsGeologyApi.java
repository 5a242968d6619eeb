/*
 * Stand-in for FT's Geology's API (another mod, not served): answers from a geology world model
 * that the host attaches to a server level (its channels, volcanoes, landmarks and prevailing
 * wind) together with that level's own terrain, biomes and weather. Its river water is a block
 * registered as fts_geology:river_water that flows along the nearest channel.
 */
package com.zenbetor.ftsgeology.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowSource;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class FtsGeologyApi {
    private FtsGeologyApi() {}

    /** A straight stretch of river or lake from (x0, z0) to (x1, z1); sunk runs underground. */
    public record Channel(double x0, double z0, double x1, double z1, double halfWidth, boolean lake, boolean sunk) {
        double distance(double x, double z) {
            double dx = x1 - x0, dz = z1 - z0, len = dx * dx + dz * dz;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - x0) * dx + (z - z0) * dz) / len));
            return Math.hypot(x - (x0 + t * dx), z - (z0 + t * dz));
        }
    }

    /** The world model: channels, volcano centres {x, z}, named places and the prevailing wind. */
    public record Model(List<Channel> channels, List<int[]> volcanoes, List<Landmark> landmarks, Vec3 wind) {
    }

    public record River(double distance, double halfWidth, boolean lake) {
    }

    public record Landmark(String name, int x, int z, double bearing) {
    }

    public record Fall(int x, int z, double top, double bottom) {
    }

    public enum Precipitation { NONE, RAIN, SNOW, HAIL }

    private static final Map<ServerLevel, Model> WORLDS = new WeakHashMap<>();
    /** The model of the world last attached; river lookups, which take no level, read it. */
    private static volatile Model current;

    /** River water: still water whose flow follows its channel. */
    public static final class RiverWater extends LiquidBlock implements FlowSource {
        public RiverWater() { super(new Traits(false, false, false, true, SoundType.f_56736_)); }

        @Override public Vec3 flow(BlockGetter level, BlockPos pos) {
            Channel c = nearest(pos.m_123341_(), pos.m_123343_());
            if (c == null || c.lake()) return Vec3.f_82478_;
            return new Vec3(c.x1() - c.x0(), 0, c.z1() - c.z0()).normalize();
        }
    }

    public static final Block RIVER_WATER = new RiverWater();

    /** Makes a level a geology world with the given model, and registers river water once. */
    public static synchronized void attach(ServerLevel level, Model model) {
        if (!net.minecraft.core.registries.BuiltInRegistries.f_256975_.containsKey(new ResourceLocation("fts_geology", "river_water")))
            net.minecraft.core.registries.BuiltInRegistries.f_256975_.register(new ResourceLocation("fts_geology", "river_water"), RIVER_WATER);
        WORLDS.put(level, model);
        current = model;
        level.m_7726_().m_8481_().water = (x, z) -> {
            Channel c = nearest(x, z);
            return (c != null && c.distance(x, z) <= c.halfWidth() ? RIVER_WATER : Blocks.WATER).m_49966_();
        };
    }

    private static Model model(ServerLevel level) { return WORLDS.get(level); }

    private static Channel nearest(double x, double z) {
        Model m = current;
        if (m == null) return null;
        Channel best = null;
        for (Channel c : m.channels()) if (best == null || c.distance(x, z) < best.distance(x, z)) best = c;
        return best;
    }

    public static boolean isGeologyWorld(ServerLevel level) { return model(level) != null; }

    public static boolean weatherActive(ServerLevel level) { return isGeologyWorld(level) && level.m_6042_().f_223549_(); }

    public static double groundHeight(ServerLevel level, int x, int z) {
        return isGeologyWorld(level) ? level.m_7726_().m_8481_().ground(x, z) : Double.NaN;
    }

    /** Height over the mean ground of a ring of the given reach. */
    public static double prominence(ServerLevel level, int x, int z, int reach) {
        if (!isGeologyWorld(level)) return Double.NaN;
        double sum = 0;
        for (int k = 0; k < 8; k++) {
            double a = Math.PI * k / 4;
            sum += groundHeight(level, x + (int) Math.round(Math.cos(a) * reach), z + (int) Math.round(Math.sin(a) * reach));
        }
        return groundHeight(level, x, z) - sum / 8;
    }

    public static Vec3 prevailingWind(ServerLevel level) {
        Model m = model(level);
        return m == null ? Vec3.f_82478_ : m.wind();
    }

    /** The prevailing wind, stronger with the level's rain and thunder and with the ground's height over the sea. */
    public static Vec3 windAt(ServerLevel level, double x, double z) {
        Vec3 w = prevailingWind(level);
        double k = 1 + 2 * level.m_46722_(1) + 5 * level.m_46661_(1);
        k *= 1 + Math.max(0, level.m_7726_().m_8481_().ground((int) Math.floor(x), (int) Math.floor(z)) - level.m_5736_()) / 50.0;
        return new Vec3(w.f_82479_ * k, 0, w.f_82481_ * k);
    }

    /** A gust factor that swells and fades with time and place. */
    public static float gustAt(ServerLevel level, double x, double z) {
        return 1.0F + 0.3F * (float) Math.sin(level.m_46467_() / 40.0 + (x + z) / 64.0);
    }

    public static double rainAt(ServerLevel level, int x, int z) { return level.m_46722_(1); }

    /** The height where the biome's temperature falls to freezing. */
    public static int snowLine(ServerLevel level, int x, int z) {
        float t = level.m_204166_(new BlockPos(x, 80, z)).m_203334_().m_47554_();
        return 80 + (int) Math.floor((t - 0.15F) / 0.05F * 40);
    }

    public static boolean nearVolcano(ServerLevel level, int x, int z, int radius, boolean active) {
        Model m = model(level);
        if (m == null) return false;
        for (int[] v : m.volcanoes()) if (Math.hypot(v[0] - x, v[1] - z) <= radius) return true;
        return false;
    }

    /** ocean under the sea, arc near a volcano, orogen high up, craton elsewhere; none outside a geology world. */
    public static String role(ServerLevel level, int x, int z) {
        if (!isGeologyWorld(level)) return "none";
        double h = groundHeight(level, x, z);
        if (h < level.m_5736_()) return "ocean";
        if (nearVolcano(level, x, z, 256, false)) return "arc";
        return h > level.m_5736_() + 48 ? "orogen" : "craton";
    }

    /** The landmarks with their bearing from the world's centre, in degrees clockwise from north. */
    public static List<Landmark> landmarks(ServerLevel level) {
        Model m = model(level);
        if (m == null) return List.of();
        List<Landmark> out = new ArrayList<>();
        for (Landmark l : m.landmarks())
            out.add(new Landmark(l.name(), l.x(), l.z(), (Math.toDegrees(Math.atan2(l.x(), -l.z())) + 360) % 360));
        return out;
    }

    /** The rock of the ground: basalt in volcanic country, granite in mountains, stone elsewhere. */
    public static BlockState surfaceRock(WorldGenLevel region, int x, int y, int z) {
        String role = role(region.m_6018_(), x, z);
        if (role.equals("none")) return null;
        return (role.equals("arc") ? Blocks.f_50137_ : role.equals("orogen") ? Blocks.GRANITE : Blocks.f_50069_).m_49966_();
    }

    /** Steps along the channels within the radius where the ground drops at least minDrop over four blocks. */
    public static List<Fall> falls(ServerLevel level, int x, int z, int radius, double minDrop) {
        Model m = model(level);
        if (m == null) return List.of();
        List<Fall> out = new ArrayList<>();
        for (Channel c : m.channels()) {
            if (c.lake()) continue;
            double len = Math.hypot(c.x1() - c.x0(), c.z1() - c.z0());
            for (double s = 0; s + 4 <= len; s += 4) {
                int ax = (int) Math.round(c.x0() + (c.x1() - c.x0()) * s / len), az = (int) Math.round(c.z0() + (c.z1() - c.z0()) * s / len);
                int bx = (int) Math.round(c.x0() + (c.x1() - c.x0()) * (s + 4) / len), bz = (int) Math.round(c.z0() + (c.z1() - c.z0()) * (s + 4) / len);
                double top = groundHeight(level, ax, az), bottom = groundHeight(level, bx, bz);
                if (top - bottom >= minDrop && Math.hypot(ax - x, az - z) <= radius) out.add(new Fall(ax, az, top, bottom));
            }
        }
        return out;
    }

    /** The nearest channel whose bank lies within the given distance of the column. */
    public static Optional<River> river(int x, int z, double within) {
        Channel c = nearest(x, z);
        if (c == null || c.distance(x, z) - c.halfWidth() > within) return Optional.empty();
        return Optional.of(new River(c.distance(x, z), c.halfWidth(), c.lake()));
    }

    public static boolean riverSunk(int x, int z, double within) {
        Channel c = nearest(x, z);
        return c != null && c.sunk();
    }

    public static boolean isRiverWater(BlockState state) { return state.m_60713_(RIVER_WATER); }

    /** Regional weather as the client sees it, read from the level and spot the host points it at. */
    public static final class Client {
        private Client() {}

        private static volatile Level level;
        private static volatile BlockPos at = BlockPos.f_121853_;
        private static volatile Vec3 wind = Vec3.f_82478_;

        /** Points the client reads at a level, a position and the world's prevailing wind; null turns them off. */
        public static void attach(Level level, BlockPos at, Vec3 wind) {
            Client.level = level;
            Client.at = at;
            Client.wind = wind;
        }

        public static boolean active() { return level != null; }

        public static float rain(float partial) { return level.m_46722_(partial); }

        /** Rain on its way: the rain there is now, rising with thunder. */
        public static float rainComing() { return Math.min(1, level.m_46722_(1) + level.m_46661_(1)); }

        public static float thunder(float partial) { return level.m_46661_(partial); }

        public static float windX() { return (float) wind.f_82479_ * (1 + 2 * level.m_46722_(1)); }

        public static float windZ() { return (float) wind.f_82481_ * (1 + 2 * level.m_46722_(1)); }

        public static float gust(float partial) { return 1.0F + 0.3F * (float) Math.sin((level.m_46467_() + partial) / 40.0); }

        /** Fog from rain over cool ground. */
        public static float fog() { return level.m_46722_(1) * (level.m_204166_(at).m_203334_().m_47554_() < 0.5F ? 0.6F : 0.3F); }

        public static Precipitation precipitation() {
            if (level.m_46722_(1) <= 0) return Precipitation.NONE;
            if (level.m_204166_(at).m_203334_().m_198904_(at)) return Precipitation.SNOW;
            return level.m_46661_(1) > 0.9F ? Precipitation.HAIL : Precipitation.RAIN;
        }
    }
}
