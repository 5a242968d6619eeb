/*
 * Wraps a world-generation level, an origin and a rotation so structure code can place blocks by
 * local blueprint offsets. Every position goes through at, which turns the offset by the rotation
 * and writes the result into the shared mutable position m. Most read and write helpers then act
 * on m right after that call. Walls and panes written by set are queued in joints, and join must
 * be called once the blocks around them are down to reconnect them. Static helpers pick one chunk
 * per grid cell for a structure, test for vegetation and check whether geology blocks are
 * registered.
 */
package com.zenbetor.feelthenature.world;

import com.zenbetor.feelthenature.FeelTheNature;
import com.zenbetor.feelthenature.dev.TestCommands;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Helper for building structures: turns local grid coordinates into world positions
 * through the piece's rotation and writes blocks into the level.
 */
final class Builder
{
    final WorldGenLevel level;
    final BlockPos origin;
    final Rotation rotation;

    /**
     * Shared scratch position. at returns this same object and overwrites it on every call, so a
     * returned position stays valid only until the next at. Any method that calls at and then uses
     * m depends on that order.
     */
    final BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

    /**
     * No checks are made. origin is the blueprint's (0, 0, 0), and y offsets are added without
     * rotation.
     */
    Builder(WorldGenLevel level, BlockPos origin, Rotation rotation)
    {
        this.level = level;
        this.origin = origin;
        this.rotation = rotation;
    }

    // --- STRUCTURE MATH -------------------------------------------------------------

    /**
     * Splits the chunk grid into cells of {@code cell} by {@code cell} chunks and picks one
     * chunk per cell from a hash of the world seed, the salt and the cell coordinates.
     * True only for that picked chunk.
     */
    static boolean chosen(WorldGenLevel level, ChunkPos chunk, int cell, long salt)
    {
        // floorDiv keeps negative chunks in the correct cell. With cell 8, chunk x -1 falls in
        // cell -1, not 0.
        int cx = Math.floorDiv(chunk.f_45578_, cell);
        int cz = Math.floorDiv(chunk.f_45579_, cell);
        // Seed, salt and cell coordinates are mixed into one long, so another salt gives another
        // structure its own pick in the same cell. The shifts and the multiply that follow
        // scramble the bits.
        long h = level.m_7328_() ^ salt ^ ((long) cx * 341873128712L) ^ ((long) cz * 132897987541L);
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 33;
        // px comes from the low bits of h and pz from the bits above 20, so one hash gives both.
        // floorMod keeps each in 0..cell-1 even when h is negative.
        int px = Math.floorMod(h, cell);
        int pz = Math.floorMod(h >>> 20, cell);
        // Example: with cell 4, chunk x 5 gives cx 1. If px is 1, the picked x is 1*4+1 = 5, so
        // the x test passes for this chunk.
        return chunk.f_45578_ == cx * cell + px && chunk.f_45579_ == cz * cell + pz;
    }

    /** Build log, printed only while {@link TestCommands#ON} is set. */
    static void built(String what, BlockPos at)
    {
        if (TestCommands.ON)
        {
            FeelTheNature.LOGGER.info("BUILT {} at {} {} {}", what, at.m_123341_(), at.m_123342_(), at.m_123343_());
        }
    }

    // --- COORDINATES ----------------------------------------------------------------

    /** The world position of a local offset, rotated about the origin. y is up from the origin. */
    BlockPos at(int x, int y, int z)
    {
        // Example with CLOCKWISE_90: local (2, 0, 1) gives rx -1 and rz 2, so the block lands at
        // origin x-1, z+2. NONE and any other value take the default branch unchanged.
        int rx, rz;
        switch (rotation)
        {
            case CLOCKWISE_90 -> { rx = -z; rz = x; }
            case CLOCKWISE_180 -> { rx = -x; rz = -z; }
            case COUNTERCLOCKWISE_90 -> { rx = z; rz = -x; }
            default -> { rx = x; rz = z; }
        }
        // The result is m itself, so callers that keep the position must not hold it across
        // another at.
        return m.m_122178_(origin.m_123341_() + rx, origin.m_123342_() + y, origin.m_123343_() + rz);
    }

    BlockState get(int x, int y, int z)
    {
        // Reads through the same rotated mapping that set writes with.
        return level.m_8055_(at(x, y, z));
    }

    /**
     * Walls and panes placed so far. They are set without neighbor updates, so their
     * connections are wrong until {@link #join} recomputes them from their neighbors.
     */
    private final List<BlockPos> joints = new ArrayList<>();

