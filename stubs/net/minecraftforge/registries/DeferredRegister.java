/* Stand-in for Forge's DeferredRegister (host): entries registered when the mod bus fires RegisterEvent. */
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seen;

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    /**
     * Forge rejects a name that is already registered; this stub keeps both entries, since handles
     * are distinct keys.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seen) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        RegistryObject<I> handle = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(handle, sup);
        return handle;
    }

    /**
     * Unlike Forge, calling this twice does not throw; each call adds another listener, so every
     * entry would be registered twice.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistryKey() != key) return;
            seen = true;
            entries.forEach((handle, sup) -> {
                event.register(key, handle.getId(), () -> (T) sup.get());
                handle.fill(BuiltInRegistries.registry(key).m_7745_(handle.getId()));
            });
        });
    }
}
