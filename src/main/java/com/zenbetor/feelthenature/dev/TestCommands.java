/*
 * Registers a tree of operator-only "ftn_test" subcommands and logs one count line when the server
 * starts; both do nothing unless the trace system property was set when the class loaded. Most
 * subcommands take the invoking player, search outward from the player's column in square rings
 * and skip chunks that are not loaded. They then report a single "FTN_TEST ..." line to the
 * command source and often teleport the player to the first hit. Handlers return 1 on success and
 * 0 when there is no player or nothing was found. The private predicates (snowTop, falling,
 * openGround, openSea, bank) only read level state and serve the search handlers.
 */
package com.zenbetor.feelthenature.dev;

import com.zenbetor.feelthenature.FeelTheNature;
import com.zenbetor.feelthenature.GeologyBridge;
import com.zenbetor.feelthenature.world.LookoutTowerFeature;
import com.zenbetor.feelthenature.world.RiparianFeature;
import com.zenbetor.feelthenature.world.TrailFeature;
import com.zenbetor.feelthenature.world.UmbrellaItem;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntBinaryOperator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Dev-only probes for runtime verification. Registered only when the JVM is started with
 * {@code -Dfts_feelthenature.trace}.
 */
@Mod.EventBusSubscriber(modid = "fts_feelthenature")
public final class TestCommands {

    /**
     * Only static members; the class is never instantiated.
     */
    private TestCommands() {}

