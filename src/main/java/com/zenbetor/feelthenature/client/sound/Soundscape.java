/*
 * Runs a client-side ambient mixer at the end of each client tick. Every LOOK_EVERY ticks it
 * re-samples the listener's surroundings into AROUND. Every tick, the rain, surfaces, drips, wind
 * and fauna steps call ask to fill TARGETS afresh, and apply turns those targets into LayerTrack
 * instances in TRACKS, starting, retargeting or retiring them within a layer budget. The rain
 * intro and outro cues sit outside TRACKS in their own fields but still take slots from that
 * budget. Cross-tick state (wetness, the dry-tick count, the RainSpell) is cleared by stopAll,
 * which runs when there is no level or player, when the soundscape config is off, and on logout.
 */
package com.zenbetor.feelthenature.client.sound;

import com.zenbetor.feelthenature.ClientConfig;
import com.zenbetor.feelthenature.FeelTheNature;
import com.zenbetor.feelthenature.GeologyBridge;
import com.zenbetor.feelthenature.client.life.AmbientLife;
import com.zenbetor.feelthenature.client.life.SeasonBridge;
import com.zenbetor.feelthenature.world.UmbrellaItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The LAYER MIXER. Each tick, the surroundings are read and every active voice —
 * a rain bed, a surface layer, dripping, wind, wildlife, an intro or an outro — is
 * given a target volume; the tracks chase those targets so the world swells and
 * fades instead of snapping. Too many layers become muddy, so only the loudest
 * are kept (config: max layers).
 *
 * When rain BEGINS after a dry spell, a start-rain cue plays; when a shower is
 * spent, an end-rain cue plays.
 *
 * Off-world or off-config, everything stops; while the game is paused the mix is
 * left as it is.
 */
@Mod.EventBusSubscriber(modid = "fts_feelthenature", value = Dist.CLIENT)
public final class Soundscape {

    private Soundscape() {}

    /** Live ambient and surface loops, keyed by layer. */
    private static final Map<Layer, LayerTrack> TRACKS = new EnumMap<>(Layer.class);
    /**
     * Rebuilt from scratch every tick by ask; a layer with no entry here is ended by apply and
     * then retired once it reports gone.
     */
    private static final Map<Layer, Float> TARGETS = new EnumMap<>(Layer.class);
    /**
     * Level time at which each layer's track was last created; apply uses it to refuse a new track
     * for the same layer within 40 ticks. stopAll does not clear it.
     */
    private static final Map<Layer, Long> STARTED = new EnumMap<>(Layer.class);
    private static final Surroundings AROUND = new Surroundings();
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /** The start-rain cue, played on top of the beds when a shower begins after a dry spell. */
    private static LayerTrack intro;
    /**
     * The end-rain cue, kept apart from TRACKS like the intro; it is dropped once it reports done,
     * outlives OUTRO_LENGTH plus 40 ticks, or is no longer reported by the sound manager after its
     * first 40 ticks.
     */
    private static LayerTrack outro;
    /**
     * Age limit, in ticks, for the current intro: 900 for the heavy cue and 800 for the light one,
     * set whenever an intro starts.
     */
    private static int introLength;
    /**
     * Intro age at which introMasking starts rising from its low end, letting the plain rain beds
     * come in under the cue.
     */
    private static int introHandover;

    /** Decides when a shower has ended (see RainSpell). */
    private static final RainSpell SPELL = new RainSpell();
    private static final int OUTRO_LENGTH = 1500; // end_rain is ~75s

    /** How often the surroundings are re-sampled (ticks). The mix fades between samples. */
    private static final int LOOK_EVERY = 5; // 4 Hz
    /**
     * Starting at LOOK_EVERY makes the first tick after load sample the surroundings at once
     * instead of waiting five ticks.
     */
    private static int sinceLook = LOOK_EVERY;
    /**
     * Starts huge so the very first rain after load or stopAll already counts as following a long
     * dry spell; half of Integer.MAX_VALUE leaves room to keep incrementing without overflowing.
     */
    private static int dryTicks = Integer.MAX_VALUE / 2;

