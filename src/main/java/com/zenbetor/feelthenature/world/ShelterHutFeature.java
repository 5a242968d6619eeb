/*
 * Places a small stone hut during world generation, in chunks that Builder.chosen picks on a grid
 * of CELL-chunk cells. The entry method tries up to eight random spots in the middle of a chosen
 * chunk. For each spot, tryAt checks the biome tag, the distance to the nearest tower and a level,
 * dry, leaf-free 9x9 footprint before it builds anything. All building goes through one Builder
 * with a random rotation, so every coordinate below is a local offset from the surface point. The
 * helpers rubble and polished derive the wall stones from the rock found under the site.
 */
package com.zenbetor.feelthenature.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.ForgeRegistries;

public class ShelterHutFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Biome tag that the surface biome of a site must carry; tryAt rejects any spot where the
     * biome at surface height lacks it.
     */
    static final TagKey<Biome> COUNTRY =
            TagKey.m_203882_(Registries.f_256952_,
                    new ResourceLocation("fts_feelthenature", "shelter_country"));

    /** Cell size, in chunks, of the grid from which one chunk per cell is chosen. */
    static final int CELL = 24;

    /** Search radius handed to the lookout locator when framing a map. */
    static final int MAP_CELLS = 2;

    /** No hut within this many blocks of a watchtower. */
    static final int CLEAR = 24;

    public ShelterHutFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        ChunkPos chunk = new ChunkPos(context.m_159777_());
        // The constant is the seed for the per-cell choice. A chunk that is not chosen returns
        // false here, before any random number is drawn.
        if (!Builder.chosen(level, chunk, CELL, 6166498L)) return false;

        // Up to eight random spots inside the chosen chunk.
        for (int attempt = 0; attempt < 8; attempt++) {
            // Offsets of 4 plus a draw below 8 put x and z at 4 to 11 within the chunk. The ±4
            // footprint then stays inside columns 0 to 15, since 4-4 is 0 and 11+4 is 15. The y of
            // 0 is a placeholder that tryAt replaces.
            BlockPos at = new BlockPos(
                    chunk.m_45604_() + 4 + random.m_188503_(8),
                    0,
                    chunk.m_45605_() + 4 + random.m_188503_(8));
            // The first spot that passes tryAt ends the search; eight failures leave the chunk
            // without a hut.
            if (tryAt(level, random, at)) return true;
        }
        return false;
    }

    /** Tests the site and, if it fits, builds the hut there. */
    private static boolean tryAt(WorldGenLevel level, RandomSource random, BlockPos origin) {
        // Surface height of the origin column, from the heightmap that ignores leaves; the
        // origin's own y is not used.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                origin.m_123341_(), origin.m_123343_()); // surface block
        if (!level.m_204166_(new BlockPos(origin.m_123341_(), y, origin.m_123343_()))
                .m_203656_(COUNTRY)) return false;
        if (LookoutTowerFeature.nearTower(level, origin.m_123341_(), origin.m_123343_(), CLEAR))
            return false;

        // The 9x9 footprint must be level within two blocks, free of leaves and dry.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                int h = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        origin.m_123341_() + dx, origin.m_123343_() + dz);
                // Allows at most two blocks of difference from the origin column: with y at 70, a
                // column at 72 passes and one at 73 fails.
                if (Math.abs(h - y) > 2) return false;
                // If the heightmap that counts leaves disagrees with the one that skips them,
                // leaves cover that column, so the site is dropped.
                if (level.m_6924_(Heightmap.Types.MOTION_BLOCKING,
                        origin.m_123341_() + dx, origin.m_123343_() + dz) != h)
                    return false;
                // Checks the fluid in the top block of each column; any non-empty fluid rejects
                // the site.
                if (!level.m_6425_(new BlockPos(
                        origin.m_123341_() + dx, h - 1, origin.m_123343_() + dz)).m_76178_())
                    return false;
            }
        }

        // The hut is built from the rock found under the site.
        BlockPos foot = new BlockPos(origin.m_123341_(), y, origin.m_123343_());
        // rockUnder may return null, which falls back to the same default block as the one
        // excluded rock type.
        BlockState rock = BoulderFeature.rockUnder(level, foot);
        if (rock == null || rock.m_60713_(Blocks.f_50069_)) rock = Blocks.f_50652_.m_49966_();
        // This swapped block is the one that rubble keeps as its own cobbled form and that
        // polished maps directly.
        if (rock.m_60713_(Blocks.f_152550_)) rock = Blocks.f_152551_.m_49966_(); // use the cobbled variant
        // Computed once so that all four corner stones match.
        BlockState corner = polished(rock);

        // The rotation is drawn once here. Every set, get and at call below goes through it, and
        // the facing of the framed map turns with the same value.
        Builder builder = new Builder(level, foot, Rotation.m_221990_(random));
        Builder.built("shelter", foot);

        // Clear a 9x9 area, eight blocks high.
        builder.clear(-4, 4, -4, 4, 8);

        // Floor: rock along the wall line, planks inside, rock filled down below.
        for (int x = -3; x <= 3; x++)
            for (int z = -2; z <= 2; z++) {
                // The shell spans x -3 to 3 and z -2 to 2. The ring where |x| is 3 or |z| is 2 is
                // the wall line and gets rock; the inner 5 by 3 gets planks.
                boolean wall = Math.abs(x) == 3 || Math.abs(z) == 2;
                builder.set(x, -1, z, wall ? rock : Blocks.f_50741_.m_49966_());
                builder.fillDown(x, -2, z, rock); // no stilts over sloping ground
            }

        // Walls: three courses of rubble with polished corner stones.
        for (int yy = 0; yy <= 2; yy++)
            for (int x = -3; x <= 3; x++)
                for (int z = -2; z <= 2; z++) {
                    // Only the ring is walled. The door and window cells are overwritten
                    // afterwards, so these calls must come first.
                    if (Math.abs(x) != 3 && Math.abs(z) != 2) continue;
                    // True only at the four cells where both |x| is 3 and |z| is 2.
                    boolean quoin = Math.abs(x) == 3 && Math.abs(z) == 2;
                    builder.set(x, yy, z, quoin ? corner : rubble(rock, random));
                }

        // Door in the south wall.
        BlockState door = Blocks.f_50484_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.NORTH);
        // Each door half is set on its own, the lower at y 0 and the upper at y 1, with the same
        // facing.
        builder.set(0, 0, 2, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
        builder.set(0, 1, 2, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));

        // Windows in the end walls.
        builder.set(-3, 1, 0, Blocks.f_50185_.m_49966_());
        builder.set(3, 1, 0, Blocks.f_50185_.m_49966_());

        // A fourth rubble course along the long walls, under the eaves.
        for (int x = -3; x <= 3; x++) {
            // Only the long walls at z ±2 get a course at y 3; the end walls at that height become
            // the plank gables.
            builder.set(x, 3, -2, rubble(rock, random));
            builder.set(x, 3, 2, rubble(rock, random));
        }

        // Roof: plank gable ends, then stair slopes and a slab ridge.
        for (int risers = 0; risers <= 2; risers++)
            for (int z = -2 + risers; z <= 2 - risers; z++) {
                if (risers == 0 && Math.abs(z) == 2) continue; // the eaves course already fills these
                // At height 3 plus risers, the gable spans z from -2+risers to 2-risers. It
                // narrows to z -1..1 at y 3 and 4, and to z 0 alone at y 5.
                builder.set(-3, 3 + risers, z, Blocks.f_50741_.m_49966_());
                builder.set(3, 3 + risers, z, Blocks.f_50741_.m_49966_());
            }
        for (int x = -4; x <= 4; x++)
            for (int r = 0; r <= 2; r++) {
                // Each stair course steps one up and one in. With r at 0 the stairs sit at y 3 and
                // z ±3, just outside the walls; with r at 2 they reach y 5 and z ±1, leaving z 0
                // for the ridge slab at y 6. Because x runs -4 to 4, the roof overhangs each end
                // wall by one block.
                builder.set(x, 3 + r, -3 + r,
                        Blocks.f_50373_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH));
                builder.set(x, 3 + r, 3 - r,
                        Blocks.f_50373_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH));
            }
        for (int x = -4; x <= 4; x++) // ridge slabs
            builder.set(x, 6, 0, Blocks.f_50403_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.BOTTOM));

        // Furnishings: hearth with chimney, bed, workbench, loot barrel and a hanging lantern.
        builder.set(-2, 0, -1, Blocks.f_50094_.m_49966_()
                .m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.SOUTH));
        LookoutTowerFeature.chimney(builder, -2, 1, -1, 6);
        BlockState bed = Blocks.f_50026_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH);
        // The head lies at z -1 and the foot at z 0, matching the north facing set above.
        builder.set(2, 0, -1, bed.m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        builder.set(2, 0, 0, bed.m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        builder.set(-2, 0, 1, Blocks.f_50091_.m_49966_());
        // The barrel is filled from the LOOT table.
        builder.barrel(-1, 0, -1, LOOT, random);
        builder.set(0, 5, 0, Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true));

        // A map to the nearest lookout, framed on the back wall facing the door.
        LookoutTowerFeature.Found lookout = LookoutTowerFeature.locate(level.m_6018_(), foot, MAP_CELLS);
        // The frame is only added when a lookout is found within MAP_CELLS; otherwise the hut has
        // no map.
        if (lookout != null) {
            // The frame hangs in the interior cell in front of the north wall. Its facing is
            // rotated with the same Rotation as the blocks, so it still faces the door.
            ItemFrame frame = new ItemFrame(level.m_6018_(),
                    builder.at(0, 1, -1).m_7949_(),
                    builder.rotation.m_55954_(Direction.SOUTH));
            frame.m_31789_(LookoutMapItem.to(
                    lookout.foot().m_123341_(), lookout.foot().m_123343_()), false);
            // The frame is added as an entity straight to the level, not through the builder.
            level.m_7967_(frame);
        }

        // A log pile against the west wall, where the ground holds it.
        BlockState logs = Blocks.f_50000_.m_49966_()
                .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z);
        for (int z = -1; z <= 1; z++) {
            // A cell is only filled if it is empty and the block below passes the solidity test,
            // so no log hangs over a drop.
            if (!builder.get(-4, 0, z).m_60795_()) continue;
            if (!builder.get(-4, -1, z).m_60804_(level, builder.m)) continue;
            builder.set(-4, 0, z, logs);
            // A second log goes only at z -1 and 0, each on a coin flip, so the pile is at most
            // two high and single at z 1.
            if (z != 1 && random.m_188499_()) builder.set(-4, 1, z, logs);
        }
        // A partly filled cauldron outside the door wall, where there is room.
        if (builder.get(1, 0, 3).m_60795_() && builder.get(1, -1, 3).m_60804_(level, builder.m))
            builder.set(1, 0, 3, Blocks.f_152476_.m_49966_()
                    .m_61124_(LayeredCauldronBlock.f_153514_, 1 + random.m_188503_(3)));

        // Called once, after the last block is placed.
        builder.join();
        return true;
    }

    /**
     * Loot table passed to the barrel in tryAt.
     */
    static final ResourceLocation LOOT =
            new ResourceLocation("fts_feelthenature", "chests/shelter");

    /** A random wall stone: sometimes mossy, sometimes the raw rock, otherwise its cobbled form. */
    static BlockState rubble(BlockState rock, RandomSource random) {
        // One float splits three ways. Below 0.15 gives the fixed mossy block, 0.15 to 0.30 gives
        // the raw rock, and anything higher gives the cobbled form, for example r of 0.2 returns
        // rock itself. The swapped rock is its own cobbled form.
        float r = random.m_188501_();
        if (r < 0.15f) return Blocks.f_50079_.m_49966_();
        if (r < 0.30f) return rock;
        return rock.m_60713_(Blocks.f_152551_) ? rock : Blocks.f_50652_.m_49966_();
    }

    /** The polished variant of the rock, looked up by id, with a fixed fallback. */
    static BlockState polished(BlockState rock) {
        // The swapped rock maps straight to a fixed polished block.
        if (rock.m_60713_(Blocks.f_152551_)) return Blocks.f_152555_.m_49966_();
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(rock.m_60734_());
        // Builds the id "polished_" plus the path in the same namespace; for example,
        // minecraft:andesite would look up minecraft:polished_andesite. The default cobbled block
        // is excluded and goes to the fallback.
        if (key != null && !rock.m_60713_(Blocks.f_50652_)) {
            Block block = ForgeRegistries.BLOCKS.getValue(
                    new ResourceLocation(key.m_135827_(), "polished_" + key.m_135815_()));
            // Both null and air count as no match, so an id with no block registered falls
            // through.
            if (block != null && block != Blocks.f_50016_) return block.m_49966_();
        }
        return Blocks.f_50222_.m_49966_(); // fallback
    }

}
