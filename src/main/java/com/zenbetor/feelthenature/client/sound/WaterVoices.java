package com.zenbetor.feelthenature.client.sound;

import com.zenbetor.feelthenature.ClientConfig;
import com.zenbetor.feelthenature.GeologyBridge;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Running-water layers: per kind (stream, river, fall) one looping
 * voice whose volume follows how much of that water was found around
 * the player, placed at the nearest block of that kind.
 */
final class WaterVoices {

    private WaterVoices() {}

    /** The three water layers: sound name, a scale on the surveyed
     *  share, and gain. */
    enum Kind {
        /**
         * reach multiplies the surveyed share before the cap at 1: a STREAM share of 0.1 already
         * reads full, while RIVER needs about 0.17.
         */
        STREAM("stream_small", 10f, 0.8f),
        RIVER("river_flow", 6f, 0.9f),
        FALL("waterfall_small", 14f, 1.0f);

        final ResourceLocation id;
        final float reach;
        final float gain;
        /**
         * Created on first use and kept on the enum constant, so every voice of a kind shares one
         * event.
         */
        private SoundEvent event;

        Kind(String name, float reach, float gain) {
            this.id = new ResourceLocation("fts_feelthenature", name);
            this.reach = reach;
            this.gain = gain;
        }

        SoundEvent event() {
            if (event == null) event = SoundEvent.m_262824_(id);
            return event;
        }
    }

    private static final RandomSource RANDOM = RandomSource.m_216327_();

    private static final int SAMPLES = 48;
    /** Horizontal reach of the survey, in blocks. */
    private static final int REACH = 14;
    /** Vertical reach (up and down) of the random samples. */
    private static final int HEIGHT = 6;

    /**
     * At most one live voice per kind.
     */
    private static final Map<Kind, Voice> VOICES = new EnumMap<>(Kind.class);
    /** How much of each kind is near (eased), and the nearest block of it. */
    private static final float[] amount = new float[Kind.values().length];
    private static final BlockPos[] nearest = new BlockPos[Kind.values().length];

    private static int sinceLook = 99;     // ticks since the last look; starts high so the first tick looks
    private static final int GRID = 2;     // survey every 2nd surface column
    private static final int SURFACE_HEIGHT = 12;  // up/down reach for the heightmap scan

    /**
     * Per tick: look around every 10 ticks, then start, retarget or
     * drop each kind's voice.
     */
    static void tick(ClientLevel level, LocalPlayer player, long now, float underWater) {
        // Surveys run every 10 ticks; the voices are updated every tick from the latest survey.
        if (++sinceLook >= 10) {
            look(level, player);
            sinceLook = 0;
        }
        // underWater scales every target; at 0 the voices fade out rather than stopping at once.
        float v = underWater * ClientConfig.SURFACE_VOLUME.get().floatValue();
        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        for (Kind k : Kind.values()) {
            // A STREAM amount of 0.05 gives min(1, 0.5) * 0.8 = 0.4 at v = 1.
            float target = Math.min(1f, amount[k.ordinal()] * k.reach) * k.gain * v;
            BlockPos at = nearest[k.ordinal()];
            Voice c = VOICES.get(k);
            // && binds tighter than ||: the 40-tick age gate applies only to the manager check, so
            // a voice younger than 40 ticks is dropped only when the first check holds.
            if (c != null && (c.m_7801_() || !sounds.m_120403_(c)
                    && now - c.born > 40)) {
                VOICES.remove(k);
                c = null;
            }
            if (c == null) {
                // A voice starts only with a target above 0.01 and a known position; it begins
                // near silent and fades in.
                if (target > 0.01f && at != null) {
                    c = new Voice(k, at, now);
                    c.target = target;
                    sounds.m_120367_(c);
                    VOICES.put(k, c);
                }
            } else {
                // Without a position the target drops to 0, so the voice fades and stops itself.
                c.target = at == null ? 0f : target;
                if (at != null) c.toward(at);
            }
        }
    }

