/* Stand-in for Minecraft's AbstractSoundInstance (host): the fields of a sound being played. */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation f_119570_;
    protected final SoundSource f_119571_;
    protected final RandomSource f_235072_;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected Attenuation f_119580_ = Attenuation.LINEAR;
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) { this(event.m_11660_(), source, random); }

    protected AbstractSoundInstance(ResourceLocation id, SoundSource source, RandomSource random) {
        this.f_119570_ = id;
        this.f_119571_ = source;
        this.f_235072_ = random;
    }

    @Override public ResourceLocation m_7904_() { return f_119570_; }

    @Override public SoundSource m_8070_() { return f_119571_; }

    /**
     * The set volume alone; Minecraft multiplies in the volume of the sounds.json entry it picked.
     */
    @Override public float m_7769_() { return f_119573_; }

    @Override public boolean m_7775_() { return f_119578_; }

    /**
     * Minecraft prints SoundInstance[id] without the volume.
     */
    @Override public String toString() { return f_119570_ + String.format(java.util.Locale.ROOT, " %.2f", f_119573_); }
}
