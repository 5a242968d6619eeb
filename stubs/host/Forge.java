/*
 * Stand-in for Forge's mod loader (host): reads each mods.toml on the class path, constructs the
 * @Mod class with its mod event bus, registers the @Mod.EventBusSubscriber classes on their bus and
 * side, fires the registry and setup events, loads the data packs' worldgen files and biome
 * modifiers, and starts servers (command registration, ServerStartedEvent).
 */
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.zenbetor.ftsgeology.api.FtsGeologyApi;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.VanillaPlacements;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.AddFeaturesBiomeModifier;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Forge {
    /** The registries filled by RegisterEvent, in the order the game fires them. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(Registries.f_256747_,
            Registries.f_256808_, Registries.f_256913_, Registries.f_256840_, Registries.f_256890_, Registries.f_256833_,
            Registries.f_256843_, Registries.f_256764_, ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS);
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern MIXIN_CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");

    private static Forge loaded;

    public final Dist dist;
    /** Each loaded mod: its id, its @Mod instance and its mod event bus. */
    public final Map<String, Object> mods = new LinkedHashMap<>();
    public final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    /** The subscriber classes registered, and on which bus. */
    public final Map<Class<?>, Mod.EventBusSubscriber.Bus> subscribers = new LinkedHashMap<>();
    /** Creative tab contents collected from BuildCreativeModeTabContentsEvent. */
    public final Map<ResourceKey<CreativeModeTab>, List<ItemLike>> tabs = new LinkedHashMap<>();
    /** The data pack files loaded, by registry (configured_feature, placed_feature, biome_modifier). */
    public final Map<String, List<ResourceLocation>> data = new LinkedHashMap<>();
    /** The mixin classes each mixin config names. */
    public final Map<String, List<Class<?>>> mixins = new LinkedHashMap<>();
    /** The recipes of the data packs, read by the serializer their type names. */
    public final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();
    public final Map<net.minecraft.world.item.Item, RegisterColorHandlersEvent.ItemColor> itemColors = new LinkedHashMap<>();

    public MinecraftServer server;
    public ServerLevel level;
    public CommandDispatcher<CommandSourceStack> commands;

    private Forge(Dist dist) { this.dist = dist; }

    /** Loads every mod on the class path once per JVM, as the game does at launch, on the given side. */
    public static synchronized Forge load(Dist dist) {
        if (loaded != null) {
            if (loaded.dist != dist) throw new IllegalStateException("Already loaded on the " + loaded.dist + " side");
            return loaded;
        }
        Forge forge = new Forge(dist);
        forge.launch();
        loaded = forge;
        return forge;
    }

    private void launch() {
        ModList.get().add("minecraft");
        ModList.get().add("forge");
        // Setting: other mods to report as loaded (-Dforge.loadedMods=dynamictrees,sereneseasons).
        for (String id : System.getProperty("forge.loadedMods", "").split(",")) if (!id.isBlank()) ModList.get().add(id.trim());
        Biomes.bootstrap();
        VanillaPlacements.bootstrap();
        BuiltInRegistries.registry(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS)
                .register(new ResourceLocation("forge", "add_features"), AddFeaturesBiomeModifier.CODEC);
        try {
            Enumeration<URL> tomls = Forge.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                Path root = Path.of(toml.toURI()).getParent().getParent();
                Matcher m = MOD_ID.matcher(Files.readString(Path.of(toml.toURI())));
                while (m.find()) ModList.get().add(m.group(1));
                Matcher c = MIXIN_CONFIG.matcher(Files.readString(Path.of(toml.toURI())));
                while (c.find()) loadMixins(c.group(1));
                construct(root);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the mods", e);
        }
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER)
            modBuses.values().forEach(bus -> bus.post(new RegisterEvent(key)));
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.all()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBuses.values().forEach(bus -> bus.post(event));
            tabs.put(tab, event.entries());
        }
        if (dist == Dist.CLIENT) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            modBuses.values().forEach(bus -> bus.post(setup));
            setup.runQueued();
            RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent(Minecraft.m_91087_().f_91061_);
            RegisterColorHandlersEvent.Item colors = new RegisterColorHandlersEvent.Item();
            modBuses.values().forEach(bus -> { bus.post(particles); bus.post(colors); });
            itemColors.putAll(colors.colors());
        }
        loadData();
    }

    /** Reads a mixin config named in mods.toml and loads the mixin classes it names. */
    private void loadMixins(String config) throws IOException {
        try (Reader r = new java.io.InputStreamReader(Forge.class.getClassLoader().getResourceAsStream(config))) {
            com.google.gson.JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            List<Class<?>> classes = new ArrayList<>();
            for (JsonElement name : json.getAsJsonArray("mixins"))
                classes.add(Class.forName(json.get("package").getAsString() + "." + name.getAsString(), false, Forge.class.getClassLoader()));
            mixins.put(config, classes);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Mixin config " + config + " names a missing class", e);
        }
    }

    /** Constructs the @Mod classes under one class path root and registers its subscribers. */
    private void construct(Path root) throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".");
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, Forge.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // A class that cannot load is skipped, as the loader's scan does.
                }
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            IEventBus bus = new EventBus();
            modBuses.put(mod.value(), bus);
            FMLJavaModLoadingContext.get().setModEventBus(bus);
            ModLoadingContext.get().setActiveMod(mod.value());
            try {
                mods.put(mod.value(), c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct " + c.getName(), e);
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !List.of(sub.value()).contains(dist) || !Modifier.isPublic(c.getModifiers())) continue;
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBuses.get(sub.modid()) : MinecraftForge.EVENT_BUS;
            bus.register(c);
            subscribers.put(c, sub.bus());
        }
    }

    /** Reads the configured and placed features and the biome modifiers of every data pack, then applies the modifiers. */
    private void loadData() {
        read("worldgen/configured_feature", BuiltInRegistries.registry(Registries.f_256911_), ConfiguredFeature.DIRECT_CODEC);
        read("worldgen/placed_feature", BuiltInRegistries.registry(Registries.f_256988_), PlacedFeature.DIRECT_CODEC);
        MappedRegistry<Codec<? extends BiomeModifier>> serializers = BuiltInRegistries.registry(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS);
        List<BiomeModifier> modifiers = new ArrayList<>();
        forEachFile("forge/biome_modifier", (id, json) -> {
            ResourceLocation type = new ResourceLocation(json.getAsJsonObject().get("type").getAsString());
            Codec<? extends BiomeModifier> codec = serializers.m_7745_(type);
            if (codec == null) throw new IllegalStateException("Unknown biome modifier type " + type + " in " + id);
            modifiers.add(decode(codec, json, id));
            data.computeIfAbsent("biome_modifier", k -> new ArrayList<>()).add(id);
        });
        forEachFile("recipes", (id, json) -> {
            ResourceLocation type = new ResourceLocation(json.getAsJsonObject().get("type").getAsString());
            RecipeSerializer<?> serializer = BuiltInRegistries.registry(Registries.f_256764_).m_7745_(type);
            if (serializer == null) throw new IllegalStateException("Unknown recipe type " + type + " in " + id);
            recipes.put(id, serializer.m_6729_(id, json.getAsJsonObject()));
            data.computeIfAbsent("recipes", k -> new ArrayList<>()).add(id);
        });
        MappedRegistry<Biome> biomes = BuiltInRegistries.registry(Registries.f_256952_);
        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values())
            for (ResourceLocation id : biomes.keySet()) {
                Holder<Biome> biome = biomes.getHolder(id).orElseThrow();
                ModifiableBiomeInfo.BiomeInfo.Builder builder = new ModifiableBiomeInfo.BiomeInfo.Builder(biome.m_203334_());
                modifiers.forEach(m -> m.modify(biome, phase, builder));
            }
    }

    private <T> void read(String folder, MappedRegistry<T> registry, Codec<T> codec) {
        forEachFile(folder, (id, json) -> {
            registry.register(id, decode(codec, json, id));
            data.computeIfAbsent(folder.substring(folder.indexOf('/') + 1), k -> new ArrayList<>()).add(id);
        });
    }

    private static <T> T decode(Codec<T> codec, JsonElement json, ResourceLocation id) {
        return codec.parse(JsonOps.INSTANCE, json).getOrThrow(false, error -> {
            throw new IllegalStateException("Could not read " + id + ": " + error);
        });
    }

    /** Every data/<namespace>/<folder>/<path>.json on the class path, in file name order. */
    private static void forEachFile(String folder, java.util.function.BiConsumer<ResourceLocation, JsonElement> action) {
        try {
            Enumeration<URL> roots = Forge.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                Path data = Path.of(roots.nextElement().toURI());
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path ns : namespaces.sorted().toList()) {
                        Path dir = ns.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path f : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                                String path = dir.relativize(f).toString().replace('\\', '/');
                                try (Reader r = Files.newBufferedReader(f)) {
                                    action.accept(new ResourceLocation(ns.getFileName().toString(),
                                            path.substring(0, path.length() - 5)), JsonParser.parseReader(r));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the data packs", e);
        }
    }

    /**
     * Starts a server with an overworld of the given ground heights and biomes: registers the
     * commands and posts ServerStartedEvent. A running server is stopped first.
     */
    public ServerLevel startServer(IntBinaryOperator ground, int seaLevel, BiomeSource.Map biomes, long seed) {
        if (server != null) stopServer();
        server = new MinecraftServer();
        level = new ServerLevel(server, new ChunkGenerator(ground, seaLevel, new BiomeSource(biomes)), seed);
        server.setOverworld(level);
        commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return level;
    }

    /**
     * Joins the client to the running server: a client level that sees the server level's blocks,
     * with a player standing on the ground at (x, z); the geology's client side is pointed there.
     */
    public LocalPlayer joinClient(int x, int z) {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel(level);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_);
        mc.f_91074_.m_6034_(x + 0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5);
        FtsGeologyApi.Client.attach(mc.f_91073_, mc.f_91074_.m_20183_(), FtsGeologyApi.prevailingWind(level));
        return mc.f_91074_;
    }

    /** One client tick, the client level following the server's time and weather: START and END events, then sounds and particles tick. */
    public void clientTick() {
        Minecraft mc = Minecraft.m_91087_();
        // The server level's clock moves here, one tick for each client tick, and the client level
        // copies its time and weather directly, whereas the game ticks the server on its own and
        // updates the client through packets.
        level.gameTime++;
        level.dayTime++;
        mc.f_91073_.gameTime = level.gameTime;
        mc.f_91073_.dayTime = level.dayTime;
        mc.f_91073_.rain = level.rain;
        mc.f_91073_.thunder = level.thunder;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        mc.m_91106_().tick();
        mc.f_91061_.tick();
    }

    /** The lines the mod adds to the debug screen. */
    public List<String> debugText() {
        return MinecraftForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.DebugText()).getLeft();
    }

    /** Leaves the world: LoggingOut is posted and the client has no level or player. */
    public void leaveClient() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = null;
        mc.f_91074_ = null;
        FtsGeologyApi.Client.attach(null, BlockPos.f_121853_, Vec3.f_82478_);
    }

    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        server = null;
        level = null;
        commands = null;
    }
}
