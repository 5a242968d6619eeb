package com.zenbetor.feelthenature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbetor.feelthenature.world.ModItems;
import com.zenbetor.feelthenature.world.ModParticles;
import com.zenbetor.feelthenature.world.ModRegistries;
import com.zenbetor.feelthenature.world.ModSounds;

import host.Forge;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void constructingTheModRegistersItsConfigAndEntries() {
        Forge forge = Forge.load(Dist.CLIENT);
        assertTrue(forge.mods.get(FeelTheNature.MODID) instanceof FeelTheNature);
        assertTrue(ModLoadingContext.get().configs().stream()
                .anyMatch(c -> c.type() == ModConfig.Type.CLIENT && c.spec() == ClientConfig.SPEC));
        assertEquals(id("basalt_columns"), ModRegistries.BASALT_COLUMNS.getId());
        assertNotNull(ModRegistries.BASALT_COLUMNS.get());
        assertNotNull(ModRegistries.NEAR_VOLCANO.get());
        assertNotNull(ModRegistries.ATMOSPHERE.get());
        assertNotNull(ModItems.UMBRELLAS.get(net.minecraft.world.item.DyeColor.RED).get());
        assertNotNull(ModItems.UMBRELLA_DYE.get());
        assertNotNull(ModParticles.FALLING_LEAF.get());
        assertEquals(id("umbrella_snap"), ModSounds.UMBRELLA_SNAP.getId());
        assertNotNull(ModSounds.UMBRELLA_SNAP.get());
    }

    private static ResourceLocation id(String path) { return new ResourceLocation(FeelTheNature.MODID, path); }
}
