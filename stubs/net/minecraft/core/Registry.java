/* Stand-in for Minecraft's Registry (host): ids to values and back. */
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    /** The value under an id, or null (or the default value of a defaulted registry). */
    T m_7745_(ResourceLocation id);

    ResourceLocation m_7981_(T value);

    ResourceKey<? extends Registry<T>> key();

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    Holder<T> wrap(T value);

    boolean isInTag(TagKey<T> tag, ResourceLocation id);

    Set<ResourceLocation> keySet();
}
