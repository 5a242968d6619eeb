package com.zenbetor.feelthenature.world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Forge;
import host.Main;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

class FeatureTest {
    private static ConfiguredFeature<?, ?> feature(String id) {
        return BuiltInRegistries.registry(Registries.f_256911_).m_7745_(new ResourceLocation("fts_feelthenature", id));
    }

    @Test
    void fallenLogIsLaidOnGroundAndRefusedInTheAir() {
        ServerLevel level = Main.startWorld(Forge.load(Dist.CLIENT));
        BlockPos ground = new BlockPos(296, Main.ground(296, 104), 104);
        assertTrue(feature("fallen_log").m_224953_(level, level.m_7726_().m_8481_(), RandomSource.m_216335_(1), ground));
        assertTrue(level.placed().values().stream().anyMatch(s -> s.m_60734_() == net.minecraft.world.level.block.Blocks.OAK_LOG));
        int before = level.placed().size();
        assertFalse(feature("fallen_log").m_224953_(level, level.m_7726_().m_8481_(), RandomSource.m_216335_(1), ground.m_6630_(20)));
        assertTrue(level.placed().size() == before);
    }
}
