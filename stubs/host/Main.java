/*
 * The example start (host): does Forge's part for a client with its integrated server. It loads
 * the mod, prints what got registered, then starts a server on a small stand-in world.
 */
package host;

import com.zenbetor.ftsgeology.api.FtsGeologyApi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import com.zenbetor.feelthenature.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.phys.Vec3;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.Registry;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {
    private Main() {}

    public static void main(String[] args) {
        Forge forge = Forge.load(Dist.CLIENT);
        System.out.println("Mods loaded: " + ModList.get().mods().stream().sorted().toList());
        ModLoadingContext.get().configs().forEach(c -> System.out.println("Config: " + c.type() + " of " + c.modId()));
        for (ResourceKey<? extends Registry<?>> key : java.util.List.of(Registries.f_256833_, Registries.f_256843_,
                ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, Registries.f_256913_, Registries.f_256764_,
                Registries.f_256890_, Registries.f_256840_))
            System.out.println("Registered " + key.m_135782_() + ": " + modIds(key));
        forge.mixins.forEach((config, classes) -> System.out.println("Mixin config " + config + ": " + classes.stream().map(Class::getName).toList()));
        forge.subscribers.forEach((c, bus) -> System.out.println("Subscriber on " + bus + ": " + c.getName()));
        forge.tabs.forEach((tab, items) -> System.out.println("Creative tab " + tab.m_135782_() + ": " + items.size() + " items"));
        forge.data.forEach((kind, ids) -> System.out.println("Data " + kind + ": "
                + ids.stream().map(Object::toString).collect(Collectors.joining(", "))));

        ServerLevel level = startWorld(forge);
        System.out.println("Server started; overworld seed " + level.m_7328_());
        placeFeatures(level);

        // The tower placed above stands on the hill at the centre; far out east the land is flat.
        run(forge, new CommandSourceStack(level, new Vec3(10, 140, 30), 2, null), "ftn locate lookout");
        run(forge, new CommandSourceStack(level, new Vec3(20000, 70, 20000), 2, null), "ftn locate lookout");
        run(forge, new CommandSourceStack(level, new Vec3(10, 140, 30), 0, null), "ftn locate lookout");

        useItems(forge, level);
        listen(forge, level);

        // The trace commands exist only when the start runs with -Dtrace=true; without it the first is refused as unknown.
        boolean trace = forge.commands.getRoot().getChild("ftn_test") != null;
        for (String[] line : trace ? TRACE : java.util.Arrays.copyOf(TRACE, 1)) run(forge, player(level, Integer.parseInt(line[0]), Integer.parseInt(line[1])), line[2]);
    }

    static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("fts_feelthenature", id)); }

    /**
     * A player uses an umbrella twice, holds it open on the Snowcap in a thunderstorm until a gust
     * flips it, dyes it blue, reads the logbook on the tower's lectern and uses the map framed in the hut.
     */
    static void useItems(Forge forge, ServerLevel level) {
        ServerPlayer player = new ServerPlayer(level);
        player.m_6034_(10.5, ground(10, 30), 30.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("umbrella_red")));
        for (int i = 0; i < 2; i++) {
            int heard = level.sounds.size();
            InteractionResultHolder<ItemStack> used = player.m_21205_().m_41682_(level, player, InteractionHand.MAIN_HAND);
            System.out.println("Umbrella used: " + used.m_19089_() + ", open " + used.m_19095_().m_41783_()
                    + ", sounds " + level.sounds.subList(heard, level.sounds.size()).stream().map(s -> s.sound().m_11660_()).toList());
        }

        ItemStack umbrella = player.m_21205_();
        umbrella.m_41682_(level, player, InteractionHand.MAIN_HAND);
        player.m_6034_(600.5, ground(600, -400), -399.5);
        level.rain = 1;
        level.thunder = 1;
        int heard = level.sounds.size(), ticks = 0;
        while (ticks < 2000 && umbrella.m_41783_().m_128471_("Open")) {
            level.gameTime++;
            umbrella.m_41720_().m_6883_(umbrella, level, player, 0, true);
            ticks++;
        }
        level.rain = level.thunder = 0;
        System.out.println("Umbrella held open on the Snowcap in a thunderstorm: flipped after " + ticks + " ticks, damage "
                + umbrella.m_41773_() + ", sounds " + level.sounds.subList(heard, level.sounds.size()).stream().map(s -> s.sound().m_11660_()).toList());

        for (ItemStack[] grid : List.of(new ItemStack[]{umbrella, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("blue_dye")))}, new ItemStack[]{umbrella, ItemStack.f_41583_})) {
            TransientCraftingContainer container = new TransientCraftingContainer(3, 3, grid);
            String made = forge.recipes.entrySet().stream().filter(r -> ((Recipe<TransientCraftingContainer>) r.getValue()).m_5818_(container, level))
                    .map(r -> r.getKey() + " gives " + ForgeRegistries.ITEMS.getKey(((Recipe<TransientCraftingContainer>) r.getValue())
                            .m_5874_(container, null).m_41720_())).findFirst().orElse("no recipe matches");
            System.out.println("Crafting " + java.util.Arrays.stream(grid).filter(s -> !s.m_41619_())
                    .map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).toList() + ": " + made);
        }

        level.placed().forEach((pos, state) -> {
            if (level.m_7702_(pos) instanceof LecternBlockEntity lectern && lectern.m_59566_() != null) {
                CompoundTag book = lectern.m_59566_().m_41783_();
                ListTag pages = (ListTag) book.get("pages");
                System.out.println("Logbook \"" + lectern.m_59566_().m_41786_().getString() + "\" on the lectern at " + pos.m_123341_() + " "
                        + pos.m_123342_() + " " + pos.m_123343_() + ": " + book.getString("title") + ", " + pages.size() + " pages");
                for (Tag page : pages) System.out.println("  " + Component.Serializer.m_130701_(((StringTag) page).getAsString()).getString().replace("\n", " / "));
            }
        });
        for (Entity e : level.entities())
            if (e instanceof ItemFrame frame) {
                ItemStack taken = new ItemStack(frame.m_31822_().m_41720_());
                taken.m_41751_(frame.m_31822_().m_41783_().m_6426_());
                player.m_21008_(InteractionHand.MAIN_HAND, taken);
                InteractionResultHolder<ItemStack> used = player.m_21205_().m_41682_(level, player, InteractionHand.MAIN_HAND);
                MapItemSavedData map = MapItemSavedData.get(level, used.m_19095_());
                System.out.println("Lookout map from the hut used: " + used.m_19089_() + ", " + ForgeRegistries.ITEMS.getKey(used.m_19095_().m_41720_())
                        + " \"" + used.m_19095_().m_41786_().getString() + "\" centred on " + map.centerX + " " + map.centerZ
                        + ", marks " + used.m_19095_().m_41783_().get("Decorations"));
            }
    }

    /**
     * The client joins by the river below the hill and plays through a shower and the clear
     * evening after it, then a rainy night with the soundscape switched off in its config.
     */
    static void listen(Forge forge, ServerLevel level) {
        Minecraft mc = Minecraft.m_91087_();
        forge.joinClient(40, 385);
        mc.f_91066_.f_92063_ = true;
        level.dayTime = 6000;
        level.rain = 1;
        clientTicks(forge, "Raining at noon", 900);
        level.rain = 0;
        level.dayTime = 14000;
        clientTicks(forge, "Clear night after the rain", 400);
        forge.debugText().forEach(line -> System.out.println("  F3 " + line));
        forge.leaveClient();
        System.out.println("Left the world: " + mc.m_91106_().playing().size() + " sounds playing");

        ClientConfig.SOUNDSCAPE.set(false);
        forge.joinClient(40, 385);
        level.rain = 1;
        clientTicks(forge, "Raining with soundscape = false", 200);
        ClientConfig.SOUNDSCAPE.set(true);
        level.rain = 0;
        forge.leaveClient();
    }

    /** Runs client ticks and prints the sounds playing at the end, with their volumes, and the particles spawned meanwhile. */
    static void clientTicks(Forge forge, String what, int ticks) {
        Minecraft mc = Minecraft.m_91087_();
        int started = mc.m_91106_().started.size(), spawned = mc.f_91073_.particles.size();
        for (int i = 0; i < ticks; i++) forge.clientTick();
        Map<String, Integer> particles = new TreeMap<>();
        mc.f_91073_.particles.subList(spawned, mc.f_91073_.particles.size()).forEach(p -> particles.merge(
                BuiltInRegistries.registry(Registries.f_256890_).m_7981_(p.options().m_6012_()).toString(), 1, Integer::sum));
        System.out.println(what + " (" + ticks + " client ticks): " + (mc.m_91106_().started.size() - started) + " sounds started; playing "
                + mc.m_91106_().playing().stream().map(s -> s.m_7904_().m_135815_() + String.format(java.util.Locale.ROOT, " %.2f", s.m_7769_())).toList()
                + "; particles " + particles);
    }

    /** Trace commands the example runs: where the player stands, and the command line. */
    private static final String[][] TRACE = {
            {"0", "0", "ftn_test role"},
            {"300", "100", "ftn_test log 40"},
            {"300", "100", "ftn_test log"},
            {"0", "0", "ftn_test tower"},
            {"0", "0", "ftn_test towersites 2"},
            {"-600", "600", "ftn_test volcano 200"},
            {"0", "380", "ftn_test riverbank"},
            {"600", "-480", "ftn_test snowpatch 40"},
            {"-56", "-120", "ftn_test trail"},
            {"300", "230", "ftn_test lakeshore 60"},
            {"-300", "0", "ftn_test seashore 120"},
            {"0", "0", "ftn_test coast 800"},
            {"0", "0", "ftn_test find basalt 100"},
            {"-600", "600", "ftn_test find basalt 100"},
            {"0", "0", "ftn_test trees 200"},
            {"0", "0", "ftn_test towersite"},
            {"0", "380", "ftn_test falls 200 3"},
            {"0", "380", "ftn_test waterfall 100"},
            {"0", "0", "ftn_test floating 4"},
            {"0", "0", "ftn_test biome minecraft:forest"},
            {"0", "0", "ftn_test snowslope 600 -400"},
            {"0", "0", "ftn_test umbrella open"},
            {"0", "0", "ftn_test tan"},
            {"0", "0", "ftn_test usehand"},
    };

    /** A permitted command source for a player standing on the ground at (x, z), with a red umbrella in hand. */
    public static CommandSourceStack player(ServerLevel level, int x, int z) {
        ServerPlayer player = new ServerPlayer(level);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("fts_feelthenature", "umbrella_red"))));
        player.m_6034_(x + 0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5);
        return new CommandSourceStack(level, player.m_20182_(), 2, player);
    }

    /** Runs a command line as the source and prints the messages sent back and the result, or the syntax error. */
    public static int run(Forge forge, CommandSourceStack source, String line) {
        Vec3 at = source.m_81371_();
        System.out.println("/" + line + " (permission " + (source.m_6761_(2) ? "2" : "0") + ", at " + (int) at.f_82479_ + " " + (int) at.f_82481_ + ")");
        try {
            int result = forge.commands.execute(line, source);
            source.messages.forEach(m -> System.out.println("  " + m));
            System.out.println("  result " + result);
            return result;
        } catch (CommandSyntaxException e) {
            System.out.println("  " + e.getMessage());
            return 0;
        }
    }

    /** Where each feature is tried first, near the ground it needs; chunks around it are tried in turn. */
    private static final Map<String, int[]> ORIGINS = new LinkedHashMap<>();
    static {
        ORIGINS.put("fallen_log", new int[]{300, 100});
        ORIGINS.put("boulder", new int[]{100, 100});
        ORIGINS.put("riparian", new int[]{0, 400});
        ORIGINS.put("lookout_tower", new int[]{0, 0});
        ORIGINS.put("view_bench", new int[]{-56, 120});
        ORIGINS.put("shelter_hut", new int[]{456, -616});
        ORIGINS.put("bird_hide", new int[]{300, 250});
        ORIGINS.put("flag_tree", new int[]{200, -100});
        ORIGINS.put("trail", new int[]{0, 0});
        ORIGINS.put("rescue_sign", new int[]{0, 0});
        ORIGINS.put("snow_patch", new int[]{600, -480});
        ORIGINS.put("basalt_columns", new int[]{-600, 600});
    }

    /**
     * Starts the server on the example world: a sea to the west, a steep hill at the centre, a
     * river along z = 400, a snowy mountain to the south-east and a volcano by the western coast,
     * with the geology model of its river, volcano, landmarks and wind attached.
     */
    public static ServerLevel startWorld(Forge forge) {
        ServerLevel level = forge.startServer(Main::ground, 63, (x, y, z) -> biome(x, z), 20261225L);
        FtsGeologyApi.attach(level, new FtsGeologyApi.Model(
                List.of(new FtsGeologyApi.Channel(-1000, 400, 1000, 400, 5, false, false),
                        new FtsGeologyApi.Channel(280, 250, 320, 250, 10, true, false)),
                List.of(new int[]{-600, 600}),
                List.of(new FtsGeologyApi.Landmark("Old Cone", -600, 600, 0), new FtsGeologyApi.Landmark("Snowcap", 600, -400, 0)),
                new Vec3(0.8, 0, 0.4)));
        return level;
    }

    public static int ground(int x, int z) {
        double h = 68 + 2 * Math.sin(x / 37.0) * Math.cos(z / 41.0);
        h += 70 * Math.min(1, Math.max(0, (190 - Math.hypot(x, z)) / 58));
        h += 100 * Math.pow(Math.max(0, 1 - Math.hypot(x - 600, z + 400) / 200), 1.5);
        h += 60 * Math.pow(Math.max(0, 1 - Math.hypot(x + 600, z - 600) / 120), 2);
        if (x < -300) h -= Math.min(25, (-300 - x) / 4.0);
        double river = Math.abs(z - 400);
        if (river < 16) h = river < 5 ? 58 : Math.min(h, 64 + (river - 5) / 2);
        double lake = Math.hypot(Math.max(0, Math.abs(x - 300) - 20), z - 250) - 10;
        if (lake < 12) h = lake < 0 ? 58 : 65;
        return (int) Math.floor(h);
    }

    /** Grows plain oak trees (a trunk of five logs under a cap of leaves) every few blocks around a point, where the ground is clear. */
    static void growTrees(ServerLevel level, int x0, int z0, int reach) {
        for (int x = x0 - reach; x <= x0 + reach; x += 9)
            for (int z = z0 - reach; z <= z0 + reach; z += 9) {
                int tx = x + Math.floorMod(x * 31 + z * 17, 5), tz = z + Math.floorMod(x * 13 - z * 7, 5);
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, tx, tz);
                if (!level.m_8055_(new BlockPos(tx, y - 1, tz)).m_60713_(Blocks.f_50440_)) continue;
                for (BlockPos p : BlockPos.m_121940_(new BlockPos(tx - 2, y + 3, tz - 2), new BlockPos(tx + 2, y + 5, tz + 2)))
                    if (level.m_46859_(p)) level.m_7731_(p, Blocks.OAK_LEAVES.m_49966_(), 2);
                for (int i = 0; i < 5; i++) level.m_7731_(new BlockPos(tx, y + i, tz), Blocks.OAK_LOG.m_49966_(), 2);
            }
    }

    public static Holder<Biome> biome(int x, int z) {
        String id;
        if (ground(x, z) < 62 && Math.abs(z - 400) >= 8) id = "ocean";
        else if (Math.abs(z - 400) < 8) id = "river";
        else if (Math.hypot(x - 600, z + 400) < 120) id = "jagged_peaks";
        else if (Math.hypot(x - 600, z + 400) < 300) id = "snowy_plains";
        else if (Math.hypot(x, z) < 150) id = "meadow";
        else if (Math.hypot(x, z) < 210) id = "windswept_hills";
        else id = x > 0 ? "forest" : "plains";
        return BuiltInRegistries.registry(Registries.f_256952_).getHolder(new ResourceLocation(id)).orElseThrow();
    }

    /** Places each of the mod's configured features once, at the first chunk near its origin where it places, and prints the blocks. */
    static void placeFeatures(ServerLevel level) {
        for (Map.Entry<String, int[]> e : ORIGINS.entrySet()) {
            Map<String, Integer> counts = placeFeature(level, e.getKey());
            System.out.println("Feature " + e.getKey() + (counts == null ? ": placed nothing near " + e.getValue()[0] + " " + e.getValue()[1]
                    : " at " + at.m_123341_() + " " + at.m_123342_() + " " + at.m_123343_() + ": " + counts));
        }
    }

    /** Places one of the mod's configured features near its origin; returns the blocks it placed by type, or null if it placed nowhere. */
    public static Map<String, Integer> placeFeature(ServerLevel level, String id) {
        ConfiguredFeature<?, ?> feature = BuiltInRegistries.registry(Registries.f_256911_).m_7745_(new ResourceLocation("fts_feelthenature", id));
        int[] origin = ORIGINS.get(id);
        // Rescue signs are nailed to tree trunks beside a trail, so trees grow there first.
        if (id.equals("rescue_sign")) growTrees(level, origin[0], origin[1], 200);
        at = place(level, feature, origin[0], origin[1], 30);
        return at == null ? null : last;
    }

    private static BlockPos at;
    private static Map<String, Integer> last = Map.of();
    /** Tries the feature at chunk origins in rings around (x, z); returns where it placed, with the blocks in {@link #last}. */
    static BlockPos place(ServerLevel level, ConfiguredFeature<?, ?> feature, int x, int z, int rings) {
        int cx = x >> 4, cz = z >> 4;
        for (int r = 0; r <= rings; r++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int bx = (cx + dx) << 4, bz = (cz + dz) << 4;
                    BlockPos origin = new BlockPos(bx + 8, level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, bx + 8, bz + 8), bz + 8);
                    Map<BlockPos, BlockState> before = new HashMap<>(level.placed());
                    RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ ((long) bx << 32) ^ bz);
                    if (feature.m_224953_(level, level.m_7726_().m_8481_(), random, origin)) {
                        Map<String, Integer> counts = new TreeMap<>();
                        level.placed().forEach((p, s) -> {
                            if (before.get(p) != s) counts.merge(BuiltInRegistries.f_256975_.m_7981_(s.m_60734_()).m_135815_(), 1, Integer::sum);
                        });
                        last = counts;
                        return origin;
                    }
                }
        return null;
    }

    /** The paths of the mod's own entries in a registry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static java.util.List<String> modIds(ResourceKey<? extends Registry<?>> key) {
        return BuiltInRegistries.registry((ResourceKey) key).keySet().stream()
                .filter(id -> ((ResourceLocation) id).m_135827_().equals("fts_feelthenature"))
                .map(id -> ((ResourceLocation) id).m_135815_()).toList();
    }
}