    /**
     * The state is turned with the same rotation as its position, so facing blocks keep their
     * orientation relative to the piece.
     */
    void set(int x, int y, int z, BlockState state)
    {
        BlockState turned = state.rotate(level, at(x, y, z), rotation);
        // m still holds the position computed by at on the line above. Flag 2 means neighbors are
        // not updated here.
        level.m_7731_(m, turned, 2);
        if (turned.m_60734_() instanceof CrossCollisionBlock
                || turned.m_60734_() instanceof WallBlock)
        {
            // m itself would be rewritten by the next at, so it is not stored directly.
            joints.add(m.m_7949_());
        }
    }

    /** Reconnect every wall and pane placed so far to what its neighbors have become. */
    void join()
    {
        // Each queued position is read again. Anything that is no longer a wall or pane, because a
        // later write replaced it, is skipped.
        for (BlockPos pos : joints)
        {
            BlockState state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof CrossCollisionBlock)
                    && !(state.m_60734_() instanceof WallBlock))
            {
                continue;
            }
            // Each of the four horizontal sides updates the state against the neighbor's current
            // block. The combined result is written once.
            for (Direction dir : Direction.Plane.HORIZONTAL)
            {
                BlockPos neighbor = pos.m_121945_(dir);
                state = state.m_60728_(dir, level.m_8055_(neighbor), level, pos, neighbor);
            }
            level.m_7731_(pos, state, 2);
        }
        // Clearing the list lets the same builder be reused for the next batch. A position queued
        // twice is simply processed twice.
        joints.clear();
    }

    /** Place only into air. */
    void setIfAir(int x, int y, int z, BlockState state)
    {
        // The test reads at the rotated position, and set computes that same position again.
        if (level.m_8055_(at(x, y, z)).m_60795_())
        {
            set(x, y, z, state);
        }
    }

    /** Clear a square of radius {@code r} around the origin to air, from y 0 up to {@code height}. */
    void clear(int r, int height)
    {
        // Example: r 2 clears a 5 by 5 square, with x and z running from -2 to 2, across height+1
        // layers.
        clear(-r, r, -r, r, height);
    }

    /** Clear every non-air block in the box to air, from y 0 up to {@code height}. */
    void clear(int x0, int x1, int z0, int z1, int height)
    {
        for (int x = x0; x <= x1; x++)
        {
            for (int z = z0; z <= z1; z++)
            {
                for (int y = 0; y <= height; y++)
                {
                    // Air is skipped so empty cells get no write. The write goes to m, which the
                    // test has just set.
                    if (!level.m_8055_(at(x, y, z)).m_60795_())
                    {
                        level.m_7731_(m, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    /** Clear every growth block in a square footprint, from y 0 up to {@code height}. */
    void clearGrowth(int r, int height)
    {
        for (int x = -r; x <= r; x++)
        {
            for (int z = -r; z <= r; z++)
            {
                for (int y = 0; y <= height; y++)
                {
                    BlockState state = level.m_8055_(at(x, y, z));
                    // The square and the y range are both inclusive. Only states that growth
                    // accepts are removed, and everything else stays.
                    if (!state.m_60795_() && growth(state))
                    {
                        level.m_7731_(m, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    /** Vegetation without fluid that should give way to a build. */
    static boolean growth(BlockState state)
    {
        // A state carrying any fluid never counts as growth, so clearing growth leaves it in
        // place.
        if (!state.m_60819_().m_76178_())
        {
            return false;
        }
        return state.m_204336_(BlockTags.f_13106_)
                || state.m_204336_(BlockTags.f_13035_)
                || state.m_204336_(BlockTags.f_278411_)
                || state.m_204336_(BlockTags.f_13041_)
                || state.m_204336_(BlockTags.f_13104_)
                || state.m_60713_(Blocks.f_50125_)
                || state.m_60713_(Blocks.f_50072_)
                || state.m_60713_(Blocks.f_50073_)
                || state.m_60713_(Blocks.f_50685_)
                || state.m_60713_(Blocks.f_152543_)
                || state.m_60713_(Blocks.f_50191_)
                || state.m_247087_();
    }

    /** Clear every non-air block in the box from {@code y0} to {@code y1} to air. */
    void carve(int x0, int x1, int z0, int z1, int y0, int y1)
    {
        // Works like clear but with its own inclusive y range, so it can dig below or above the
        // origin. Nothing happens when y0 > y1.
        for (int x = x0; x <= x1; x++)
        {
            for (int z = z0; z <= z1; z++)
            {
                for (int y = y0; y <= y1; y++)
                {
                    if (!level.m_8055_(at(x, y, z)).m_60795_())
                    {
                        level.m_7731_(m, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    /**
     * Fills straight down from below a floor cell until a solid block that isn't leaves
     * turns up, at most 12 blocks.
     */
    void pier(int x, int z, BlockState block)
    {
        // Covers at most twelve layers, y -1 to -12. A solid block in the leaves tag does not stop
        // the pier, so the pier goes on through it.
        for (int y = -1; y >= -12; y--)
        {
            BlockState state = level.m_8055_(at(x, y, z));
            // The solidity test uses m, which at set while reading state.
            if (state.m_60804_(level, m) && !state.m_204336_(BlockTags.f_13035_))
            {
                return;
            }
            level.m_7731_(m, block, 2);
        }
    }

    /** Footings under a wall: straight down from {@code y0} until solid ground, at most 13 blocks. */
    void fillDown(int x, int y0, int z, BlockState block)
    {
        // Unlike pier, this starts at y0 itself and makes no tag exception, so any solid block
        // ends it. y0 down to y0-12 is 13 layers.
        for (int y = y0; y >= y0 - 12; y--)
        {
            BlockState state = level.m_8055_(at(x, y, z));
            if (state.m_60804_(level, m))
            {
                return;
            }
            level.m_7731_(m, block, 2);
        }
    }

    /**
     * Faces up whatever the rotation. The loot call runs after set, so it targets the block that
     * was just placed at the same position.
     */
    void barrel(int x, int y, int z, ResourceLocation loot, RandomSource random)
    {
        set(x, y, z, Blocks.f_50618_.m_49966_()
                .m_61124_(BarrelBlock.f_49042_, Direction.UP));
        RandomizableContainerBlockEntity.m_222766_(
                level, random, at(x, y, z), loot);
    }

    /**
     * facing is turned by set along with the rest of the state.
     */
    void lectern(int x, int y, int z, Direction facing, ItemStack book)
    {
        set(x, y, z, Blocks.f_50624_.m_49966_()
                .m_61124_(LecternBlock.f_54465_, facing)
                .m_61124_(LecternBlock.f_54467_, true));
        // If no lectern block entity is found at the position, the book is not given.
        if (level.m_7702_(at(x, y, z)) instanceof LecternBlockEntity lectern)
        {
            lectern.m_59536_(book);
        }
    }

    /** Put a geology block by name, or nothing if that block isn't registered. */
    void geology(int x, int y, int z, String name, Direction facing)
    {
        // The lookup uses the fts_geology namespace. A name that isn't registered can come back as
        // air instead of null, so both count as absent.
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("fts_geology", name));
        if (block == null || block == Blocks.f_50016_)
        {
            return;
        }
        BlockState placed = block.m_49966_();
        // Only a horizontal facing is turned, by rotating the given blueprint facing. Unlike set,
        // no other properties are rotated and nothing is queued for join.
        if (placed.m_61138_(HorizontalDirectionalBlock.f_54117_))
        {
            placed = placed.m_61124_(HorizontalDirectionalBlock.f_54117_, rotation.m_55954_(facing));
        }
        level.m_7731_(at(x, y, z), placed, 2);
    }

    /**
     * Whether every chunk within {@code radius} of {@code pos} may be written: in a worldgen
     * region, only the center chunk and its direct neighbors that have reached the required status.
     */
    boolean writable(BlockPos pos, int radius)
    {
        // Any level that is not a WorldGenRegion allows every position.
        if (level instanceof WorldGenRegion region)
        {
            ChunkPos centerChunk = region.m_143488_();
            // Shifting right by 4 floors to the chunk index, also for negatives. Example: pos x 30
            // with radius 4 spans x 26..34, which is chunks 1 to 2.
            for (int cx = (pos.m_123341_() - radius) >> 4; cx <= (pos.m_123341_() + radius) >> 4; cx++)
            {
                for (int cz = (pos.m_123343_() - radius) >> 4; cz <= (pos.m_123343_() + radius) >> 4; cz++)
                {
                    // A chunk more than one step from the center in x or z fails at once.
                    if (Math.abs(cx - centerChunk.f_45578_) > 1 || Math.abs(cz - centerChunk.f_45579_) > 1)
                    {
                        return false;
                    }
                    if (cx == centerChunk.f_45578_ && cz == centerChunk.f_45579_)
                    {
                        continue; // the center chunk needs no status check
                    }
                    // Each neighboring chunk must have reached the given status, or the area is
                    // refused.
                    if (!region.m_6325_(cx, cz).m_6415_().m_62427_(ChunkStatus.f_62322_))
                    {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Uses the same absent test as geology, so callers can check for a block before building with
     * it.
     */
    static boolean has(String name)
    {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("fts_geology", name));
        return block != null && block != Blocks.f_50016_;
    }

    /** The blueprint direction that this builder's rotation turns into the given world direction. */
    Direction drawn(Direction worldDir)
    {
        // Inverts the rotation by trying the four horizontal directions. A vertical worldDir
        // matches none of them and is returned unchanged.
        for (Direction dir : Direction.Plane.HORIZONTAL)
        {
            if (rotation.m_55954_(dir) == worldDir)
            {
                return dir;
            }
        }
        return worldDir;
    }
}