    /** Measured this tick, for the info line. */
    private static float wet;
    /**
     * Rain strength used for the beds this tick; zero unless the precipitation at the player is
     * RAIN.
     */
    private static float heardRain;
    /**
     * Horizontal wind speed, the length of the (windX, windZ) vector, also passed to Fauna as part
     * of the moment.
     */
    private static float heardWind;
    private static Biome.Precipitation falling = Biome.Precipitation.NONE;
    /** An umbrella is held open. Enables the umbrella layers. */
    private static boolean umbrellaOpen;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles only the END phase, so the mixer runs once per tick after the game has updated.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        // With no world, no player or the feature switched off, every voice is stopped and the
        // cross-tick state is reset, so re-enabling starts from a clean mix.
        if (level == null || player == null
                || !ClientConfig.SOUNDSCAPE.get()) {
            stopAll();
            return;
        }
        // When this check holds, the tick returns after the stop check but before any targets
        // change, so live tracks keep their current targets untouched.
        if (mc.m_91104_()) return;

        long t0 = System.nanoTime();

        // Pre-increment: with LOOK_EVERY at 5, sampling happens on every fifth tick, and the steps
        // below reuse the last sample in between.
        if (++sinceLook >= LOOK_EVERY) {
            AROUND.look(level, player);
            sinceLook = 0;
        }

        // gather this tick's targets from scratch
        TARGETS.clear();
        falling = GeologyBridge.precipitation(level, player.m_20183_());
        // Snow or no precipitation gives zero here, so the beds, surfaces and drips hear no rain
        // even when the level is raining.
        float rain = falling == Biome.Precipitation.RAIN ? GeologyBridge.rain(level, 1f) : 0f;
        heardRain = rain;

        // underwater: what carries up is muffled and narrow
        float underWater = player.m_5842_() ? 0.15f : 1f;
        float hear = AROUND.hear();
        umbrellaOpen = UmbrellaItem.heldOpen(player);
        long now = level.m_46467_();

        // The order matters: every step only calls ask, and apply must run after all of them so it
        // sees this tick's complete TARGETS.
        rain(level, now, rain, hear, underWater);
        surfaces(rain, hear, underWater);
        drips(rain, hear, underWater);
        wind(level, player, hear, underWater);
        // Fauna gets the level's raw rain value, not the RAIN-gated one, so snowfall still counts
        // as bad weather for the wildlife decisions.
        fauna(level, player, GeologyBridge.rain(level, 1f), hear, underWater);

        apply(now);

        // Water voices play on their own handles (real coordinates), not the mixer.
        WaterVoices.tick(level, player, now, underWater);

        // Wall-clock cost of this tick's mixing, summed and maxed for the trace line, which
        // reports and resets these counters.
        long spent = System.nanoTime() - t0;
        costNanos += spent;
        costMax = Math.max(costMax, spent);
        costTicks++;

