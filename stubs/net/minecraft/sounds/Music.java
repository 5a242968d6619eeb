/* Stand-in for Minecraft's Music (host): a background track and how often it plays. */
package net.minecraft.sounds;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * The sound is held as a plain event here, whereas the game's Music holds a registry holder for
 * it.
 */
public record Music(SoundEvent event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
    public static final Codec<Music> f_11620_ = RecordCodecBuilder.create(i -> i.group(
            SoundEvent.CODEC.fieldOf("sound").forGetter(Music::event),
            Codec.INT.fieldOf("min_delay").forGetter(Music::minDelay),
            Codec.INT.fieldOf("max_delay").forGetter(Music::maxDelay),
            Codec.BOOL.fieldOf("replace_current_music").forGetter(Music::replaceCurrentMusic)
    ).apply(i, Music::new));
}