    /**
     * Two readings combined: every GRID-th surface column within REACH
     * (when within SURFACE_HEIGHT of the eye), and SAMPLES random blocks
     * in a box of ±REACH horizontally and ±HEIGHT vertically.  Each
     * kind's share is the larger of the two, eased into amount.
     */
    private static void look(ClientLevel level, LocalPlayer player) {
        BlockPos eye = BlockPos.m_274446_(player.m_146892_());
        int kinds = Kind.values().length;
        int[] count = new int[kinds];
        int[] surface = new int[kinds];
        // One slot per Kind; keep its length equal to Kind.values().length.
        double[] best = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        BlockPos[] found = new BlockPos[kinds];
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        int cells = 0;
        // With REACH 14 and GRID 2 this is at most 15 x 15 = 225 columns.
        for (int dx = -REACH; dx <= REACH; dx += GRID) {
            for (int dz = -REACH; dz <= REACH; dz += GRID) {
                int x = eye.m_123341_() + dx;
                int z = eye.m_123343_() + dz;
                m.m_122178_(x, eye.m_123342_(), z);
                if (!level.m_46805_(m)) continue;
                // cells also counts columns later skipped for height, so those lower the surface
                // share.
                cells++;
                m.m_142448_(level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1);
                if (Math.abs(m.m_123342_() - eye.m_123342_()) > SURFACE_HEIGHT) continue;
                Kind k = kind(level, m);
                if (k != null) {
                    surface[k.ordinal()]++;
                    closer(k, m, eye, best, found);
                }
            }
        }
        for (int i = 0; i < SAMPLES; i++) {
            m.m_122178_(eye.m_123341_() + RANDOM.m_188503_(2 * REACH + 1) - REACH,
                    eye.m_123342_() + RANDOM.m_188503_(2 * HEIGHT + 1) - HEIGHT,
                    eye.m_123343_() + RANDOM.m_188503_(2 * REACH + 1) - REACH);
            if (!level.m_46805_(m)) continue;
            Kind k = kind(level, m);
            if (k != null) {
                count[k.ordinal()]++;
                closer(k, m, eye, best, found);
            }
        }
        for (Kind k : Kind.values()) {
            int i = k.ordinal();
            // The larger reading wins: 6 of 48 random blocks (0.125) beats 20 of 225 columns
            // (0.089).
            float share = Math.max(count[i] / (float) SAMPLES,
                    cells == 0 ? 0f : surface[i] / (float) cells);
            amount[i] += (share - amount[i]) * 0.4f;
            // A kind missed by this look keeps its last nearest block until its amount falls below
            // 0.002.
            if (found[i] != null) nearest[i] = found[i];
            else if (amount[i] < 0.002f) nearest[i] = null;
        }
    }

    /** Which layer a block belongs to, if any: falling water is a fall;
     *  river water is a river only while it runs, else silent; other
     *  water is a stream unless it is a source block. */
    private static Kind kind(BlockGetter level, BlockPos at) {
        BlockState s = level.m_8055_(at);
        FluidState f = s.m_60819_();
        if (!f.m_205070_(FluidTags.f_13131_)) return null;
        if (f.m_61138_(FlowingFluid.f_75947_) && f.m_61143_(FlowingFluid.f_75947_)) {
            return Kind.FALL;
        }
        if (GeologyBridge.isRiverWater(s)) {
            return GeologyBridge.isRunningRiverWater(level, at, s)
                    ? Kind.RIVER : null;
        }
        // Source blocks are silent; only non-source water is a stream.
        return f.m_76170_() ? null : Kind.STREAM;
    }

    private static void closer(Kind k, BlockPos at, BlockPos eye,
                               double[] best, BlockPos[] found) {
        double d = at.m_123331_(eye);
        if (d < best[k.ordinal()]) {
            best[k.ordinal()] = d;
            // m is reused by the caller, so the kept position must not be m itself.
            found[k.ordinal()] = at.m_7949_();
        }
    }

    /** Stop all layers and forget the survey. */
    static void stopAll() {
        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        for (Voice c : VOICES.values()) sounds.m_120399_(c);
        VOICES.clear();
        // Clearing amount and nearest means the next look starts from zero rather than easing down
        // from the old survey.
        Arrays.fill(amount, 0f);
        Arrays.fill(nearest,  null);
    }

    /** One-line state for the surroundings readout. */
    static String describe() {
        StringBuilder b = new StringBuilder();
        for (Voice c : VOICES.values()) {
            b.append(c.kind.name().toLowerCase(Locale.ROOT))
                    .append(':').append(String.format(Locale.ROOT,
                            "%.2f", c.loudness()))
                    .append(',');
        }
        return b.toString();
    }

    /**
     * One looping water voice: glides toward its target position and
     * volume each tick, and stops itself once faded out with a zero
     * target.
     */
    static final class Voice extends AbstractTickableSoundInstance {
        final Kind kind;
        final long born;
        private double tx, ty, tz;     // position the source glides toward
        float target;

        Voice(Kind kind, BlockPos at, long born) {
            super(kind.event(), SoundSource.AMBIENT, SoundInstance.m_235150_());
            this.kind = kind;
            this.born = born;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119582_ = false;
            this.f_119580_ = SoundInstance.Attenuation.LINEAR;
            // Volume starts just above zero so a new voice fades in over the following ticks.
            this.f_119573_ = 0.0001f;
            // Position starts on the block centre, which is also the first glide target, so the
            // first tick does not jump.
            this.tx = f_119575_ = at.m_123341_() + .5;
            this.ty = f_119576_ = at.m_123342_() + .5;
            this.tz = f_119577_ = at.m_123343_() + .5;
        }

        void toward(BlockPos at) {
            tx = at.m_123341_() + .5;
            ty = at.m_123342_() + .5;
            tz = at.m_123343_() + .5;
        }

        @Override public boolean m_7784_() { return true; }
        @Override public void m_7788_() {
            // Each tick closes 10% of the remaining distance to the target position.
            f_119575_ += (tx - f_119575_) * 0.1;
            f_119576_ += (ty - f_119576_) * 0.1;
            f_119577_ += (tz - f_119577_) * 0.1;
            // Volume moves toward target by at most 0.03 per tick.
            f_119573_ += Math.max(-0.03f, Math.min(0.03f, target - f_119573_));
            // Once the target is 0 and the volume has faded to 0.0005 or below, the voice stops,
            // and tick drops it from VOICES on a later pass.
            if (target <= 0f && f_119573_ <= 0.0005f) m_119609_();
        }

        float loudness() { return f_119573_; }
    }
}