        // Fires on ticks where level time is a multiple of 20, so roughly once a second while the
        // trace property is set.
        if (TRACE && (now % 20) == 0) trace(player);
    }

    /** Diagnostics for live tuning ({@code -Dfts_feelthenature.trace=true}): one INFO line a
     *  second with everything the mixer currently hears and which layers are alive, plus every
     *  ambientsounds-mod loop seen this second. */
    private static final boolean TRACE = Boolean.getBoolean("fts_feelthenature.trace");
    /**
     * Concurrent set because onPlaySound adds to it while trace reads and clears it.
     */
    private static final Set<String> AMBIENT_SEEN =
            ConcurrentHashMap.newKeySet();
    private static long costNanos;
    private static long costMax;
    private static int costTicks;

    private static void trace(LocalPlayer player) {
        StringBuilder b = new StringBuilder(String.format(Locale.ROOT,
                "SOUNDSCAPE_TRACE pos=%d,%d,%d precip=%s rain=%.2f drawn=%.4f wind=%.2f hear=%.2f sky=%.2f open=%.2f "
                        + "leavesOver=%.2f wood=%.2f metal=%.2f glass=%.2f leaves=%.2f needles=%.2f water=%.2f rock=%.2f grass=%.2f layers=",
                player.m_146903_(), player.m_146904_(), player.m_146907_(),
                falling, heardRain, player.m_9236_().m_46722_(1f), heardWind,
                AROUND.hear(), AROUND.sky, AROUND.openNear, AROUND.leavesOver, AROUND.woodOver, AROUND.metalOver, AROUND.glassOver,
                AROUND.leaves, AROUND.conifers, AROUND.water, AROUND.rock, AROUND.grass));
        if (intro != null) traceTrack(b, intro);
        if (outro != null) traceTrack(b, outro);
        for (LayerTrack t : TRACKS.values()) traceTrack(b, t);
        b.append(" water=").append(WaterVoices.describe());
        boolean holding = player.m_21205_().m_41720_() instanceof UmbrellaItem
                || player.m_21206_().m_41720_() instanceof UmbrellaItem;
        b.append(" umbrella=").append(umbrellaOpen ? "open" : holding ? "closed" : "none");
        Holder<Biome> biome = player.m_9236_().m_204166_(player.m_20183_());
        b.append(" biome=").append(biome.m_203543_().map(k -> k.m_135782_().toString())
                .orElse("?")).append(String.format(Locale.ROOT, ":%.2f", biome.m_203334_().m_47554_()));
        b.append(" life=").append(AmbientLife.countsAndReset());
        // Mean microseconds per tick since the last trace, then the worst single tick; Math.max(1,
        // costTicks) keeps the division defined when no tick ran.
        b.append(String.format(Locale.ROOT, " cost=sound:%d/%d,", costNanos / Math.max(1, costTicks) / 1000, costMax / 1000))
                .append(AmbientLife.costAndReset());
        // The counters and the ambient set are reset here, so each trace line covers only the
        // interval since the previous one.
        costMax = 0; costNanos = 0; costTicks = 0;
        b.append(" ambient=").append(String.join(",", AMBIENT_SEEN));
        AMBIENT_SEEN.clear();
        FeelTheNature.LOGGER.info(b.toString());
    }

    private static void traceTrack(StringBuilder b, LayerTrack t) {
        // A trailing "v" marks a track whose target is zero or below, that is, one that is fading
        // out.
        b.append(t.layer.name().toLowerCase(Locale.ROOT)).append(':')
                .append(String.format(Locale.ROOT, "%.2f", t.loudness())).append(t.target <= 0 ? "v," : ",");
    }

    // --- rain: layered bed + intro + outro ------------------------------------

    private static void rain(ClientLevel level, long now, float rain, float hear, float underWater) {
        // One multiplier for all rain voices: openness times the underwater damping times the rain
        // volume setting; a gain of 0.02 or less suppresses new intro and outro cues.
        float gain = hear * underWater * ClientConfig.RAIN_VOLUME.get().floatValue();
        float[] beds = Mix.rainBeds(rain);
        float l = beds[0], m = beds[1], h = beds[2];

        // INTRO: rain has begun under our feet after (at least) short dry spell
        boolean heard = intro != null
                || TRACKS.containsKey(Layer.RAIN_LIGHT)
                || TRACKS.containsKey(Layer.RAIN_MEDIUM)
                || TRACKS.containsKey(Layer.RAIN_HEAVY);
        // All four must hold: rain is falling here, nothing is heard yet, more than 600 dry ticks
        // have passed and the gain is audible. dryTicks is updated only after this check, so the
        // test sees the dryness from before this tick.
        if (rain > Mix.WET && !heard && dryTicks > 600
                && gain > 0.02f) {
            // size the cue to what is actually coming, not just where we are standing
            float coming = GeologyBridge.rainComing(level);
            // Example: coming 0.6 picks RAIN_START_HEAVY with length 900 and handover 660; coming
            // 0.3 picks the light cue, 800 and 560.
            boolean hard = coming >= 0.5f;
            Layer which = hard ? Layer.RAIN_START_HEAVY : Layer.RAIN_START_LIGHT;
            introLength = hard ? 900 : 800;
            introHandover = hard ? 660 : 560; // from this age the plain layers fade in (12s cross)
            // Loudness follows the larger of local rain and incoming rain, so a cue played at the
            // first drizzle is already scaled for the storm behind it.
            intro = new LayerTrack(which, which.gain * gain * Mix.rainHeard(Math.max(rain, coming)), 0.04f, now);
            Minecraft.m_91087_().m_91106_().m_120367_(intro);
        }
        // Any rain above the threshold resets the dry count; each dry tick adds one.
        dryTicks = rain > Mix.WET ? 0 : dryTicks + 1;

        // while the intro plays, it smooths the entrance of the bed underneath
        float introMasking = 1f;
        if (intro != null) {
            // The intro stays while it does not report done, is at most 40 ticks past its length,
            // and is either reported by the sound manager or under 40 ticks old.
            if (!intro.m_7801_() && now - intro.born <= introLength + 40
                    && (Minecraft.m_91087_().m_91106_().m_120403_(intro)
                        || now - intro.born <= 40)) {
                // Example with the heavy cue: at age 780 the input is (780-660)/240 = 0.5; below
                // age 660 the input is negative.
                introMasking = Mix.smooth((intro.age - introHandover) / (float) (introLength - introHandover));
                // chase the shower the cue is dressing, growing or thinning
                intro.target = rain <= Mix.WET ? 0f
                        : intro.layer.gain * gain * Mix.rainHeard(Math.max(rain, GeologyBridge.rainComing(level)));
            } else {
                // Clearing the field frees its slot in apply's budget and lets a later dry spell
                // start a new intro.
                intro = null;
            }
        }

        // OUTRO: the shower is spent
        if (SPELL.tick(rain)
                && outro == null && gain > 0.02f) {
            // Started at the cue's full gain without the rainHeard scaling the intro uses, because
            // the rain is ending.
            outro = new LayerTrack(Layer.RAIN_END, Layer.RAIN_END.gain * gain, 0.04f, now);
            Minecraft.m_91087_().m_91106_().m_120367_(outro);
        }
        if (outro != null) {
            if (!outro.m_7801_() && now - outro.born <= OUTRO_LENGTH + 40
                    && (Minecraft.m_91087_().m_91106_().m_120403_(outro)
                        || now - outro.born <= 40)) {
                introMasking *= 1f - Mix.smooth(outro.age / 160f); // the bed fades out under the outro
                // Retargeted every tick, so the cue follows later volume or openness changes while
                // it plays.
                outro.target = rain >= 0.20f ? 0f : outro.layer.gain * gain; // silenced if the rain picks up again
            } else {
                outro = null;
            }
        }

        // introMasking combines the intro handover curve with the outro fade, and scales all three
        // beds the same way.
        ask(Layer.RAIN_LIGHT, l * gain * introMasking);
        ask(Layer.RAIN_MEDIUM, m * gain * introMasking);
        ask(Layer.RAIN_HEAVY, h * gain * introMasking);
    }

    // --- beds --------------------------------------------------------------------

    /** Rain on the ground around the listener, on whatever covers them, and on an
     *  open umbrella. */
    private static void surfaces(float rain, float hear, float underWater) {
        // Unlike the other steps, this gain omits hear; the ground layers multiply hear back in,
        // and the under-cover layers do not.
        float g = underWater * ClientConfig.SURFACE_VOLUME.get().floatValue();
        float some = Mix.smooth(rain / 0.5f);
        // hard crossfades the two water layers: at rain 0.6 its input is 0.5, and its weights (1 -
        // hard) and hard split share(water) between light and heavy.
        float hard = Mix.smooth((rain - 0.4f) / 0.4f);
        float round = hear * some * g;

        ask(Layer.ON_LEAVES, share(AROUND.leaves) * round);
        ask(Layer.ON_CONIFERS, share(AROUND.conifers) * round);
        ask(Layer.ON_WATER_LIGHT, share(AROUND.water) * (1f - hard) * round);
        ask(Layer.ON_WATER_HEAVY, share(AROUND.water) * hard * round);
        ask(Layer.ON_ROCK, share(AROUND.rock) * round);

        // under cover: the fraction of each kind overhead says how loud it is
        float over = some * g;
        ask(Layer.UNDER_TREE, cover(AROUND.leavesOver) * over);
        ask(Layer.ROOF_WOOD, cover(AROUND.woodOver) * over);
        ask(Layer.ROOF_METAL, cover(AROUND.metalOver) * over);
        ask(Layer.WINDOW, cover(AROUND.glassOver) * over);

        // an open umbrella sings — in the canopy and under the open sky alike
        if (umbrellaOpen) {
            float[] u = Mix.umbrellaBeds(rain);
            float on = Mix.onUmbrella(AROUND.sky, AROUND.leavesOver) * g;
            ask(Layer.UMBRELLA_LIGHT, u[0] * on);
            ask(Layer.UMBRELLA_HEAVY, u[1] * on);
        }
    }

    private static float share(float s) { return Mix.share(s); }
    private static float cover(float s) { return Mix.cover(s); }

    /** Drops keep falling from trees and roofs after the rain. Wetness builds with
     *  rain and dries off over about two minutes; heavy rain masks the drips. */
    private static void drips(float rain, float hear, float underWater) {
        // Rain above 0.05 raises wetness to at least 1.5 times the rain, capped at 1 (rain 0.4
        // gives 0.6). Otherwise it drops by 1/2400 per tick, so going from 1 to 0 takes 2400
        // ticks.
        wet = rain > 0.05f ? Math.max(wet, Math.min(1f, rain * 1.5f))
                : Math.max(0f, wet - 1f / 2400f);
        // Wood, metal and glass cover are summed into one roof share, which then counts at 70%
        // against leaf cover.
        float roofs = AROUND.woodOver + AROUND.metalOver + AROUND.glassOver;
        // nearby trees, or a canopy or roof overhead
        float near = Math.max(share(AROUND.leaves + AROUND.conifers) * hear,
                Math.max(cover(AROUND.leavesOver), 0.7f * cover(roofs)));
        // Masking input is 0 at rain 0.15 and 1 at rain 0.5, so drips sit under light rain and
        // fade out as it grows.
        float masked = 1f - Mix.smooth((rain - 0.15f) / 0.35f);
        ask(Layer.DRIPS, wet * near * masked * underWater
                * ClientConfig.DRIP_VOLUME.get().floatValue());
    }

    private static void wind(ClientLevel level, LocalPlayer player, float hear, float underWater) {
        float wx = GeologyBridge.windX(level), wz = GeologyBridge.windZ(level);
        float speed = Mth.m_14116_(wx * wx + wz * wz);
        heardWind = speed;
        float v = underWater * ClientConfig.WIND_VOLUME.get().floatValue();
        // Squaring makes partial openness quieter still: a hear of 0.5 becomes 0.25.
        float exposed = hear * hear; // wind inside a house, with the windows in, is quiet (cheap occlusion)
        // ridges hear it, valleys don't
        float height = 0.4f + 0.6f * Mix.smooth((float) (player.m_20186_() - 70) / 90f);
        float gust = GeologyBridge.gust(1f);
        float gusting = Mix.gusting(gust);
        float bed = v * exposed * height * gusting;

        float[] beds = Mix.windBeds(speed);
        ask(Layer.WIND_BREEZE, bed * beds[0]);
        ask(Layer.WIND_STRONG, bed * beds[1]);
        ask(Layer.WIND_STORM, bed * beds[2]);

        // alpine wind: high and windy (appears only above the ridge line)
        float alpine = Mix.smooth((float) (player.m_20186_() - 163) / 100f) * (0.4f + 0.6f * Mix.smooth(speed / 4f));
        ask(Layer.WIND_ALPINE, gusting * v * exposed * alpine);

        // A canopy overhead adds reach even where hear is low, so leaf and needle rustle carries
        // under trees; grass rustle is multiplied by hear again.
        float reach = Math.min(1f, hear + AROUND.leavesOver);
        float moving = v * Mix.smooth((speed - 0.3f) / 2.5f) * reach * gusting;
        ask(Layer.WIND_LEAVES, share(AROUND.leaves) * moving);
        ask(Layer.WIND_CONIFERS, share(AROUND.conifers) * moving);
        ask(Layer.WIND_GRASS, share(AROUND.grass) * moving * hear);

        // tree creaks: in a real gust, only when trees are there
        float trees = AROUND.leaves + AROUND.conifers;
        // A creak needs wind above 4.5, enough tree share, a sampled tree position and reach above
        // 0.3. Per-tick odds are (speed - 4.5) / 6 / 400 * gust², so speed 6 at gust 1 gives
        // 0.000625.
        if (speed > 4.5f && trees > 0.3f && AROUND.tree != null && reach > 0.3f
                && RANDOM.m_188501_() < (speed - 4.5f) / 6f / 400f * gust * gust) {
            // Played at the sampled tree block's centre with linear falloff, and scaled by the
            // drip volume setting rather than a separate one.
            Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(
                    CREAK, SoundSource.AMBIENT, 0.3f * ClientConfig.DRIP_VOLUME.get().floatValue() * underWater,
                    0.9f + 0.2f * RANDOM.m_188501_(), RANDOM, false, 0,
                    SoundInstance.Attenuation.LINEAR,
                    AROUND.tree.m_123341_() + 0.5, AROUND.tree.m_123342_() + 0.5, AROUND.tree.m_123343_() + 0.5, false));
        }
    }

    private static final ResourceLocation CREAK =
            new ResourceLocation("fts_feelthenature", "tree_creak");
    private static final ResourceLocation HAWK =
            new ResourceLocation("fts_feelthenature", "hawk_call");
    private static final ResourceLocation OWL =
            new ResourceLocation("fts_feelthenature", "owl_hoot");
    private static final ResourceLocation LOON =
            new ResourceLocation("fts_feelthenature", "loon_call");

    /** All the 2D wildlife: beds on the mixer, calls as events. The decisions live
     *  in {@link Fauna}; this wires the picture and plays the dice. */
    private static void fauna(ClientLevel level, LocalPlayer player, float rain, float hear, float underWater) {
        float v = underWater * ClientConfig.FAUNA_VOLUME.get().floatValue();
        // A zero fauna volume returns before any ask, so every wildlife layer loses its target and
        // apply fades it out.
        if (v <= 0f) return;
        BlockPos at = player.m_20183_();
        // the biome's temperature, adjusted for the listener's height
        float temperature = Fauna.temperature(
                level.m_204166_(at).m_203334_().m_47554_(), player.m_20186_());
        Fauna.Place place = new Fauna.Place(AROUND.leaves, AROUND.conifers, AROUND.open,
                AROUND.flowers, AROUND.stillWater, AROUND.sky);
        Fauna.Moment moment = new Fauna.Moment(level.m_46468_(),
                SeasonBridge.subSeason(level, at), temperature, rain, heardWind);
        Fauna.Beds b = Fauna.beds(place, moment);
        // Forest, conifer and dawn beds reach under a canopy; meadow, cricket, frog and bee beds
        // use hear alone.
        float reach = Math.min(1f, hear + AROUND.leavesOver) * v;
        ask(Layer.BIRDS_FOREST, b.forest() * reach);
        ask(Layer.BIRDS_CONIFER, b.conifer() * reach);
        ask(Layer.BIRDS_MEADOW, b.meadow() * hear * v);
        ask(Layer.DAWN_BROADLEAF, b.dawnBroadleaf() * reach);
        ask(Layer.DAWN_CONIFER, b.dawnConifer() * reach);
        ask(Layer.CRICKETS, b.crickets() * hear * v);
        ask(Layer.FROGS, b.frogs() * hear * v);
        ask(Layer.BEES, b.bees() * hear * v);

        // ── calls: special events, placed around the listener ──────────────
        if (hear < 0.3f) return; // indoors they don't fire
        // a hawk calls from high overhead
        if (RANDOM.m_188501_() < Fauna.hawkChance(place, moment, player.m_20186_()))
            call(HAWK, player, 30 + RANDOM.m_188503_(30), 15 + RANDOM.m_188503_(20), 0.5f * v);
        // An owl hoots from the sampled tree when there is one, otherwise from a random point
        // around the player.
        if (RANDOM.m_188501_() < Fauna.owlChance(place, moment)) {
            // a hoot from a nearby tree when one is known
            if (AROUND.tree != null) call(OWL, AROUND.tree, 0.45f * v);
            else call(OWL, player, 15 + RANDOM.m_188503_(15), 5, 0.45f * v);
        }
        if (RANDOM.m_188501_() < Fauna.loonChance(place, moment))
            call(LOON, player, 40 + RANDOM.m_188503_(40), 0, 0.55f * v);
    }

    /** Plays a call some distance out in a random direction, the given height above the eyes. */
    private static void call(ResourceLocation id, LocalPlayer player, int distance, int above, float volume) {
        // The random value scaled by 2π is an angle, so cos and sin place the call on a horizontal
        // circle of the given radius around the player, offset upward from the eye height.
        double a = RANDOM.m_188500_() * Math.PI * 2;
        playCall(id, player.m_20185_() + Math.cos(a) * distance, player.m_20188_() + above,
                player.m_20189_() + Math.sin(a) * distance, volume);
    }

    /** Plays a call from a fixed point (an owl from its tree). */
    private static void call(ResourceLocation id, BlockPos from, float volume) {
        playCall(id, from.m_123341_() + 0.5, from.m_123342_() + 0.5, from.m_123343_() + 0.5, volume);
    }

    /**
     * Attenuation.NONE keeps the call's volume from falling off with distance, so the chosen
     * position only sets its direction.
     */
    private static void playCall(ResourceLocation id, double x, double y, double z, float volume) {
        Minecraft.m_91087_().m_91106_().m_120367_(
                new SimpleSoundInstance(
                        id, SoundSource.AMBIENT, volume, 0.95f + 0.1f * RANDOM.m_188501_(),
                        RANDOM, false, 0,
                        SoundInstance.Attenuation.NONE,
                        x, y, z, false));
        if (TRACE) FeelTheNature.LOGGER.info("FAUNA_CALL {}", id.m_135815_());
    }

    // --- mixer: targets -> chase -> voice budget ------------------------------------

    private static void ask(Layer layer, float loudness) {
        // Negative loudness is clamped to zero, and the layer's own gain is applied here, once,
        // for every bed. A later ask for the same layer in the same tick overwrites the earlier
        // one.
        TARGETS.put(layer, Math.max(0f, loudness * layer.gain));
    }

    private static void apply(long now) {
        // The intro and outro each use one slot of the configured maximum: with a maximum of 6 and
        // an intro playing, 5 tracked layers may sound.
        int room = ClientConfig.MAX_LAYERS.get() - (intro != null ? 1 : 0) - (outro != null ? 1 : 0);
        // who may sit in the mix this tick: too quiet is inaudible, too many is muddy
        List<Map.Entry<Layer, Float>> wanted = new ArrayList<>();
        for (var e : TARGETS.entrySet())
            if (e.getValue() > 0.002f) wanted.add(e);
        // Sorted loudest first, so index i below is its rank; layers ranked at or past room get
        // target 0 and fade instead of being dropped at once.
        wanted.sort((a, b) -> Float.compare(b.getValue(), a.getValue()));

        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        for (int i = 0; i < wanted.size(); i++) {
            Layer layer = wanted.get(i).getKey();
            float v = i < room ? wanted.get(i).getValue() : 0f;
            LayerTrack t = TRACKS.get(layer);
            // A track that reports gone is forgotten first, so a layer whose sound ended can be
            // started again on this same pass.
            if (t != null && gone(t, sounds, now)) { TRACKS.remove(layer); t = null; }
            // A new track starts silent at the layer's target and chases it. It is not created
            // within 40 ticks of the layer's last start, and Long.MIN_VALUE / 2 as the default
            // keeps that subtraction from overflowing.
            if (t == null && v > 0.002f && now - STARTED.getOrDefault(layer, Long.MIN_VALUE / 2) > 40) {
                t = new LayerTrack(layer, 0f, 0.04f, now);
                t.target = v;
                sounds.m_120367_(t);
                TRACKS.put(layer, t);
                STARTED.put(layer, now);
            } else if (t != null) {
                t.target = v;
            }
        }
        // anything not wanted fades and is retired
        TRACKS.entrySet().removeIf(entry -> {
            Float v = TARGETS.get(entry.getKey());
            if (v == null || v <= 0.002f) entry.getValue().end();
            return gone(entry.getValue(), sounds, now);
        });
    }

    private static boolean gone(LayerTrack t, SoundManager sounds, long now) {
        // Gone when the track reports done itself, or when the sound manager no longer reports it
        // and it is more than 40 ticks old. The age guard means a track under 40 ticks old is
        // never dropped by the manager check alone.
        return t.m_7801_() || (!sounds.m_120403_(t) && now - t.born > 40);
    }

    /**
     * Stops live voices on the sound manager, clears the intro, outro and water voices, and resets
     * the rain spell, wetness and dry count. STARTED is left as it is.
     */
    private static void stopAll() {
        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        for (LayerTrack t : TRACKS.values()) sounds.m_120399_(t);
        TRACKS.clear();
        if (intro != null) sounds.m_120399_(intro);
        if (outro != null) sounds.m_120399_(outro);
        intro = null;
        outro = null;
        SPELL.reset();
        WaterVoices.stopAll();
        wet = 0f;
        dryTicks = Integer.MAX_VALUE / 2;
    }

    private static float smooth(float t) { return Mix.smooth(t); }

    // --- silences ------------------------------------------------------------------

    /** Other rain sounds are silenced while the soundscape plays its own. */
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        // The sound id is read before the config check, so the trace can record ambientsounds
        // loops even with the soundscape off.
        if (event.getSound() == null) return;
        ResourceLocation id = event.getSound().m_7904_();

        if (TRACE && id.m_135827_().equals("ambientsounds"))
            AMBIENT_SEEN.add(id.m_135815_());

        if (!ClientConfig.SOUNDSCAPE.get()) return;
        // Both the geology rain namespace and vanilla rain are suppressed by setting the event's
        // sound to null, which only happens while the soundscape is enabled.
        if (id.m_135827_().equals("fts_geology_rain")) {
            event.setSound(null); // ours replaces its wash, not competes with it
        } else if (id.m_135827_().equals("minecraft")
                   && (id.m_135815_().equals("weather.rain")
                       || id.m_135815_().equals("weather.rain.above"))) {
            event.setSound(null);
        }

        // getSound is checked again because the branches above may have nulled it. HashSet.add is
        // false for a path already seen, so each geology sound is logged once until the game
        // restarts.
        if (TRACE && event.getSound() != null && id.m_135827_().equals("fts_geology")
                && GEOLOGY_HEARD.add(id.m_135815_()))
            FeelTheNature.LOGGER.info("GEOLOGY_SOUND_PLAYED {}", id);
    }

    private static final Set<String> GEOLOGY_HEARD = new HashSet<>();

    /** Stops everything when leaving a world. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        stopAll();
    }

    @SubscribeEvent
    public static void onDebugText(CustomizeGuiOverlayEvent.DebugText event) {
        Minecraft mc = Minecraft.m_91087_();
        // Adds its four lines only when the options flag f_92063_ is set, the debug-line config is
        // on and a level exists.
        if (!mc.f_91066_.f_92063_ || !ClientConfig.DEBUG_LINE.get() || mc.f_91073_ == null) return;
        event.getLeft().add(String.format(Locale.ROOT,
                "Soundscape: rain %.2f wind %.1f hear %.2f (sky %.2f, open air %.2f) over: leaves %.2f wood %.2f metal %.2f glass %.2f wet %.2f",
                heardRain, heardWind, AROUND.hear(), AROUND.sky, AROUND.openNear, AROUND.leavesOver, AROUND.woodOver, AROUND.metalOver, AROUND.glassOver, wet));
        event.getLeft().add(String.format(Locale.ROOT,
                "  ground: leaves %.2f needles %.2f water %.2f rock %.2f grass %.2f",
                AROUND.leaves, AROUND.conifers, AROUND.water, AROUND.rock, AROUND.grass));
        StringBuilder l = new StringBuilder("  playing:");
        // Lists the intro and the TRACKS entries with their current loudness; the outro is not
        // shown here, unlike in the trace line.
        if (intro != null) l.append(' ').append(intro.layer.name().toLowerCase(Locale.ROOT))
                .append(String.format(Locale.ROOT, " %.2f", intro.loudness()));
        for (LayerTrack t : TRACKS.values())
            l.append(' ').append(t.layer.name().toLowerCase(Locale.ROOT))
                    .append(String.format(Locale.ROOT, " %.2f", t.loudness()));
        event.getLeft().add(l.toString());
        event.getLeft().add("  water: " + WaterVoices.describe());
    }
}
