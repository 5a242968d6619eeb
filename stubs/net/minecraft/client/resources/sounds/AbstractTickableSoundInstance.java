/* Stand-in for Minecraft's AbstractTickableSoundInstance (host): a sound that updates itself each tick until stopped. */
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent event, SoundSource source, RandomSource random) { super(event, source, random); }

    public boolean m_7801_() { return stopped; }

    protected final void m_119609_() {
        stopped = true;
        f_119578_ = false;
    }

    public boolean m_7784_() { return false; }

    public abstract void m_7788_();
}
