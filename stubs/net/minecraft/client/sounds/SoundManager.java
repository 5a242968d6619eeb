/*
 * Stand-in for Minecraft's SoundManager (host): plays what it is given after Forge's PlaySoundEvent
 * may replace or cancel it, ticks the tickable sounds, drops stopped and finished ones, and keeps
 * every sound that started, with its volume, in a log.
 */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    /** Every sound that started, in order. */
    public final List<SoundInstance> started = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        SoundInstance s = MinecraftForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (s == null) return;
        if (s instanceof AbstractTickableSoundInstance t && t.m_7801_()) return;
        playing.add(s);
        started.add(s);
    }

    public void m_120399_(SoundInstance sound) { playing.remove(sound); }

    public boolean m_120403_(SoundInstance sound) { return playing.contains(sound); }

    /** The sounds playing now. */
    public List<SoundInstance> playing() { return List.copyOf(playing); }

    /** One game tick: tickable sounds update, one-shots end, stopped sounds are dropped. */
    public void tick() {
        for (SoundInstance s : List.copyOf(playing)) {
            if (s instanceof AbstractTickableSoundInstance t) {
                t.m_7788_();
                if (t.m_7801_()) playing.remove(s);
            } else if (!s.m_7775_()) {
                playing.remove(s);
            }
        }
    }

    public void stopAll() { playing.clear(); }
}
