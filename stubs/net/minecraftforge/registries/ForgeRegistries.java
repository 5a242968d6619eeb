/* Stand-in for Forge's ForgeRegistries (host): the block and item registries and Forge's own keys. */
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.world.BiomeModifier;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    static {
        // The game's own blocks and items are registered before any lookup.
        net.minecraft.world.level.block.Blocks.bootstrap();
        net.minecraft.world.item.Items.bootstrap();
    }

    public static final IForgeRegistry<Block> BLOCKS = wrap(Registries.f_256747_);
    public static final IForgeRegistry<Item> ITEMS = wrap(Registries.f_256913_);

    /**
     * The wrapper has only three lookups, each passed straight to the game's registry; Forge's
     * IForgeRegistry also has register, getValues and more.
     */
    private static <V> IForgeRegistry<V> wrap(ResourceKey<Registry<V>> key) {
        MappedRegistry<V> registry = BuiltInRegistries.registry(key);
        return new IForgeRegistry<>() {
            @Override public V getValue(ResourceLocation id) { return registry.m_7745_(id); }

            @Override public boolean containsKey(ResourceLocation id) { return registry.containsKey(id); }

            @Override public ResourceLocation getKey(V value) { return registry.m_7981_(value); }
        };
    }

    public static final class Keys {
        private Keys() {}

        public static final ResourceKey<Registry<Codec<? extends BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "biome_modifier_serializers"));
    }
}
