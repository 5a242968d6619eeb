package com.zenbetor.feelthenature.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Forge;
import host.Main;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FeatureTest {
    private static ConfiguredFeature<?, ?> feature(String id) {
        return BuiltInRegistries.registry(Registries.f_256911_).m_7745_(new ResourceLocation("fts_feelthenature", id));
    }

    /** Each feature, placed from its configured feature near ground it needs, lays the block its rules are built around. */
    @ParameterizedTest
    @CsvSource({"fallen_log, oak_log", "boulder, stone", "riparian, tall_grass", "lookout_tower, stripped_spruce_log",
            "view_bench, spruce_stairs", "shelter_hut, cobblestone", "bird_hide, spruce_slab", "flag_tree, spruce_leaves",
            "trail, dirt_path", "rescue_sign, spruce_wall_sign", "snow_patch, snow", "basalt_columns, basalt"})
    void featurePlacesItsBlocks(String id, String block) {
        ServerLevel level = Main.startWorld(Forge.load(Dist.CLIENT));
        if (id.equals("trail") || id.equals("rescue_sign")) Main.placeFeature(level, "lookout_tower");
        if (id.equals("rescue_sign")) Main.placeFeature(level, "trail");
        Map<String, Integer> placed = Main.placeFeature(level, id);
        assertNotNull(placed, id + " placed nowhere");
        assertTrue(placed.getOrDefault(block, 0) > 0, id + " placed " + placed);
    }

    @Test
    void unsuitableSitesAreRefusedWithNothingPlaced() {
        Forge forge = Forge.load(Dist.CLIENT);
        ServerLevel level = Main.startWorld(forge);
        BlockPos ground = new BlockPos(296, Main.ground(296, 104), 104);
        assertTrue(feature("fallen_log").m_224953_(level, level.m_7726_().m_8481_(), RandomSource.m_216335_(1), ground));
        int before = level.placed().size();
        assertFalse(feature("fallen_log").m_224953_(level, level.m_7726_().m_8481_(), RandomSource.m_216335_(1), ground.m_6630_(20)));
        assertEquals(before, level.placed().size());
        // Outside a geology world there are no lakes to watch from.
        ServerLevel plain = forge.startServer(Main::ground, 63, (x, y, z) -> Main.biome(x, z), 1L);
        assertFalse(feature("bird_hide").m_224953_(plain, plain.m_7726_().m_8481_(), RandomSource.m_216335_(1),
                new BlockPos(280, Main.ground(280, 232), 232)));
        assertTrue(plain.placed().isEmpty());
    }

    /** Counts the positions a placed feature's filter of the given type keeps at (x, z). */
    private static long kept(ServerLevel level, String placed, Class<?> filter, int x, int z) {
        PlacementModifier m = BuiltInRegistries.registry(Registries.f_256988_).m_7745_(new ResourceLocation("fts_feelthenature", placed))
                .placement().stream().filter(filter::isInstance).findFirst().orElseThrow();
        return m.m_226386_(new PlacementContext(level, level.m_7726_().m_8481_()), RandomSource.m_216335_(1),
                new BlockPos(x, 70, z)).count();
    }

    @Test
    void placementFiltersKeepAndDropAsTheGeologySays() {
        ServerLevel level = Main.startWorld(Forge.load(Dist.CLIENT));
        assertEquals(1, kept(level, "boulder", GeologyRoleFilter.class, 100, 100));
        assertEquals(0, kept(level, "boulder", GeologyRoleFilter.class, -500, 0), "boulders stay off the sea floor");
        assertEquals(1, kept(level, "basalt_columns", NearVolcanoFilter.class, -690, 600), "within the radius padded by a chunk");
        assertEquals(0, kept(level, "basalt_columns", NearVolcanoFilter.class, 0, 0));
    }
}
