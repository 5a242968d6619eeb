/* Stand-in for Minecraft's SoundEvent (host): a sound by its id. */
package net.minecraft.sounds;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvent {
    /**
     * Reads only a bare id, whereas the game's codec also accepts an inline sound definition.
     */
    public static final Codec<SoundEvent> CODEC = ResourceLocation.CODEC.xmap(SoundEvent::m_262824_, SoundEvent::m_11660_);

    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); }

    public ResourceLocation m_11660_() { return location; }

    @Override public String toString() { return location.toString(); }
}
