/*
 * Spawns ambient particles around the local player each client tick: fireflies, pollen, falling
 * leaves, blown and shed snow, sunlit motes, droplets on glass and steam over water.
 * Ticks.onClientTick checks settings and client state, times the work and calls spawn. spawn reads
 * time of day, rain, wind and biome once, then rolls a chance per effect, scaled by the configured
 * density and often by a season factor. Each effect method picks a random nearby spot through
 * ground, column or its own sampling, and returns quietly when that spot fails its block or sky
 * checks. Static tallies and timing totals build up between calls, and costAndReset and
 * countsAndReset read and clear them.
 */
package com.zenbetor.feelthenature.client.life;

import com.zenbetor.feelthenature.ClientConfig;
import com.zenbetor.feelthenature.GeologyBridge;
import com.zenbetor.feelthenature.client.sound.Fauna;
import com.zenbetor.feelthenature.client.sound.Mix;
import com.zenbetor.feelthenature.world.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Ambient wildlife/botany: fireflies on warm nights, pollen in sunlight,
 *  leaves shed by the wind from living trees. */
public final class AmbientLife {
    private AmbientLife() {}

    /**
     * Shared by every spot-sampling and spawn roll in this class.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    /** Horizontal reach for firefly ground sampling. */
    private static final int REACH = 16;
    /**
     * Per-effect tallies, raised only after a particle is emitted and zeroed by countsAndReset.
     */
    static int fireflies, pollen, leaves, drift, steam, motes, clumps, drops;

    /** Client sub-season for this tick; <0 before the first tick. */
    private static int season = -1;

    /** Per-tick spawn cost, for the performance gauge. */
    private static long costNanos, costMax;
    /**
     * costNanos sums time spent in spawn, costMax keeps the slowest single tick, and costTicks
     * counts ticks since the last costAndReset.
     */
    private static int costTicks;

