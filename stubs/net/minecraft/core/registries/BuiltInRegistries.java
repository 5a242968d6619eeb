/* Stand-in for Minecraft's BuiltInRegistries (host): every registry this host keeps, made on first use. */
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    private static final Map<ResourceKey<?>, MappedRegistry<?>> ALL = new ConcurrentHashMap<>();

    public static final MappedRegistry<Block> f_256975_ = registry(Registries.f_256747_);

    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        // Any key gets a new empty registry on first request, while the game's built-in registries
        // are fixed at startup.
        return (MappedRegistry<T>) ALL.computeIfAbsent(key, k -> {
            String path = key.m_135782_().m_135815_();
            ResourceLocation fallback = path.equals("block") || path.equals("item") || path.equals("fluid")
                    ? new ResourceLocation(path.equals("fluid") ? "empty" : "air") : null;
            return new MappedRegistry<>(key, fallback);
        });
    }
}
