/* Stand-in for Minecraft's Holder (host): a registered value with its id and tags. */
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();

    boolean m_203656_(TagKey<T> tag);

    boolean m_203373_(ResourceLocation id);

    Optional<ResourceKey<T>> m_203543_();

    static <T> Holder<T> m_205709_(T value) {
        return new Holder<>() {
            @Override public T m_203334_() { return value; }
            @Override public boolean m_203656_(TagKey<T> tag) { return false; }
            @Override public boolean m_203373_(ResourceLocation id) { return false; }
            @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
        };
    }

    final class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> registry, ResourceKey<T> key, T value) {
            this.registry = registry;
            this.key = key;
            this.value = value;
        }

        @Override public T m_203334_() { return value; }

        /**
         * Asks the registry, which reads tag files when first needed; Minecraft checks the tags
         * bound to the holder when data loads.
         */
        @Override public boolean m_203656_(TagKey<T> tag) { return registry.isInTag(tag, key.m_135782_()); }

        @Override public boolean m_203373_(ResourceLocation id) { return key.m_135782_().equals(id); }

        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        @Override public String toString() { return "Reference{" + key.m_135782_() + "}"; }
    }
}
