/* Stand-in for Minecraft's HolderSet (host): a list of holders, or the members of a tag. */
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    boolean m_203333_(Holder<T> holder);

    static <T> HolderSet<T> direct(List<Holder<T>> holders) {
        return new HolderSet<>() {
            @Override public boolean m_203333_(Holder<T> holder) {
                return holder.m_203543_().map(k -> holders.stream().anyMatch(h -> h.m_203373_(k.m_135782_())))
                        .orElse(holders.contains(holder));
            }

            @Override public Iterator<Holder<T>> iterator() { return holders.iterator(); }

            @Override public String toString() { return holders.toString(); }
        };
    }

    static <T> HolderSet<T> named(Registry<T> registry, TagKey<T> tag) {
        return new HolderSet<>() {
            @Override public boolean m_203333_(Holder<T> holder) { return holder.m_203656_(tag); }

            @Override public Iterator<Holder<T>> iterator() {
                return registry.keySet().stream().map(id -> (Holder<T>) registry.getHolder(id).get())
                        .filter(h -> h.m_203656_(tag)).iterator();
            }

            @Override public String toString() { return "#" + tag.f_203868_(); }
        };
    }

    /** A set in data: "#tag", one id, or a list of ids, each looked up in the registry. */
    static <T> Codec<HolderSet<T>> codec(ResourceKey<? extends Registry<T>> key) {
        return Codec.of(new Codec.Decoder<>() {
            @Override public <D> DataResult<HolderSet<T>> parse(DynamicOps<D> ops, D input) {
                Registry<T> registry = BuiltInRegistries.registry(key);
                DataResult<String> one = ops.getStringValue(input);
                if (one.result().isPresent() && one.result().get().startsWith("#"))
                    return DataResult.success(named(registry, new TagKey<>(key, new ResourceLocation(one.result().get().substring(1)))));
                DataResult<List<String>> ids = one.result().isPresent() ? one.map(List::of) : Codec.STRING.listOf().parse(ops, input);
                return ids.flatMap(list -> {
                    List<Holder<T>> holders = new ArrayList<>();
                    for (String id : list) {
                        var h = registry.getHolder(new ResourceLocation(id));
                        if (h.isEmpty()) return DataResult.error(() -> "Unknown registry key in " + key + ": " + id);
                        holders.add(h.get());
                    }
                    return DataResult.success(direct(holders));
                });
            }
        }, new Codec.Encoder<>() {
            @Override public <D> DataResult<D> encodeStart(DynamicOps<D> ops, HolderSet<T> value) {
                List<D> ids = new ArrayList<>();
                // A tag set is written as its current member ids; Minecraft writes it back as the
                // "#tag" string.
                for (Holder<T> h : value) h.m_203543_().ifPresent(k -> ids.add(ops.createString(k.m_135782_().toString())));
                return DataResult.success(ops.createList(ids));
            }
        });
    }
}
