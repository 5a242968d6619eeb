/* Stand-in for Forge's PlaySoundEvent (host): posted on the FORGE bus before a sound plays; setting it to null silences it. */
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

public class PlaySoundEvent extends Event {
    private final SoundInstance original;
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.original = sound;
        this.sound = sound;
    }

    public SoundInstance getOriginalSound() { return original; }

    public SoundInstance getSound() { return sound; }

    public void setSound(SoundInstance sound) { this.sound = sound; }
}
