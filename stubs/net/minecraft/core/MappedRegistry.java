/* Stand-in for Minecraft's MappedRegistry (host): a registry that holds what is registered, and its tags. */
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new HashMap<>();
    /** Tags the game itself defines, by tag id. */
    private final Map<ResourceLocation, Set<ResourceLocation>> builtInTags = new HashMap<>();
    /** Tags resolved from data packs (and the built-in ones), cached per tag id. */
    private final Map<ResourceLocation, Set<ResourceLocation>> resolved = new ConcurrentHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        // No freeze check here; Minecraft throws once its registry is frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        Holder.Reference<T> holder = new Holder.Reference<>(this, ResourceKey.m_135785_(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /** Adds entries to one of the game's own tags. */
    public void tag(ResourceLocation tag, ResourceLocation... ids) {
        Set<ResourceLocation> set = builtInTags.computeIfAbsent(tag, t -> new HashSet<>());
        for (ResourceLocation id : ids) set.add(id);
        resolved.remove(tag);
    }

    @Override public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> h = byId.get(id);
        if (h != null) return h.m_203334_();
        Holder.Reference<T> fallback = defaultId == null ? null : byId.get(defaultId);
        return fallback == null ? null : fallback.m_203334_();
    }

    @Override public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? (defaultId != null ? defaultId : null) : h.m_203543_().get().m_135782_();
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    @Override public Holder<T> wrap(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h : Holder.m_205709_(value);
    }

    @Override public Set<ResourceLocation> keySet() { return byId.keySet(); }

    @Override public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::m_203334_).iterator(); }

    @Override public boolean isInTag(TagKey<T> tag, ResourceLocation id) {
        return members(tag.f_203868_(), new HashSet<>()).contains(id);
    }

    /** The ids in a tag: the game's own entries plus every data pack file of that tag on the class path. */
    private Set<ResourceLocation> members(ResourceLocation tag, Set<ResourceLocation> visiting) {
        // Read from the class path on first use and then cached; Minecraft binds all tags when
        // data loads.
        Set<ResourceLocation> known = resolved.get(tag);
        if (known != null) return known;
        if (!visiting.add(tag)) return Set.of();
        Set<ResourceLocation> out = new HashSet<>(builtInTags.getOrDefault(tag, Set.of()));
        String path = "data/" + tag.m_135827_() + "/tags/" + folder() + "/" + tag.m_135815_() + ".json";
        try {
            Enumeration<URL> files = MappedRegistry.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (Reader r = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    // Entries from every file of the tag are added together and "replace" is
                    // ignored; Minecraft lets a later file with "replace": true discard earlier
                    // ones.
                    for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values")) {
                        // Takes an object's id whatever its "required" flag says; Minecraft drops
                        // an optional id that is not registered.
                        String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (entry.startsWith("#")) out.addAll(members(new ResourceLocation(entry.substring(1)), visiting));
                        else out.add(new ResourceLocation(entry));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read tag " + path, e);
        }
        visiting.remove(tag);
        resolved.put(tag, out);
        return out;
    }

    /** The data pack folder of this registry's tags. */
    private String folder() {
        String p = key.m_135782_().m_135815_();
        return switch (p) {
            case "block" -> "blocks";
            case "item" -> "items";
            case "fluid" -> "fluids";
            // Minecraft also pluralises entity_type and game_event here; this stub does not.
            default -> p;
        };
    }
}
