/*
 * Places a small plank hide beside a lake during world generation, only in worlds GeologyBridge
 * accepts. It tries up to 16 random origins in the chunk, and for each one tryAt rejects it if it
 * is near a lookout tower or inside a lake, or if the 7x7 patch is not flat, free of leaves and
 * dry. It also rejects an origin with no lake water 3 to 7 blocks away along a cardinal axis. For
 * the first origin that passes, it records the build and turns a Builder so that local north faces
 * the water. build then lays every block through that Builder in local coordinates, and join runs
 * last.
 */
package com.zenbetor.feelthenature.world;

import com.zenbetor.feelthenature.GeologyBridge;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A small plank bird hide on flat dry ground near a lake, with a slit under a trap-door awning
 * facing the water and a door at the back.
 */
public class BirdHideFeature extends Feature<NoneFeatureConfiguration> {

    public BirdHideFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        // Other worlds get nothing placed.
        if (!GeologyBridge.isGeologyWorld(level.m_6018_())) return false;
        RandomSource random = context.m_225041_();
        // Clearing the low four bits rounds down to the chunk corner, e.g. 37 becomes 32 and -5
        // becomes -16.
        int x0 = context.m_159777_().m_123341_() & ~15;
        int z0 = context.m_159777_().m_123343_() & ~15;
        for (int t = 0; t < 16; t++) {
            // Origins fall 2 to 13 blocks into the chunk on each axis.
            BlockPos origin = new BlockPos(x0 + 2 + random.m_188503_(12), 0, z0 + 2 + random.m_188503_(12));
            if (tryAt(level, origin, random)) return true;
        }
        return false;
    }

    private static boolean tryAt(WorldGenLevel level, BlockPos origin, RandomSource random) {
        // Keeps hides at least 24 blocks from a lookout tower.
        if (LookoutTowerFeature.nearTower(level, origin.m_123341_(), origin.m_123343_(), 24)) return false;
        GeologyBridge.River here = GeologyBridge.river(origin.m_123341_(), origin.m_123343_(), 1.0);
        if (here != null && here.lake()) return false;
        int y = height(level, origin.m_123341_(), origin.m_123343_());
        // Across the 7x7 patch each height must be within 1 of the centre. The leaf-counting
        // heightmap must match, so no leaves overhang, and the top block must hold no fluid.
        for (int ox = -3; ox <= 3; ox++)
            for (int oz = -3; oz <= 3; oz++) {
                int h = height(level, origin.m_123341_() + ox, origin.m_123343_() + oz);
                if (Math.abs(h - y) > 1) return false;
                if (level.m_6924_(Heightmap.Types.MOTION_BLOCKING, origin.m_123341_() + ox, origin.m_123343_() + oz) != h) return false;
                if (!level.m_6425_(new BlockPos(origin.m_123341_() + ox, h - 1, origin.m_123343_() + oz)).m_76178_()) return false;
            }
        Direction towardWater = null;
        // Rings grow outward from 3 to 7 and all four directions are tried at each radius, so the
        // nearest lake wins. A tie at one radius goes to the first direction in iteration order.
        for (int r = 3; r <= 7 && towardWater == null; r++) {
            for (Direction d : Direction.Plane.HORIZONTAL) {
                int qx = origin.m_123341_() + d.m_122429_() * r;
                int qz = origin.m_123343_() + d.m_122431_() * r;
                GeologyBridge.River there = GeologyBridge.river(qx, qz, 1.0);
                if (there != null && there.lake()
                        && level.m_6425_(new BlockPos(qx, height(level, qx, qz) - 1, qz)).m_205070_(FluidTags.f_13131_)) {
                    towardWater = d;
                    break;
                }
            }
        }
        if (towardWater == null) return false;
        // Local north is turned onto the water, e.g. water to the east gives clockwise 90.
        Rotation rotation = switch (towardWater) {
            case EAST -> Rotation.CLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
        // Local y 0 is the first free block above the origin's surface, so the floor at -1
        // replaces the surface block.
        Builder builder = new Builder(level, new BlockPos(origin.m_123341_(), y, origin.m_123343_()), rotation);
        // Recorded before any block is laid.
        Builder.built("bird_hide", origin);
        build(builder, random);
        builder.join();
        return true;
    }

    private static void build(Builder b, RandomSource random) {
        BlockState plank = Blocks.f_50741_.m_49966_();
        BlockState post = Blocks.f_50000_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
        b.clear(-3, 3, -2, 2, 4);
        for (int x = -2; x <= 2; x++)
            for (int z = -1; z <= 1; z++) {
                // The floor spans x -2 to 2 and z -1 to 1, with the fill starting one lower.
                b.set(x, -1, z, plank);
                b.fillDown(x, -2, z, Blocks.f_50493_.m_49966_()); // fill beneath the floor
            }
        for (int y = 0; y <= 2; y++)
            for (int x = -2; x <= 2; x++)
                for (int z = -1; z <= 1; z++) {
                    // Walls form the ring of that 5 by 3 floor, with posts at the four corners.
                    boolean corner = Math.abs(x) == 2 && Math.abs(z) == 1;
                    boolean wall = Math.abs(x) == 2 || Math.abs(z) == 1;
                    if (!wall) continue;
                    // The slit runs along the front wall (z -1) at y 1, leaving the corner posts
                    // in place.
                    if (z == -1 && y == 1 && Math.abs(x) <= 1) continue; // viewing slit
                    b.set(x, y, z, corner ? post : plank);
                }
        for (int x = -1; x <= 1; x++) {
            // The awning hangs one block out in front, at the top of the slit wall.
            b.set(x, 2, -2, Blocks.f_50217_.m_49966_().m_61124_(TrapDoorBlock.f_57515_, Half.TOP).m_61124_(TrapDoorBlock.f_54117_, Direction.NORTH));
        }
        // The door stands in the middle of the back wall (z 1).
        BlockState door = Blocks.f_50484_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.SOUTH);
        b.set(0, 0, 1, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
        b.set(0, 1, 1, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        // The roof at y 3 overhangs the walls by one block on each side.
        for (int x = -3; x <= 3; x++)
            for (int z = -2; z <= 2; z++) b.set(x, 3, z, Blocks.f_50399_.m_49966_());
        for (int x = -1; x <= 1; x++)
            b.set(x, 0, 0, Blocks.f_50269_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH));
        // The lantern hangs from the roof over the centre.
        b.set(0, 2, 0, Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
        for (int ox = -3; ox <= 3; ox++)
            for (int oz = -2; oz <= 3; oz++) {
                // The footprint and the front row are skipped, and each other spot gets a plant
                // half the time.
                if (Math.abs(ox) <= 2 && oz >= -1 && oz <= 1) continue;
                if (oz == -2 || random.m_188501_() > 0.50f) continue;
                // A plant needs two free blocks and a block from the soil tag below it.
                if (!b.get(ox, 0, oz).m_60795_() || !b.get(ox, 1, oz).m_60795_()) continue;
                if (!b.get(ox, -1, oz).m_204336_(BlockTags.f_144274_)) continue;
                DoublePlantBlock.m_153173_(b.level, Blocks.f_50359_.m_49966_(), b.at(ox, 0, oz).m_7949_(), 2);
            }
    }

    private static int height(WorldGenLevel level, int x, int z) {
        // This heightmap ignores leaves, so foliage does not raise the read.
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }
}
