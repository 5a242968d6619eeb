/*
 * The example start (host): does Forge's part for a client with its integrated server. It loads
 * the mod, prints what got registered, then starts a server on a small stand-in world.
 */
package host;

import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.Registry;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {
    private Main() {}

    public static void main(String[] args) {
        Forge forge = Forge.load(Dist.CLIENT);
        System.out.println("Mods loaded: " + ModList.get().mods().stream().sorted().toList());
        ModLoadingContext.get().configs().forEach(c -> System.out.println("Config: " + c.type() + " of " + c.modId()));
        for (ResourceKey<? extends Registry<?>> key : java.util.List.of(Registries.f_256833_, Registries.f_256843_,
                ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, Registries.f_256913_, Registries.f_256764_,
                Registries.f_256890_, Registries.f_256840_))
            System.out.println("Registered " + key.m_135782_() + ": " + modIds(key));
        forge.subscribers.forEach((c, bus) -> System.out.println("Subscriber on " + bus + ": " + c.getName()));
        forge.tabs.forEach((tab, items) -> System.out.println("Creative tab " + tab.m_135782_() + ": " + items.size() + " items"));
        forge.data.forEach((kind, ids) -> System.out.println("Data " + kind + ": "
                + ids.stream().map(Object::toString).collect(Collectors.joining(", "))));
    }

    /** The paths of the mod's own entries in a registry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static java.util.List<String> modIds(ResourceKey<? extends Registry<?>> key) {
        return BuiltInRegistries.registry((ResourceKey) key).keySet().stream()
                .filter(id -> ((ResourceLocation) id).m_135827_().equals("fts_feelthenature"))
                .map(id -> ((ResourceLocation) id).m_135815_()).toList();
    }
}