    /**
     * Read once during class initialisation through Boolean.getBoolean, which is true only when
     * the property's value is "true", ignoring case. Both event handlers test this field, so the
     * property has to be set before the JVM starts; changing it later has no effect.
     */
    public static final boolean ON = Boolean.getBoolean("fts_feelthenature.trace");

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Returning here registers no node at all, so without the flag the commands do not exist,
        // rather than existing and refusing.
        if (!ON) return;
        // The root literal requires permission level 2, and every child inherits that. Brigadier
        // enforces each integer and double bound before a handler runs, so the handlers can rely
        // on those ranges; towersites, for example, never sees a radius above 6. Each branch ends
        // in an executes call that forwards the parsed arguments, and a bare "riverbank" falls
        // back to a radius of 128.
        event.getDispatcher().register(
                Commands.m_82127_("ftn_test")
                        .requires(s -> s.m_6761_(2))
                        // Nearest river bank, searched in rings outward from the player.
                        .then(Commands.m_82127_("riverbank")
                                .executes(c -> riverbank(c, 128))
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 256))
                                        .executes(c -> riverbank(c, IntegerArgumentType.getInteger(c, "radius")))))
                        .then(Commands.m_82127_("umbrella")
                                .then(Commands.m_82127_("open").executes(c -> umbrella(c, true)))
                                .then(Commands.m_82127_("close").executes(c -> umbrella(c, false))))
                        // Reads ToughAsNails' temperature data by reflection.
                        .then(Commands.m_82127_("tan").executes(TestCommands::tan))
                        .then(Commands.m_82127_("snowslope")
                                .then(Commands.m_82129_("x", IntegerArgumentType.integer())
                                        .then(Commands.m_82129_("z", IntegerArgumentType.integer())
                                                .executes(c -> snowslope(c,
                                                        IntegerArgumentType.getInteger(c, "x"),
                                                        IntegerArgumentType.getInteger(c, "z"))))))
                        .then(Commands.m_82127_("floating")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32)).executes(c -> {
                                    // Returning 0 here covers sources that are not a player, such
                                    // as the console or a command block.
                                    ServerPlayer p = c.getSource().m_230896_();
                                    if (p == null) return 0;
                                    int r = IntegerArgumentType.getInteger(c, "radius");
                                    int onWater = 0, onGround = 0;
                                    // Scans a box of (2r+1) by (2r+1) columns across nine layers,
                                    // from four below to four above the player's block. For r = 2
                                    // that is 5 × 5 × 9 = 225 positions.
                                    for (BlockPos at : BlockPos.m_121940_(
                                            p.m_20183_().m_7918_(-r, -4, -r),
                                            p.m_20183_().m_7918_(r, 4, r))) {
                                        // Only moss carpet is considered; every other block is
                                        // skipped before the support test.
                                        if (!p.m_284548_().m_8055_(at).m_60713_(Blocks.f_152543_)) continue;
                                        // A carpet counts as grounded when the block under it
                                        // holds no fluid at all. Any fluid beneath it, not only
                                        // water, counts as floating.
                                        if (p.m_284548_().m_6425_(at.m_7495_()).m_76178_()) onGround++;
                                        else onWater++;
                                    }
                                    // The counters change inside the loop, so they are copied into
                                    // effectively final locals for the message lambda.
                                    int w = onWater, g = onGround;
                                    c.getSource().m_288197_(() -> Component.m_237113_(
                                            "FTN_TEST floating moss=" + w + " grounded=" + g), false);
                                    return 1;
                                })))
                        // Teleport to the nearest open ground in the given biome.
                        .then(Commands.m_82127_("biome")
                                .then(Commands.m_82129_("id", ResourceLocationArgument.m_106984_())
                                        .executes(c -> {
                                            // Same player check as the other handlers.
                                            ServerPlayer p = c.getSource().m_230896_();
                                            if (p == null) return 0;
                                            ResourceLocation id = ResourceLocationArgument.m_107011_(c, "id");
                                            ServerLevel level = p.m_284548_();
                                            // Rings grow in steps of 4 out to 180 blocks, and
                                            // points within a ring are also 4 blocks apart. The
                                            // first match therefore lies in the nearest ring that
                                            // has one, to within 4 blocks.
                                            for (int r = 0; r <= 180; r += 4)
                                                for (int dx = -r; dx <= r; dx += 4)
                                                    for (int dz = -r; dz <= r; dz += 4) {
                                                        // The dx and dz loops cover the whole square, and
                                                        // this keeps only its border (Chebyshev distance r).
                                                        // At r = 4 the eight points with dx, dz in {-4, 0,
                                                        // 4} pass and (0, 0) is dropped. At r = 0 only the
                                                        // player's own column is tested.
                                                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                                                        int x = p.m_146903_() + dx, z = p.m_146907_() + dz;
                                                        // x >> 4 is the chunk coordinate and floors negative
                                                        // values too (-1 >> 4 = -1). Unloaded columns are
                                                        // skipped, so the search never generates terrain.
                                                        if (!level.m_7232_(x >> 4, z >> 4)) continue;
                                                        // The surface height ignores leaves, so the biome is
                                                        // sampled at the ground under any canopy and not on
                                                        // top of the trees.
                                                        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                                                        // The biome holder is compared by its registry id
                                                        // with the argument, so an unknown id simply never
                                                        // matches.
                                                        if (!level.m_204166_(new BlockPos(x, y, z)).m_203373_(id)) continue;
                                                        // Skip lumpy ground.
                                                        if (!openGround(level, x, y, z)) continue;
                                                        // Teleports to the centre of the block, one above
                                                        // the sampled height, keeping the player's yaw and
                                                        // setting pitch to 30.
                                                        p.m_8999_(level, x + 0.5, y + 1, z + 0.5, p.m_146908_(), 30);
                                                        c.getSource().m_288197_(() -> Component.m_237113_(
                                                                "FTN_TEST biome " + x + " " + y + " " + z), false);
                                                        return 1;
                                                    }
                                            // Reached once every ring out to 180 blocks has been
                                            // tried.
                                            c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST biome none"), false);
                                            return 0;
                                        })))
                        .then(Commands.m_82127_("log")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 160))
                                        .executes(c -> fallenLog(c, IntegerArgumentType.getInteger(c, "radius")))))
                        // Catalogue every tree within the radius, vanilla logs against Dynamic Trees branches.
                        .then(Commands.m_82127_("trees")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 400))
                                        .executes(c -> trees(c, IntegerArgumentType.getInteger(c, "radius")))))
                        // Walk outward until snow is standing on firm ground AND bare ground is in view.
                        .then(Commands.m_82127_("snowpatch")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 160))
                                        .executes(c -> snowPatch(c, IntegerArgumentType.getInteger(c, "radius")))))
                        // Where the lake water touches land.
                        .then(Commands.m_82127_("lakeshore")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 2000))
                                        .executes(c -> lakeShore(c, IntegerArgumentType.getInteger(c, "radius")))))
                        .then(Commands.m_82127_("find")
                                .then(Commands.m_82129_("block", StringArgumentType.string())
                                        .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 200))
                                                .executes(c -> find(c, StringArgumentType.getString(c, "block"),
                                                        IntegerArgumentType.getInteger(c, "radius"))))))
                        .then(Commands.m_82127_("falls")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 2000))
                                        .then(Commands.m_82129_("drop", DoubleArgumentType.doubleArg(0, 100))
                                                .executes(c -> fallsHere(c,
                                                        IntegerArgumentType.getInteger(c, "radius"),
                                                        DoubleArgumentType.getDouble(c, "drop"))))))
                        .then(Commands.m_82127_("trail").executes(TestCommands::trail))
                        .then(Commands.m_82127_("tower").executes(TestCommands::tower))
                        // Whether the tower's site rule picks a site for the player's chunk, and how long it takes.
                        .then(Commands.m_82127_("towersite").executes(TestCommands::towerSite))
                        // How many tower sites there are around the player, and how far apart.
                        .then(Commands.m_82127_("towersites")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(0, 6))
                                        .executes(c -> towerSites(c, IntegerArgumentType.getInteger(c, "radius")))))
                        // wet: also run the riparian spray at the top of the fall found.
                        .then(Commands.m_82127_("waterfall")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 160))
                                        .executes(c -> waterfall(c, IntegerArgumentType.getInteger(c, "radius"), false))
                                        .then(Commands.m_82127_("wet")
                                                .executes(c -> waterfall(c, IntegerArgumentType.getInteger(c, "radius"), true)))))
                        // A shore is two checks, not one: open water AND dry ground.
                        .then(Commands.m_82127_("seashore")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 160))
                                        .executes(c -> seashore(c, IntegerArgumentType.getInteger(c, "radius")))))
                        .then(Commands.m_82127_("coast")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(64, 8000))
                                        .executes(c -> coast(c, IntegerArgumentType.getInteger(c, "radius")))))
                        .then(Commands.m_82127_("volcano")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 20_000))
                                        .executes(c -> volcano(c, null, null))
                                        // Optional point to test instead of the player's position.
                                        .then(Commands.m_82129_("x", IntegerArgumentType.integer())
                                                .then(Commands.m_82129_("z", IntegerArgumentType.integer())
                                                        .executes(c -> volcano(c,
                                                                IntegerArgumentType.getInteger(c, "x"),
                                                                IntegerArgumentType.getInteger(c, "z")))))))
                        // Drives the real Item#use on the main-hand item.
                        .then(Commands.m_82127_("usehand")
                                .executes(c -> {
                                    ServerPlayer p = c.getSource().m_230896_();
                                    if (p == null) return 0;
                                    // Calls the held item's own use logic with the main hand, just
                                    // as a right click would.
                                    var result = p.m_21205_()
                                            .m_41682_(p.m_284548_(), p, InteractionHand.MAIN_HAND);
                                    // Use returns the stack to keep, which may be a different
                                    // stack from the one held, so it is written back into the main
                                    // hand.
                                    p.m_21008_(InteractionHand.MAIN_HAND, result.m_19095_());
                                    // Reports the interaction result type and the registry key of
                                    // the item now held.
                                    c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST usehand " + result.m_19089_()
                                            + " " + ForgeRegistries.ITEMS.getKey(result.m_19095_().m_41720_())), false);
                                    return 1;
                                }))
                        .then(Commands.m_82127_("role")
                                .executes(c -> {
                                    ServerPlayer p = c.getSource().m_230896_();
                                    if (p == null) return 0;
                                    // Whatever role GeologyBridge assigns to the player's column
                                    // is printed as it is returned.
                                    String role = GeologyBridge.role(p.m_284548_(), p.m_146903_(), p.m_146907_());
                                    c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST role " + role), false);
                                    return 1;
                                }))
        );
    }

    /** Counts this mod's basalt columns and Terralith's own in the basalt cliffs biome's generation steps. */
    @SubscribeEvent
    public static void basaltCliffs(ServerStartedEvent event) {
        // Runs once per server start, after the registries are loaded.
        if (!ON) return;
        // The biome registry is taken from the server's registry access, which includes datapack
        // biomes.
        Registry<Biome> biomes = event.getServer().m_206579_().m_175515_(Registries.f_256952_);
        // The lookup returns null when no biome has this id, and the handler then logs "none" and
        // stops.
        Biome basalt = biomes.m_7745_(new ResourceLocation("terralith", "basalt_cliffs"));
        if (basalt == null) {
            FeelTheNature.LOGGER.info("FTN_TEST basalt_cliffs none");
            return;
        }
        // The two tallies are independent; a single id could raise both only if it matched both
        // tests.
        int ours = 0, terralith = 0;
        // Biome generation features are grouped per generation step. Both loops visit every placed
        // feature in every step, so a feature listed in several steps is counted once for each.
        for (HolderSet<PlacedFeature> step : basalt.m_47536_().m_47818_()) {
            for (Holder<PlacedFeature> feature : step) {
                // Holders without a registry key map to "", which matches neither test below.
                String id = feature.m_203543_().map(k -> k.m_135782_().toString()).orElse("");
                if (id.equals("fts_feelthenature:basalt_columns")) ours++;
                if (id.startsWith("terralith:cliffs/basalt/basalt_column")) terralith++;
            }
        }
        FeelTheNature.LOGGER.info("FTN_TEST basalt_cliffs ours={} terralith={}", ours, terralith);
    }

    /**
     * Reads Tough As Nails' temperature data purely by reflection, so this class compiles and
     * loads without that mod present.
     */
    private static int tan(CommandContext<CommandSourceStack> c) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        try {
            // Invokes a static getTemperatureData(Player) with a null receiver.
            Object data = Class.forName("toughasnails.api.temperature.TemperatureHelper")
                    .getMethod("getTemperatureData", Player.class).invoke(null, player);
            // The unboxing cast throws ClassCastException if the method returns something else,
            // and the catch below handles that as "none".
            int dry = (int) data.getClass().getMethod("getDryTicks").invoke(data);
            // getDeclaredMethod also finds non-public methods. setAccessible then lets invoke call
            // such a method, which a plain getMethod lookup would not reach.
            Method exposedTo = Class.forName("toughasnails.temperature.TemperatureHelperImpl")
                    .getDeclaredMethod("isExposedToRain", Level.class, BlockPos.class);
            exposedTo.setAccessible(true);
            // Passes the player's level and block position, so exposure is judged at the player's
            // feet.
            boolean exposed = (boolean) exposedTo.invoke(null, player.m_9236_(), player.m_20183_());
            boolean raining = player.m_9236_().m_46471_();
            c.getSource().m_288197_(() -> Component.m_237113_(
                    "FTN_TEST tan dry=" + dry + " raining=" + raining + " exposed=" + exposed), false);
            return 1;
        } catch (ReflectiveOperationException | RuntimeException e) {
            c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST tan none"), false);
            return 0;
        }
    }

    /**
     * Finds open sea near the player from generator heights alone, then walks back toward the
     * player to the first land column and teleports there.
     */
    private static int coast(CommandContext<CommandSourceStack> c, int radius) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        // The chunk source provides both the chunk generator and the random state used by the
        // height function below.
        ServerChunkCache source = level.m_7726_();
        int sea = level.m_5736_();
        int px = player.m_146903_(), pz = player.m_146907_();
        // The generator computes the ocean-floor height of any column from world-generation data,
        // without loading or creating the chunk. This is why this search has no loaded-chunk
        // check.
        IntBinaryOperator floor = (x, z) ->
                source.m_8481_()
                        .m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, source.m_214994_());
        // Deep water with deep water 24 blocks out on all four sides. Sampled every 32 blocks, since each
        // sample runs the generator's height function.
        final int step = 32;
        // With step 32 and radius 64 only rings 32 and 64 are tried, since the first ring starts
        // at 32 and the player's own column is skipped. A radius below 32 runs no ring and replies
        // "none".
        for (int r = step; r <= radius; r += step)
            for (int dx = -r; dx <= r; dx += step)
                for (int dz = -r; dz <= r; dz += step) {
                    // Same ring-border filter as the biome search, at a 32-block spacing.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int x = px + dx, z = pz + dz;
                    // With sea level 63, the centre floor must be at most 59, four or more below
                    // sea level. Each of the four probes 24 blocks away must be at most 60.
                    if (floor.applyAsInt(x, z) >= sea - 3) continue;
                    if (floor.applyAsInt(x + 24, z) >= sea - 2) continue;
                    if (floor.applyAsInt(x - 24, z) >= sea - 2) continue;
                    if (floor.applyAsInt(x, z + 24) >= sea - 2) continue;
                    if (floor.applyAsInt(x, z - 24) >= sea - 2) continue;
                    // Not a river.
                    if (GeologyBridge.river(x, z, 4.0) != null) continue;
                    // Walk from the sea back toward the player to the first column that is land.
                    double len = Math.hypot(dx, dz);
                    // Each step moves one block toward the player along the straight line, rounded
                    // to the nearest column. For dx = 64, dz = 0, step t lands on x - t and step
                    // 64 reaches the player's own column.
                    for (int t = 1; t <= len; t++) {
                        int lx = x - (int) Math.round(dx / len * t), lz = z - (int) Math.round(dz / len * t);
                        int g = floor.applyAsInt(lx, lz);
                        // Floors below sea level are still water. The first column at or above sea
                        // level is taken as land.
                        if (g < sea) continue;
                        // Places the player two blocks above the land floor, keeping yaw, with
                        // pitch 40.
                        player.m_8999_(level, lx + 0.5, g + 2, lz + 0.5, player.m_146908_(), 40);
                        // If no column on the line reaches sea level, the candidate is dropped and
                        // the ring search continues.
                        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST coast " + lx + " " + lz), false);
                        return 1;
                    }
                }
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST coast none"), false);
        return 0;
    }

    private static int waterfall(CommandContext<CommandSourceStack> c, int radius, boolean wet) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        int px = player.m_146903_(), pz = player.m_146907_();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // A histogram of the drops seen: slots 1 to 3 hold drops of that many blocks and slot 4
        // holds drops of four or more. Slot 0 is never incremented because only positive drops are
        // recorded.
        int[] drops = new int[5];
        for (int r = 0; r <= radius; r++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int x = px + dx, z = pz + dz;
                    if (!level.m_7232_(x >> 4, z >> 4)) continue;
                    // The heightmap value is the first free block above the highest
                    // motion-blocking block.
                    int g = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    m.m_122178_(x, g, z);
                    // Unless a moss carpet sits at that height, step down one block onto the
                    // topmost block the heightmap counted.
                    if (!level.m_8055_(m).m_60713_(Blocks.f_152543_)) m.m_122184_(0, -1, 0);
                    // A still water surface does not count as falling, so the position steps one
                    // further down. This lets a fall hidden under still water at the top still be
                    // measured.
                    if (!falling(level, m) && level.m_6425_(m).m_205070_(FluidTags.f_13131_))
                        m.m_122184_(0, -1, 0);
                    // top records where the measurement started and is where the spray goes when
                    // "wet" is given.
                    int top = m.m_123342_(), drop = 0;
                    // Counts consecutive falling-water blocks downward, capped at 40, and leaves m
                    // on the first block below the column that is not falling water.
                    while (drop < 40 && falling(level, m)) { drop++; m.m_122184_(0, -1, 0); }
                    if (drop > 0) drops[Math.min(drop, 4)]++;
                    // Drops of one to three blocks go into the histogram but are not accepted; the
                    // scan moves on.
                    if (drop < 4) continue;
                    // The spray uses the level's own random source, so it changes real blocks in
                    // the world.
                    if (wet) RiparianFeature.spray(level, new BlockPos(x, top, z), level.f_46441_);
                    // Count moss around the foot of the fall.
                    int fy = m.m_123342_(), moss = 0;
                    // Counts mossy blocks in a 7 × 7 × 5 box centred on the foot column, from one
                    // below the foot to three above it.
                    for (BlockPos p : BlockPos.m_121976_(x - 3, fy - 1, z - 3, x + 3, fy + 3, z + 3))
                        if (level.m_8055_(p).m_60713_(Blocks.f_50079_)) moss++;
                    // Stand back diagonally, looking at the fall.
                    player.m_8999_(level, x + 6.5, fy + 4, z + 6.5, 135, 25);
                    int mossy = moss;
                    c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST waterfall " + x + " " + fy + " " + z
                            + " drop=" + (top - fy) + " mossy=" + mossy), false);
                    return 1;
                }
        // The histogram is reported only on failure, to show how close the drops that were found
        // came to the four-block minimum.
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST waterfall none drops=" + Arrays.toString(drops)), false);
        return 0;
    }

    /**
     * Finds the nearest log lying on its side under a moss carpet and counts the podzol and
     * mushrooms around it.
     */
    private static int fallenLog(CommandContext<CommandSourceStack> c, int radius) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        int px = player.m_146903_(), pz = player.m_146907_();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int r = 0; r <= radius; r++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int x = px + dx, z = pz + dz;
                    if (!level.m_7232_(x >> 4, z >> 4)) continue;
                    int g = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    m.m_122178_(x, g, z);
                    // Same step-down as in the waterfall search: it keeps a carpet at the
                    // heightmap height and otherwise moves to the top counted block.
                    if (!level.m_8055_(m).m_60713_(Blocks.f_152543_)) m.m_122184_(0, -1, 0);
                    var top = level.m_8055_(m);
                    // Columns whose top is not moss carpet are rejected here, before the log is
                    // inspected.
                    if (!top.m_60713_(Blocks.f_152543_)) continue;
                    // A log lying on its side under the carpet, not an upright trunk.
                    var log = level.m_8055_(m.m_7495_());
                    // The block must be in the logs tag and have an axis property whose value is
                    // not Y. Logs without that property are rejected, not read, which avoids an
                    // exception from reading a missing property.
                    if (!log.m_204336_(BlockTags.f_13106_)
                            || !log.m_61138_(RotatedPillarBlock.f_55923_)
                            || log.m_61143_(RotatedPillarBlock.f_55923_)
                            == Direction.Axis.Y) continue;
                    // y is the log's own height, one below the carpet.
                    int y = m.m_123342_() - 1;
                    int podzol = 0, mushrooms = 0;
                    // Scans a 13 × 13 box four layers deep, from two below to one above the log,
                    // centred on its column.
                    for (BlockPos p : BlockPos.m_121976_(x - 6, y - 2, z - 6, x + 6, y + 1, z + 6)) {
                        var s = level.m_8055_(p);
                        if (s.m_60713_(Blocks.f_50599_)) podzol++;
                        if (s.m_60713_(Blocks.f_50072_) || s.m_60713_(Blocks.f_50073_)) mushrooms++;
                    }
                    // Offset by 3.5 in x and z and facing 135 toward the log, with pitch 35.
                    player.m_8999_(level, x + 3.5, y + 3, z + 3.5, 135, 35);
                    int pd = podzol, mu = mushrooms;
                    c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST log " + x + " " + y + " " + z
                            + " podzol=" + pd + " mushrooms=" + mu), false);
                    return 1;
                }
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST log none"), false);
        return 0;
    }

    /**
     * Scans every column of the full square, not rings, so radius 400 means 801 × 801 = 641,601
     * columns. The result is a per-biome count of trunk columns.
     */
    private static int trees(CommandContext<CommandSourceStack> c, int radius) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        // Per biome: vanilla logs (index 0) against Dynamic Trees branches (index 1).
        Map<String, int[]> by = new TreeMap<>();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int x = player.m_146903_() - radius; x <= player.m_146903_() + radius; x++)
            for (int z = player.m_146907_() - radius; z <= player.m_146907_() + radius; z++) {
                if (!level.m_7232_(x >> 4, z >> 4)) continue;
                // top counts leaves and ground does not, so scanning down from top passes through
                // the canopy.
                int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
                int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // The scan ends 24 blocks below the lower of the two heights, so a trunk buried
                // deep in foliage can still be reached.
                for (int y = top; y >= Math.min(top, ground) - 24; y--) {
                    var s = level.m_8055_(m.m_122178_(x, y, z));
                    var block = ForgeRegistries.BLOCKS.getKey(s.m_60734_());
                    if (block == null) continue;
                    // Vanilla-style trunks must be in the logs tag and in the minecraft namespace.
                    // Modded logs in the tag therefore fall through to the dynamic test.
                    boolean fixed = s.m_204336_(BlockTags.f_13106_) && block.m_135827_().equals("minecraft");
                    // Namespaces beginning with "dynamictrees" or "dt" qualify, but only for paths
                    // ending in "branch", as the next test requires.
                    boolean dynamic = block.m_135827_().startsWith("dynamictrees") || block.m_135827_().startsWith("dt");
                    if (!fixed && !(dynamic && block.m_135815_().endsWith("branch"))) continue;
                    // Must stand on a column of the same block, not a lone block.
                    boolean trunk = true;
                    // The three blocks below must be the same block as this one, or the column
                    // does not count as a trunk.
                    for (int dy = 1; dy <= 3 && trunk; dy++)
                        trunk = level.m_8055_(new BlockPos(x, y - dy, z)).m_60734_() == s.m_60734_();
                    // The first log-like block ends the scan of the column either way. A lone log,
                    // or a branch on some other block, therefore leaves the column uncounted
                    // instead of looking lower.
                    if (!trunk) break;
                    String biome = level.m_204166_(m).m_203543_().map(k -> k.m_135782_().toString()).orElse("?");
                    by.computeIfAbsent(biome, k -> new int[2])[fixed ? 0 : 1]++;
                    break;
                }
            }
        StringBuilder b = new StringBuilder("FTN_TEST trees");
        by.forEach((k, v) -> b.append(' ').append(k).append(" fixed=").append(v[0]).append(" dynamic=").append(v[1]).append(';'));
        c.getSource().m_288197_(() -> Component.m_237113_(b.toString()), false);
        return 1;
    }

    /**
     * Looks for firm snow with bare ground six blocks away and teleports the player to view the
     * patch.
     */
    private static int snowPatch(CommandContext<CommandSourceStack> c, int radius) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        int px = player.m_146903_(), pz = player.m_146907_();
        for (int r = 0; r <= radius; r++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int x = px + dx, z = pz + dz;
                    if (!level.m_7232_(x >> 4, z >> 4)) continue;
                    // The candidate column must be firm snow; loose snow alone does not count
                    // here.
                    if (!snowTop(level, x, z, true)) continue;
                    // Bare ground six blocks off in some horizontal direction.
                    boolean bare = false;
                    // Checks the four points six blocks north, east, south and west. Any one of
                    // them that is loaded and has no snow of either kind makes the patch
                    // bare-edged.
                    for (Direction d : Direction.Plane.HORIZONTAL) {
                        int bx = x + d.m_122429_() * 6, bz = z + d.m_122431_() * 6;
                        if (!level.m_7232_(bx >> 4, bz >> 4)) continue;
                        if (!snowTop(level, bx, bz, false)) { bare = true; break; }
                    }
                    if (!bare) continue;
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    String biome = level.m_204166_(new BlockPos(x, y, z))
                            .m_203543_().map(k -> k.m_135782_().toString()).orElse("?");
                    // Higher and set back, looking down at the patch.
                    player.m_8999_(level, x + 0.5, y + 8, z - 7.5, 0, 40);
                    c.getSource().m_288197_(() -> Component.m_237113_(
                            "FTN_TEST snowpatch " + x + " " + y + " " + z + " " + biome), false);
                    return 1;
                }
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST snowpatch none"), false);
        return 0;
    }

    private static boolean snowTop(ServerLevel level, int x, int z, boolean firm) {
        // The heightmap value is the first free block above the ground, so y - 1 is the top block
        // and y is the space just above it.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockState top = level.m_8055_(new BlockPos(x, y - 1, z));
        // The first snow kind on top is accepted in both modes.
        if (top.m_60713_(Blocks.f_50127_)) return true;
        // Firm mode rejects anything else.
        if (firm) return false;
        // The lenient mode also accepts the other snow kind resting on the top block or being the
        // top block itself. The bare-ground test in snowPatch uses this mode, so any snow at all
        // counts as not bare.
        return level.m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_50125_)
                || top.m_60713_(Blocks.f_50125_);
    }

    /**
     * Builds a real lookout tower at the player's column using the same landmark choice as the
     * feature itself, then reports the landmark it faced.
     */
    private static int tower(CommandContext<CommandSourceStack> c) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        // Uses the first free position above the ground at the player's column, ignoring leaves,
        // as the tower's foot.
        BlockPos foot = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, player.m_20183_());
        var view = LookoutTowerFeature.nearestLandmark(
                level, foot.m_123341_(), foot.m_123343_());
        // The build writes blocks into the live level with the level's random source, so running
        // the command twice builds two towers.
        LookoutTowerFeature.build(
                level, foot, level.f_46441_, view);
        // A null landmark is shown as "none" instead of a name and coordinates.
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST tower " + foot.m_123341_() + " " + foot.m_123342_()
                + " " + foot.m_123343_() + " view=" + (view == null ? "none" : view.name() + "@" + view.x() + "," + view.z())), false);
        return 1;
    }

    private static int towerSite(CommandContext<CommandSourceStack> c) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        // Only the site call is timed; the chunk position is built first, inside the call
        // expression.
        long t0 = System.nanoTime();
        BlockPos site = LookoutTowerFeature.site(
                level, new ChunkPos(player.m_20183_()));
        // Integer division truncates, so a call faster than one millisecond reports 0.
        long ms = (System.nanoTime() - t0) / 1_000_000;
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST towersite "
                + (site == null ? "none" : site.m_123341_() + " " + site.m_123342_() + " " + site.m_123343_())
                + " ms=" + ms), false);
        return 1;
    }

    /**
     * Samples the tower-site rule on a grid of chunks around the player, counts hits and reports
     * both the nearest site and the smallest distance between any two sites.
     */
    private static int towerSites(CommandContext<CommandSourceStack> c, int radius) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        // One chunk sampled per 44-chunk cell around the player's cell.
        // floorDiv keeps negative coordinates in the right cell: chunk -1 falls in cell -1, while
        // plain division would give 0 and merge two cells.
        int pcx = Math.floorDiv(player.m_146902_().f_45578_, LookoutTowerFeature.CELL);
        int pcz = Math.floorDiv(player.m_146902_().f_45579_, LookoutTowerFeature.CELL);
        int found = 0, of = 0;
        BlockPos nearest = null;
        List<BlockPos> sites = new ArrayList<>();
        // Samples (2r+1)² cells in all, for example 169 at radius 6. In each cell it tests only
        // the chunk at the cell's corner, at cell index times 44 on both axes.
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) {
                of++;
                BlockPos s = LookoutTowerFeature.site(
                        level, new ChunkPos((pcx + dx) * LookoutTowerFeature.CELL, (pcz + dz) * LookoutTowerFeature.CELL));
                if (s == null) continue;
                found++;
                sites.add(s);
                // Nearest is chosen by squared distance including height, so y differences count
                // too.
                if (nearest == null || s.m_123331_(player.m_20183_()) < nearest.m_123331_(player.m_20183_()))
                    nearest = s;
            }
        // Smallest horizontal distance between any two sites found.
        double closest = Double.MAX_VALUE;
        // Tries every pair once, which is quadratic in the number of sites but at most 169 sites.
        for (int i = 0; i < sites.size(); i++)
            for (int j = i + 1; j < sites.size(); j++)
                closest = Math.min(closest, Math.hypot(sites.get(i).m_123341_() - sites.get(j).m_123341_(),
                        sites.get(i).m_123343_() - sites.get(j).m_123343_()));
        // With fewer than two sites no pair exists, closest keeps its sentinel value and -1 is
        // reported. At radius 0, for example, of is 1 and apart is always -1.
        int apart = closest == Double.MAX_VALUE ? -1 : (int) closest;
        // The copies exist because the message lambda needs effectively final values.
        BlockPos n = nearest;
        int f = found, o = of;
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST towersites found=" + f + " of=" + o
                + " closest=" + apart
                + " nearest=" + (n == null ? "none" : n.m_123341_() + " " + n.m_123342_() + " " + n.m_123343_())), false);
        return 1;
    }

    /**
     * Finds the nearest lake point and walks back toward the player to its edge, using
     * GeologyBridge's river data only, not the blocks in the world.
     */
    private static int lakeShore(CommandContext<CommandSourceStack> c, int radius) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        int px = player.m_146903_(), pz = player.m_146907_();
        // Rings and points within each ring are 2 blocks apart, which halves the work of a search
        // that can reach 2000 blocks.
        for (int r = 0; r <= radius; r += 2)
            for (int dx = -r; dx <= r; dx += 2)
                for (int dz = -r; dz <= r; dz += 2) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int x = px + dx, z = pz + dz;
                    var lake = GeologyBridge.river(x, z, 1.0);
                    if (lake == null || !lake.lake()) continue;
                    // Step back toward the player until the water stops, which is the shore.
                    Direction out = Math.abs(dx) >= Math.abs(dz)
                            ? (dx > 0 ? Direction.WEST : Direction.EAST)
                            : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
                    int sx = x, sz = z;
                    // Stops at the first point that is not lake, after at most 128 steps. If the
                    // lake is wider than that, the stop point is still lake.
                    for (int i = 0; i < 128; i++) {
                        GeologyBridge.River w = GeologyBridge.river(sx, sz, 1.0);
                        if (w == null || !w.lake()) break;
                        sx += out.m_122429_(); sz += out.m_122431_();
                    }
                    // Stand four blocks inland of the waterline.
                    int lx = sx + out.m_122429_() * 4, lz = sz + out.m_122431_() * 4;
                    // Stands one block above the surface height there, keeping the yaw, with pitch
                    // 20.
                    player.m_8999_(level, lx + 0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, lx, lz) + 1, lz + 0.5, player.m_146908_(), 20);
                    c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST lakeshore " + lx + " " + lz), false);
                    return 1;
                }
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST lakeshore none"), false);
        return 0;
    }

    /**
     * Searches outward in rings for the named block among the top eight blocks of each loaded
     * column.
     */
    private static int find(CommandContext<CommandSourceStack> c, String id, int radius) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        // The id string is turned into a registry key, and the registry lookup decides which block
        // is matched; an id that no block is registered under matches none, not the air fallback.
        ResourceLocation key = new ResourceLocation(id);
        Block block = ForgeRegistries.BLOCKS.containsKey(key) ? ForgeRegistries.BLOCKS.getValue(key) : null;
        int px = player.m_146903_(), pz = player.m_146907_();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int r = 0; r <= radius; r++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int x = px + dx, z = pz + dz;
                    if (!level.m_7232_(x >> 4, z >> 4)) continue;
                    // WORLD_SURFACE counts every non-air block, leaves and fluids included, so the
                    // top eight blocks can include canopy or water.
                    int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
                    // Tests heights top down to top - 7; a block deeper than that in the column is
                    // not found.
                    for (int y = top; y > top - 8; y--)
                        if (level.m_8055_(m.m_122178_(x, y, z)).m_60713_(block)) {
                            int fy = y;
                            // Views from 5 blocks toward +x and +z and four above the surface,
                            // facing 135 back toward the hit.
                            player.m_8999_(level, x + 5.5, top + 4, z + 5.5, 135, 30);
                            c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST find " + x + " " + fy + " " + z), false);
                            return 1;
                        }
                }
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST find none"), false);
        return 0;
    }

    /**
     * Reports what GeologyBridge.falls returns for the player's column, together with the wind and
     * ground height it computes there.
     */
    private static int fallsHere(CommandContext<CommandSourceStack> c, int radius, double minDrop) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        var falls = GeologyBridge.falls(level, player.m_146903_(), player.m_146907_(), radius, minDrop);
        // Prevailing wind and ground height are reported alongside the first falls.
        Vec3 w = GeologyBridge.prevailingWind(level);
        // The count covers every fall returned, but at most six are listed after it.
        StringBuilder s = new StringBuilder("FTN_TEST falls n=").append(falls.size());
        for (int i = 0; i < Math.min(6, falls.size()); i++) {
            var f = falls.get(i);
            // Locale.ROOT keeps '.' as the decimal mark whatever the server's default locale. Each
            // entry reads x,z:top>bottom, with heights to one decimal place.
            s.append(String.format(Locale.ROOT, " %d,%d:%.1f>%.1f", f.x(), f.z(), f.top(), f.bottom()));
        }
        // Only the horizontal components of the wind vector are printed.
        s.append(String.format(Locale.ROOT, " wind=%.2f,%.2f ground=%.1f",
                w.f_82479_, w.f_82481_, GeologyBridge.groundHeight(level, player.m_146903_(), player.m_146907_())));
        String out = s.toString();
        c.getSource().m_288197_(() -> Component.m_237113_(out), false);
        return 1;
    }

    /**
     * Asks TrailFeature for the trails near the player and flies the player above the first one.
     */
    private static int trail(CommandContext<CommandSourceStack> c) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        var trails = TrailFeature.nearPublic(
                level, player.m_146903_(), player.m_146907_());
        if (trails.isEmpty()) {
            c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST trail none"), false);
            return 0;
        }
        // The first array is used. The output labels slot 0 as a point count, slots 1 and 2 as
        // "from", slots 3 and 6 as "foot" and slots 4 and 5 as "mid".
        int[] t = trails.get(0);
        // Hovers twelve blocks above the ground at the mid point, with pitch 70 looking steeply
        // down onto the trail.
        player.m_8999_(level, t[4] + 0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, t[4], t[5]) + 12,
                t[5] + 0.5, 0, 70);
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST trail points=" + t[0]
                + " from " + t[1] + " " + t[2] + " foot " + t[3] + " " + t[6]
                + " mid " + t[4] + " " + t[5]), false);
        return 1;
    }

    /** A column is falling when it holds falling water, not merely when water occupies it. */
    private static boolean falling(ServerLevel level, BlockPos at) {
        // The fluid is read from the given position only; blocks above or below do not affect the
        // result.
        FluidState f = level.m_6425_(at);
        // The property is checked before it is read, because reading a property a state lacks
        // throws.
        return f.m_205070_(FluidTags.f_13131_)
                && f.m_61138_(FlowingFluid.f_75947_) && f.m_61143_(FlowingFluid.f_75947_);
    }

    /**
     * Finds open sea water at sea level with dry land directly next to it and teleports onto that
     * land.
     */
    private static int seashore(CommandContext<CommandSourceStack> c, int radius) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        int sea = level.m_5736_(), px = player.m_146903_(), pz = player.m_146907_();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int r = 0; r <= radius; r++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int x = px + dx, z = pz + dz;
                    if (!level.m_7232_(x >> 4, z >> 4)) continue;
                    // The sea is tested at sea level minus one, the top layer of water, so water
                    // below the sea surface is never checked.
                    if (!openSea(level, m.m_122178_(x, sea - 1, z))) continue;
                    // Only the four neighbours one block away are tried, so land must border the
                    // water cell directly.
                    for (Direction d : Direction.Plane.HORIZONTAL) {
                        int lx = x + d.m_122429_(), lz = z + d.m_122431_();
                        if (!level.m_7232_(lx >> 4, lz >> 4)) continue;
                        int g = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, lx, lz);
                        // g ≥ sea puts the land's top block at or above the sea surface. The fluid
                        // check rejects a neighbour whose top block is itself water or holds any
                        // fluid.
                        if (g < sea || !level.m_6425_(new BlockPos(lx, g - 1, lz)).m_76178_()) continue;
                        player.m_8999_(level, lx + 0.5, g + 1, lz + 0.5, player.m_146908_(), 40);
                        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST seashore " + lx + " " + lz), false);
                        return 1;
                    }
                }
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST seashore none"), false);
        return 0;
    }

    /**
     * Open, level ground: every point of a 16-point ring 26 blocks out is loaded, and at least 13 of
     * them lie within five blocks of the centre's height.
     */
    private static boolean openGround(ServerLevel level, int x, int y, int z) {
        // Sixteen directions 22.5° apart. For way = 2 (45°), cos·26 ≈ 18.38 rounds to 18, giving
        // the point (x+18, z+18).
        final int R = 26;
        int near = 0;
        for (int way = 0; way < 16; way++) {
            double a = way * Math.PI / 8;
            int px = x + (int) Math.round(Math.cos(a) * R), pz = z + (int) Math.round(Math.sin(a) * R);
            // One unloaded point rejects the whole site. Spots near the loaded edge therefore fail
            // even if the ground there is flat.
            if (!level.m_7232_(px >> 4, pz >> 4)) return false;
            // The heightmap value is compared directly with the centre's value; a difference of up
            // to 5 counts as near.
            if (Math.abs(level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, px, pz) - y) <= 5) near++;
        }
        // At least 13 of the 16 points must be near, so up to three points may be out of range.
        return near >= 13;
    }

    /** Water that is not river water, with air directly above it. */
    private static boolean openSea(ServerLevel level, BlockPos.MutableBlockPos at) {
        // The block's own fluid state is tested, so waterlogged blocks count as water too.
        BlockState s = level.m_8055_(at);
        if (!s.m_60819_().m_205070_(FluidTags.f_13131_)
                || GeologyBridge.isRiverWater(s)) return false;
        // Air above also means a water block under ice, lily pads or any other block is rejected.
        return level.m_8055_(at.m_7494_()).m_60795_();
    }

    /**
     * Walks along rays from the given point to a column just above GeologyBridge's snow line and
     * teleports there.
     */
    private static int snowslope(CommandContext<CommandSourceStack> c, int x0, int z0) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        ServerChunkCache source = level.m_7726_();
        // Walk out along 16 rays from (x0, z0), each in steps of 8 blocks, to the first column a little
        // above the snow line.
        for (int way = 0; way < 16; way++) {
            double a = way * Math.PI / 8;
            // Up to 250 samples per ray, at 8, 16 and so on out to 2000 blocks. Each sample asks
            // the generator for its surface height, so unloaded terrain is covered too.
            for (int t = 8; t <= 2000; t += 8) {
                int x = x0 + (int) Math.round(Math.cos(a) * t), z = z0 + (int) Math.round(Math.sin(a) * t);
                int h = source.m_8481_().m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                        level, source.m_214994_());
                int line = GeologyBridge.snowLine(level, x, z);
                // With a line of 150, h = 180 keeps walking, h = 170 is accepted and h = 152
                // abandons this ray. A ray is dropped at its first low column even if the ground
                // rises again farther out.
                if (h > line + 24) continue;        // far above the line => keep walking out
                if (h < line + 4) break;            // too close to or below the line => give up this ray
                // Stands two blocks above the generated surface, keeping yaw, with pitch 30.
                player.m_8999_(level, x + 0.5, h + 2, z + 0.5, player.m_146908_(), 30);
                c.getSource().m_288197_(() -> Component.m_237113_(
                        "FTN_TEST snowslope " + x + " " + h + " " + z + " line=" + line), false);
                return 1;
            }
        }
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST snowslope none"), false);
        return 0;
    }

    /**
     * Both command forms pass through the radius node, so the radius is read from the context here
     * and not passed as a parameter.
     */
    private static int volcano(CommandContext<CommandSourceStack> c, Integer x, Integer z) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        int radius = IntegerArgumentType.getInteger(c, "radius");
        // Null coordinates fall back to the player's block position, so the bare form tests where
        // the player stands.
        boolean near = GeologyBridge.nearVolcano(player.m_284548_(),
                x == null ? player.m_146903_() : x, z == null ? player.m_146907_() : z, radius);
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST volcano " + radius + " " + near), false);
        return 1;
    }

    private static int umbrella(CommandContext<CommandSourceStack> c, boolean open) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        // Only the main hand is checked; an umbrella in the off hand is reported as "none".
        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof UmbrellaItem)) {
            c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST umbrella none"), false);
            return 0;
        }
        // The open state is stored on the held stack, and the reply echoes the requested state.
        UmbrellaItem.setOpen(stack, open);
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST umbrella " + (open ? "open" : "closed")), false);
        return 1;
    }

    /**
     * Searches rings outward for the first column where bank finds a river bank, then places the
     * player on it.
     */
    private static int riverbank(CommandContext<CommandSourceStack> c, int radius) {
        ServerPlayer player = c.getSource().m_230896_();
        if (player == null) return 0;
        ServerLevel level = player.m_284548_();
        int px = player.m_146903_(), pz = player.m_146907_();
        for (int r = 0; r <= radius; r++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    BlockPos bank = bank(level, px + dx, pz + dz);
                    if (bank == null) continue;
                    // bank returns the first free position above the ground, so the player stands
                    // on the bank block itself.
                    player.m_8999_(level, bank.m_123341_() + 0.5, bank.m_123342_(), bank.m_123343_() + 0.5, player.m_146908_(), 30);
                    c.getSource().m_288197_(() -> Component.m_237113_(
                            "FTN_TEST riverbank " + bank.m_123341_() + " " + bank.m_123342_() + " " + bank.m_123343_()), false);
                    return 1;
                }
        c.getSource().m_288197_(() -> Component.m_237113_("FTN_TEST riverbank none"), false);
        return 0;
    }

    /**
     * Dirt ground next to a column with river water at the surface, within a block of the water's
     * height and no more than three blocks from the bank of a river (not a lake).
     */
    private static BlockPos bank(ServerLevel level, int x, int z) {
        // Unloaded columns yield null, so the ring search passes over them without generating
        // terrain.
        if (!level.m_7232_(x >> 4, z >> 4)) return null;
        // WORLD_SURFACE counts fluids, so y is the top block of the column whatever it is.
        int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
        // The column must hold river water at the surface, not merely somewhere in it.
        BlockPos water = new BlockPos(x, y, z);
        // Only the top block is tested, which rejects columns where river water lies beneath
        // another block.
        if (!GeologyBridge.isRiverWater(level.m_8055_(water))) return null;
        // The first neighbour that passes every test wins, in the iteration order of the
        // horizontal plane.
        for (var d : Direction.Plane.HORIZONTAL) {
            int bx = x + d.m_122429_(), bz = z + d.m_122431_();
            if (!level.m_7232_(bx >> 4, bz >> 4)) continue;
            int by = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx, bz);
            var ground = level.m_8055_(new BlockPos(bx, by - 1, bz));
            // The bank's top block must be within one block of the water block's height and be in
            // the dirt tag. A cliff or a drop beside the water is rejected.
            if (Math.abs(by - 1 - y) <= 1 && ground.m_204336_(BlockTags.f_144274_)) {
                // The bank is checked against GeologyBridge's river data using 3.0, and that
                // result, not the blocks alone, decides the match.
                GeologyBridge.River river = GeologyBridge.river(bx, bz, 3.0);
                // Rejects lakes, points with no river, and points whose distance from the bank is
                // negative or above three, so only a narrow strip beside a river qualifies.
                if (river == null || river.lake() || river.fromBank() < 0 || river.fromBank() > 3) continue;
                return new BlockPos(bx, by, bz);
            }
        }
        return null;
    }
}
