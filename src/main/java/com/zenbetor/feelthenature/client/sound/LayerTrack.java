package com.zenbetor.feelthenature.client.sound;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * One layer sounding in the world. Each tick its volume moves towards the
 * target by at most one step; once the target is zero and it has gone silent,
 * it stops itself.
 */
final class LayerTrack extends AbstractTickableSoundInstance {

    final Layer layer;
    float target;
    private final float step;
    int age;
    /** Stamp given at creation. */
    final long born;

    LayerTrack(Layer layer, float gain, float fadePerTick, long born) {
        super(layer.event(), layer.source(), SoundInstance.m_235150_());
        this.layer = layer;
        this.f_119578_ = layer.loop;
        this.f_119579_ = 0;
        this.f_119582_ = true;
        // No distance falloff.
        this.f_119580_ = Attenuation.NONE;
        // Floored at 1e-4 so a track created with gain 0 still begins at a nonzero value; target
        // keeps the real gain.
        this.f_119573_ = Math.max(gain, 1e-4f);
        this.target = gain;
        this.step = fadePerTick;
        this.born = born;
    }

    @Override
    public boolean m_7784_() {
        return true; // may start while silent
    }

    @Override
    public void m_7788_() {
        age++;
        float delta = target - f_119573_;
        // Moves at most one step per tick: with a step of 0.01, going from 0 to 0.5 takes 50
        // ticks.
        f_119573_ += Math.max(-step, Math.min(step, delta));
        // Stops only once the target is zero and the level is at or below 0.0005; raising the
        // target again before that keeps the track alive.
        if (target <= 0f && f_119573_ <= 0.0005f) m_119609_();
    }

    /** Fades the track out; it stops once silent. */
    void end() { target = 0f; }

    /**
     * Current level, not the target.
     */
    float loudness() { return f_119573_; }
}
