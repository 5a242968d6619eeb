/*
 * Stand-in for Minecraft's SoundManager (host): plays what it is given after Forge's PlaySoundEvent
 * may replace or cancel it, ticks the tickable sounds, drops stopped and finished ones, and keeps
 * every sound that started, with its volume, in a log. A sound its namespace's sounds.json does not
 * name is not played.
 */
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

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
        if (s == null || !known(s.m_7904_())) return;
        if (s instanceof AbstractTickableSoundInstance t && t.m_7801_()) return;
        playing.add(s);
        started.add(s);
    }

    /** The sound ids of each namespace's assets/<ns>/sounds.json, read once. */
    private static final Map<String, Set<String>> KNOWN = new HashMap<>();

    /** Whether the namespace's sounds.json names the sound; a namespace without one is not checked. */
    static synchronized boolean known(ResourceLocation id) {
        Set<String> names = KNOWN.computeIfAbsent(id.m_135827_(), ns -> {
            try (InputStream in = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + ns + "/sounds.json")) {
                return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return names == null || names.contains(id.m_135815_());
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
