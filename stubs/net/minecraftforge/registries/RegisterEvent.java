/* Stand-in for Forge's RegisterEvent (host): fired on the mod bus once per registry, to fill it. */
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;

    public RegisterEvent(ResourceKey<? extends Registry<?>> key) { this.key = key; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return key; }

    /** Registers one entry, when this event is for the given registry. */
    public <T> void register(ResourceKey<? extends Registry<T>> registry, ResourceLocation id, Supplier<T> value) {
        if (registry != key) return;
        MappedRegistry<T> target = BuiltInRegistries.registry(registry);
        target.register(id, value.get());
    }
}