    @Mod.EventBusSubscriber(modid = "fts_feelthenature", value = Dist.CLIENT)
    public static final class Ticks {
        private Ticks() {}

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // The client tick event fires in more than one phase, and only END spawns, so effects
            // run once per tick.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            ClientLevel level = mc.f_91073_;
            LocalPlayer player = mc.f_91074_;
            // There is nothing to sample without a level and player, and nothing spawns while
            // paused, so the cost gauge also stays still then.
            if (level == null || player == null || mc.m_91104_()) return;
            if (!ClientConfig.AMBIENT_LIFE.get()) return;
            // The MINIMAL particle setting turns every effect here off, while other settings leave
            // the rates unchanged.
            if (mc.f_91066_.m_231929_().m_231551_() == ParticleStatus.MINIMAL) return;
            // Only the spawn call is timed, so costTicks counts just the ticks that passed every
            // check above.
            long t0 = System.nanoTime();
            spawn(level, player);
            long spent = System.nanoTime() - t0;
            costNanos += spent;
            costMax = Math.max(costMax, spent);
            costTicks++;
        }
    }

    /**
     * Listens on the mod event bus, where the particle provider registration event is posted.
     */
    @Mod.EventBusSubscriber(modid = "fts_feelthenature", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Providers {
        private Providers() {}

        @SubscribeEvent
        public static void register(RegisterParticleProvidersEvent event) {
            // Each sprite-set registration gives a custom particle type a provider built from that
            // type's sprites; the falling leaf instead gets a ready provider instance through
            // registerSpecial, with no sprite set.
            event.registerSpriteSet(ModParticles.FIREFLY.get(), FireflyParticle.Provider::new);
            event.registerSpriteSet(ModParticles.POLLEN.get(), PollenParticle.Provider::new);
            event.registerSpriteSet(ModParticles.STEAM.get(), SteamParticle.Provider::new);
            event.registerSpriteSet(ModParticles.MOTE.get(), MoteParticle.Provider::new);
            event.registerSpriteSet(ModParticles.PANE_DROP.get(), PaneDropParticle.Provider::new);
            event.registerSpecial(ModParticles.FALLING_LEAF.get(), new FallingLeafParticle.Provider());
        }
    }

    /**
     * Reads the shared conditions once, then runs each effect's roll in a fixed order; an effect
     * makes a few independent tries at chance f, so f = 0.5 with three tries means 1.5 attempts
     * per tick on average, each of which may still fail its spot checks.
     */
    private static void spawn(ClientLevel level, LocalPlayer player) {
        double density = ClientConfig.LIFE_DENSITY.get();
        // Time within the 24000-tick day; night is strictly between 13000 and 23000 and day
        // strictly between 1000 and 11500, so the gaps around them count as neither.
        long time = level.m_46468_() % 24000L;
        boolean night = time > 13000 && time < 23000;
        boolean day = time > 1000 && time < 11500;
        float rain = GeologyBridge.rain(level, 1.0f);
        float wx = GeologyBridge.windX(level);
        float wz = GeologyBridge.windZ(level);
        // Wind strength is the length of the wind vector: wx = 3, wz = 4 gives 5, too strong for
        // fireflies (which need under 5) but enough for spindrift (above 4.5) and snow clumps
        // (above 2).
        float wind = Mth.m_14116_(wx * wx + wz * wz);
        BlockPos here = player.m_20183_();
        Biome biome = level.m_204166_(here).m_203334_();
        // Warm needs the biome's position check at the player to fail and a biome temperature of
        // at least 0.5; pollen below uses the same temperature with a bound of 0.3 and no position
        // check.
        boolean warm = !biome.m_198904_(here) && biome.m_47554_() >= 0.5f;
        // Kept in the static field so countsAndReset can report the latest value.
        season = SeasonBridge.subSeason(level, here);

        // Fireflies: dry, calm, warm nights (Seasons hooks).
        if (night && rain < 0.05f && warm && wind < 5) {
            // Two tries per tick at this chance; the season factor multiplies it directly, so a
            // factor of zero silences fireflies.
            float f = 0.07f * (float) density * Seasons.fireflies(season);
            for (int i = 0; i < 2; i++) if (RANDOM.m_188501_() < f) firefly(level, player);
        }
        // Pollen: dry days in mild or warmer biomes (Seasons hooks).
        if (day && rain < 0.05f && biome.m_47554_() >= 0.3f
                && RANDOM.m_188501_() < 0.5f * (float) density * Seasons.pollen(season)) pollen(level, player, wx, wz);
        // Leaves in any dry blow; gusts modulate shedding.
        if (rain < 0.8f) {
            // Wind is capped at 8, so the base chance runs from 0.04 in still air to 0.44; wind 5
            // gives 0.29 before density, season and gusting.
            float f = (0.04f + 0.05f * Math.min(wind, 8f)) * (float) density * Seasons.leaves(season)
                    * Mix.gusting(GeologyBridge.gust(1.0f));
            for (int i = 0; i < 2; i++) if (RANDOM.m_188501_() < f) leaf(level, player, wx, wz);
        }
        // Snow hurrying along the ground in a real blow.
        if (wind > 4.5f) {
            // Zero at wind 4.5, rising to 1 at wind 9.5 and clamped there; wind 7 gives 0.5 per
            // try at density 1.
            float f = Math.min(1f, (wind - 4.5f) / 5f) * (float) density;
            for (int i = 0; i < 3; i++) if (RANDOM.m_188501_() < f) spindrift(level, player, wx, wz);
        }
        // Snow shed from laden branches on gusts.
        if (wind > 2f) {
            // Ramps from 0 at wind 2 to 0.25 at wind 10 and above, before gusting; wind 6 gives
            // 0.5 × 0.25 = 0.125 per try.
            float f = Math.min(1f, (wind - 2f) / 8f) * 0.25f * (float) density
                    * Mix.gusting(GeologyBridge.gust(1.0f));
            for (int i = 0; i < 3; i++) if (RANDOM.m_188501_() < f) snowClump(level, player, wx, wz);
        }
        // Morning mist strength, behind its settings toggle.
        float temperature = Fauna.temperature(biome.m_47554_(), player.m_20186_());
        // Used only by the steam block at the end; with the setting off, mist stays 0 and no steam
        // spawns.
        float mist = ClientConfig.MORNING_MIST.get()
                ? Steam.strength(time, temperature, wind, rain, GeologyBridge.fog(), season) : 0f;
        // Sunlit motes: dry, calm, non-thundering days, strongest near sunrise and sunset.
        if (day && rain < 0.02f && wind < 4 && !level.m_46470_()) {
            // sun is 1 at time 1000 or 11500 and falls to 0 at 3000 ticks from the nearer one;
            // time 2000 gives sun ≈ 0.67 and f ≈ 0.65 at density 1, while midday 6000 gives sun 0
            // and f 0.35.
            float sun = 1f - Math.min(1f, Math.min(Math.abs(time - 1000), Math.abs(time - 11500)) / 3000f);
            float f = (0.35f + 0.45f * sun) * (float) density;
            for (int i = 0; i < 4; i++) if (RANDOM.m_188501_() < f) mote(level, player);
        }
        // Pane droplets while it rains, scaled with the rain.
        if (rain > 0.05f) {
            // rain 0.5 gives 0.8 per try, and rain from 0.625 up gives 1 before density; the many
            // tries help because most land away from glass and return at once.
            float f = Math.min(1f, rain * 1.6f) * (float) density;
            for (int i = 0; i < 40; i++) if (RANDOM.m_188501_() < f) paneDrop(level, player);
        }
        // Steam off water under open sky, drifting with the wind.
        if (mist > 0.01f) {
            for (int i = 0; i < 24; i++)
                if (RANDOM.m_188501_() < 0.8f * mist * (float) density) steam(level, player, wx, wz);
        }
    }

    /** One mote a few blocks around the player: a clear block under open sky with
     *  leaves above a neighbouring column. */
    private static void mote(ClientLevel level, LocalPlayer player) {
        // x and z land from 8 below to 8 above the player's, y from one below to three above.
        int x = player.m_146903_() + RANDOM.m_188503_(17) - 8;
        int z = player.m_146907_() + RANDOM.m_188503_(17) - 8;
        BlockPos pos = new BlockPos(x, player.m_146904_() + RANDOM.m_188503_(5) - 1, z);
        // The spot must be loaded, an empty block and open to the sky.
        if (!level.m_46805_(pos) || !level.m_8055_(pos).m_60795_() || !level.m_45527_(pos)) return;
        boolean crown = false;
        // For each horizontal direction, the column two blocks out is scanned for leaves from one
        // to ten blocks above the spot's height; the first hit ends both loops.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos.MutableBlockPos up = pos.m_5484_(dir, 2).m_122032_();
            for (int i = 1; i <= 10 && !crown; i++)
                crown = level.m_8055_(up.m_122184_(0, 1, 0)).m_204336_(BlockTags.f_13035_);
            if (crown) break;
        }
        if (!crown) return;
        // A random point inside the chosen block, with zero initial velocity.
        level.m_7106_(ModParticles.MOTE.get(), x + RANDOM.m_188500_(),
                pos.m_123342_() + RANDOM.m_188500_(), z + RANDOM.m_188500_(), 0, 0, 0);
        motes++;
    }

    /** One droplet on the sheltered side of a pane or glass block near the player,
     *  when the other side is open to the sky. */
    private static void paneDrop(ClientLevel level, LocalPlayer player) {
        // x and z within 5 of the player, y from one below to two above.
        int x = player.m_146903_() + RANDOM.m_188503_(11) - 5;
        int y = player.m_146904_() + RANDOM.m_188503_(4) - 1;
        int z = player.m_146907_() + RANDOM.m_188503_(11) - 5;
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.m_8055_(pos);
        if (!state.m_204336_(Tags.Blocks.GLASS_PANES) && !state.m_204336_(Tags.Blocks.GLASS)) return;
        // cell is the neighbour on dir's side and outside the neighbour on the opposite side; the
        // first direction that passes places the droplet and returns, so one call spawns at most
        // one droplet.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos cell = pos.m_121945_(dir);
            BlockPos outside = pos.m_121945_(dir.m_122424_());
            // The outside counts as open if it or either of the next two blocks beyond it sees the
            // sky, so a roof over the nearest outside block or two still allows a droplet.
            boolean open = level.m_45527_(outside) || level.m_45527_(outside.m_121945_(dir.m_122424_()))
                    || level.m_45527_(outside.m_5484_(dir.m_122424_(), 2));
            // A droplet needs a clear, covered inside cell and a clear outside with rain nearby.
            if (!level.m_8055_(cell).m_60795_() || level.m_45527_(cell)
                    || !level.m_8055_(outside).m_60795_() || !open) continue;
            // Panes are thin and sit near the centre; full glass starts on its surface.
            double lift = state.m_204336_(Tags.Blocks.GLASS) ? 0.52 : 0.08;
            // The centre is pushed toward the cell by lift and spread up to 0.45 along the face;
            // for a direction stepping +1 in x on full glass, px is x + 1.02 and pz is z + 0.5 ±
            // 0.45.
            double px = pos.m_123341_() + 0.5 + dir.m_122429_() * lift
                    + (dir.m_122431_() != 0 ? RANDOM.m_188500_() - 0.5 : 0) * 0.9;
            double pz = pos.m_123343_() + 0.5 + dir.m_122431_() * lift
                    + (dir.m_122429_() != 0 ? RANDOM.m_188500_() - 0.5 : 0) * 0.9;
            // Height is 0.3 to 0.95 up the block, and the direction's x and z steps go in as the
            // velocity arguments.
            level.m_7106_(ModParticles.PANE_DROP.get(), px,
                    pos.m_123342_() + 0.3 + RANDOM.m_188500_() * 0.65, pz, dir.m_122429_(), 0, dir.m_122431_());
            drops++;
            return;
        }
    }

    /** One steam puff rising off open water source near the player. */
    private static void steam(ClientLevel level, LocalPlayer player, float wx, float wz) {
        // Columns within 28 blocks; column already drops unloaded ones and tops more than 14
        // blocks from the player's height.
        BlockPos pos = column(level, player, 28, Heightmap.Types.MOTION_BLOCKING);
        if (pos == null) return;
        FluidState fluid = level.m_6425_(pos.m_7495_());
        // The block under the column top must be a water source with an empty, sky-open block
        // above, so flowing water and covered pools never steam.
        if (!fluid.m_205070_(FluidTags.f_13131_) || !fluid.m_76170_()
                || !level.m_8055_(pos).m_60795_() || !level.m_45527_(pos)) return;
        // The wind is passed unscaled as the velocity arguments, unlike spindrift and snow clumps,
        // which scale it down.
        level.m_7106_(ModParticles.STEAM.get(), pos.m_123341_() + RANDOM.m_188500_(),
                pos.m_123342_() - 0.05 + RANDOM.m_188500_() * 0.25, pos.m_123343_() + RANDOM.m_188500_(),
                wx, 0, wz);
        steam++;
    }

    /** A random column near the player, walked down through leaves and air (up to 16 blocks)
     *  to the ground; null if unloaded or too far above or below the player. */
    private static BlockPos ground(ClientLevel level, LocalPlayer player, int reach) {
        // Covers a square of side 2 × reach + 1 centred on the player; reach 16 spans 33 blocks.
        int x = player.m_146903_() + RANDOM.m_188503_(2 * reach + 1) - reach;
        int z = player.m_146907_() + RANDOM.m_188503_(2 * reach + 1) - reach;
        if (!level.m_46805_(new BlockPos(x, player.m_146904_(), z))) return null;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x,
                level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z), z);
        // Steps down from the heightmap top while the block below is leaves or empty, at most 16
        // steps, so the walk passes through a canopy to the ground beneath; a deeper canopy stops
        // the walk midway.
        for (int i = 0; i < 16 && (level.m_8055_(pos.m_7495_()).m_204336_(BlockTags.f_13035_)
                || level.m_8055_(pos.m_7495_()).m_60795_()); i++) pos.m_122184_(0, -1, 0);
        // Drops spots more than 14 blocks above or below the player and returns an immutable copy
        // of the mutable position.
        if (Math.abs(pos.m_123342_() - player.m_146904_()) > 14) return null;
        return pos.m_7949_();
    }

    /** The heightmap top of a random column, when loaded and near the player's height. */
    private static BlockPos column(ClientLevel level, LocalPlayer player, int reach, Heightmap.Types map) {
        int x = player.m_146903_() + RANDOM.m_188503_(2 * reach + 1) - reach;
        int z = player.m_146907_() + RANDOM.m_188503_(2 * reach + 1) - reach;
        if (!level.m_46805_(new BlockPos(x, player.m_146904_(), z))) return null;
        // No walk down here, so leaves or any other top count as the surface.
        int y = level.m_6924_(map, x, z);
        if (Math.abs(y - player.m_146904_()) > 14) return null;
        return new BlockPos(x, y, z);
    }

    /**
     * Fireflies hover 0.4 to 2.6 blocks above a ground spot within REACH.
     */
    private static void firefly(ClientLevel level, LocalPlayer player) {
        BlockPos pos = ground(level, player, REACH);
        if (pos == null) return;
        BlockState under = level.m_8055_(pos.m_7495_());
        BlockState block = level.m_8055_(pos);
        // On grassy ground or among plants, or above water.
        boolean grassy = under.m_60713_(Blocks.f_50440_) || under.m_60713_(Blocks.f_152544_)
                || block.m_60713_(Blocks.f_50034_) || block.m_60713_(Blocks.f_50359_)
                || block.m_204336_(BlockTags.f_13041_) || block.m_60713_(Blocks.f_50035_);
        // Water beneath the spot also qualifies, so fireflies appear over ponds.
        boolean wet = under.m_60819_().m_205070_(FluidTags.f_13131_);
        if (!grassy && !wet) return;
        // Open sky, or leaves a few blocks overhead.
        if (!level.m_45527_(pos) && !level.m_8055_(pos.m_6630_(3)).m_204336_(BlockTags.f_13035_)) return;
        // A covered spot still passes if leaves sit exactly three blocks above; only that one
        // block is checked.
        level.m_7106_(ModParticles.FIREFLY.get(), pos.m_123341_() + RANDOM.m_188500_(),
                pos.m_123342_() + 0.4 + RANDOM.m_188500_() * 2.2, pos.m_123343_() + RANDOM.m_188500_(), 0, 0, 0);
        fireflies++;
    }

    /**
     * Pollen rises 0.3 to 1.8 blocks above a tagged plant on ground within 12 blocks, with the
     * wind as its velocity arguments.
     */
    private static void pollen(ClientLevel level, LocalPlayer player, float wx, float wz) {
        BlockPos pos = ground(level, player, 12);
        if (pos == null) return;
        BlockState block = level.m_8055_(pos);
        // Above tagged plants, open to the sky.
        if (!block.m_204336_(BlockTags.f_13037_) && !block.m_204336_(BlockTags.f_13040_)) return;
        if (!level.m_45527_(pos)) return;
        level.m_7106_(ModParticles.POLLEN.get(), pos.m_123341_() + RANDOM.m_188500_(),
                pos.m_123342_() + 0.3 + RANDOM.m_188500_() * 1.5, pos.m_123343_() + RANDOM.m_188500_(), wx, 0, wz);
        pollen++;
    }

    /** Shed a leaf from the top of a random tree near the player, blown downwind. */
    private static void leaf(ClientLevel level, LocalPlayer player, float wx, float wz) {
        int x = player.m_146903_() + RANDOM.m_188503_(21) - 10;
        int z = player.m_146907_() + RANDOM.m_188503_(21) - 10;
        // The top blocking block of a column within 10 of the player, one below the heightmap
        // value.
        int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
        if (Math.abs(top - player.m_146904_()) > 20) return;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, top, z);
        BlockState crown = level.m_8055_(pos);
        // Only non-needle leaves at the column top shed.
        if (!crown.m_204336_(BlockTags.f_13035_) || needles(crown)) return;
        // Walk down through the leaves; the leaf only falls into open air below them.
        for (int i = 0; i < 8 && level.m_8055_(pos.m_122184_(0, -1, 0)).m_204336_(BlockTags.f_13035_); i++) { }
        // After at most eight steps down, pos is the first non-leaf block under the canopy; only
        // an empty block there lets the leaf fall, so leaves resting on a trunk or ground are
        // skipped.
        if (!level.m_8055_(pos).m_60795_()) return;
        // The crown's own block state rides in the particle option; the leaf starts 0.9 into the
        // empty block.
        level.m_7106_(new BlockParticleOption(ModParticles.FALLING_LEAF.get(), crown),
                x + RANDOM.m_188500_(), pos.m_123342_() + 0.9, z + RANDOM.m_188500_(), wx, 0, wz);
        leaves++;
    }

    /** A gust lifting fresh snow into the air at an open snow surface near the player. */
    private static void spindrift(ClientLevel level, LocalPlayer player, float wx, float wz) {
        BlockPos pos = column(level, player, 10, Heightmap.Types.MOTION_BLOCKING);
        if (pos == null) return;
        BlockState under = level.m_8055_(pos.m_7495_());
        BlockState block = level.m_8055_(pos);
        // Snowy if the block beneath is one of the two listed blocks or the spot itself holds the
        // third.
        boolean snowy = under.m_60713_(Blocks.f_50127_) || under.m_60713_(Blocks.f_152499_)
                || block.m_60713_(Blocks.f_50125_);
        if (!snowy || !level.m_45527_(pos)) return;
        // Velocity is the wind scaled by 0.04 plus a lift of 0.01 to 0.04; wind 5 along x gives
        // 0.2 sideways.
        level.m_7106_(ParticleTypes.f_175821_, pos.m_123341_() + RANDOM.m_188500_(),
                pos.m_123342_() + 0.1 + RANDOM.m_188500_() * 0.6, pos.m_123343_() + RANDOM.m_188500_(),
                wx * 0.04, 0.01 + RANDOM.m_188500_() * 0.03, wz * 0.04);
        drift++;
    }

    /** A loose cloud of snow sliding off a snow layer on top of leaves near the player,
     *  released below the canopy and blown on the gust. */
    private static void snowClump(ClientLevel level, LocalPlayer player, float wx, float wz) {
        int x = player.m_146903_() + RANDOM.m_188503_(25) - 12;
        int z = player.m_146907_() + RANDOM.m_188503_(25) - 12;
        // WORLD_SURFACE rather than MOTION_BLOCKING, for columns within 12 blocks and 24 blocks of
        // height.
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
        if (Math.abs(top - player.m_146904_()) > 24) return;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, top, z);
        // The second check moves pos down one, so when both pass, pos already sits on the first
        // leaf block under the snow.
        if (!level.m_8055_(pos).m_60713_(Blocks.f_50125_)
                || !level.m_8055_(pos.m_122184_(0, -1, 0)).m_204336_(BlockTags.f_13035_)) return;
        // Walk down through the leaves to the open air beneath the canopy.
        for (int i = 0; i < 10 && level.m_8055_(pos.m_122184_(0, -1, 0)).m_204336_(BlockTags.f_13035_); i++) { }
        // More than ten further leaf blocks leave pos inside leaves, and the clump is dropped.
        if (!level.m_8055_(pos).m_60795_()) return;
        double cx = x + 0.2 + RANDOM.m_188500_() * 0.6;
        double cy = pos.m_123342_() + 0.9;
        double cz = z + 0.2 + RANDOM.m_188500_() * 0.6;
        // 8 to 15 puffs share one centre, each jittered up to 0.2 sideways and sinking at 0.05 to
        // 0.13 with a small share of the wind.
        int puffs = 8 + RANDOM.m_188503_(8);
        for (int i = 0; i < puffs; i++) {
            level.m_7106_(ParticleTypes.f_175821_, cx + (RANDOM.m_188500_() - 0.5) * 0.4,
                    cy + RANDOM.m_188500_() * 0.3, cz + (RANDOM.m_188500_() - 0.5) * 0.4,
                    wx * 0.02 + (RANDOM.m_188500_() - 0.5) * 0.03, -0.05 - RANDOM.m_188500_() * 0.08,
                    wz * 0.02 + (RANDOM.m_188500_() - 0.5) * 0.03);
        }
        // Counted once per clump, not per puff.
        clumps++;
    }

    /** Coniferous foliage by name: needles don't shed. */
    private static boolean needles(BlockState state) {
        // Matches only the path of the block's registry id, ignoring its namespace, so other mods'
        // blocks with these words in their names count too.
        String id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).m_135815_();
        return id.contains("spruce") || id.contains("pine") || id.contains("fir")
                || id.contains("hemlock") || id.contains("cedar") || id.contains("larch")
                || id.contains("redwood");
    }

    /** Average and peak tick cost in microseconds, then resets them. */
    public static String costAndReset() {
        // Integer division: 3,000,000 ns over 20 ticks gives 150 µs. max(1, ...) avoids a divide
        // by zero when no tick ran since the last reset, which reports 0.
        String s = "life:" + (costNanos / Math.max(1, costTicks)) / 1000 + "/" + (costMax / 1000);
        costNanos = 0;
        costTicks = 0;
        costMax = 0;
        return s;
    }

    /**
     * Clears every tally, but season is only reported, since spawn overwrites it each tick.
     */
    public static String countsAndReset() {
        String s = "fireflies:" + fireflies + ",pollen:" + pollen + ",leaves:" + leaves + ",drift:"
                + drift + ",steam:" + steam + ",motes:" + motes + ",clumps:" + clumps + ",drops:" + drops
                + ",season:" + season;
        drops = 0;
        clumps = 0;
        motes = 0;
        steam = 0;
        drift = 0;
        leaves = 0;
        pollen = 0;
        fireflies = 0;
        return s;
    }
}
