/* Stand-in for Forge's RegistryObject (host): a handle filled once its registry has been registered. */
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Only get, isPresent and getId exist here; Forge's RegistryObject also has Optional-like
 * ifPresent, map and orElse.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public boolean isPresent() { return value != null; }

    public ResourceLocation getId() { return id; }

    @SuppressWarnings("unchecked")
    void fill(Object registered) { this.value = (T) registered; }
}
