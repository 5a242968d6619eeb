/*
 * Samples the client world around the player's eye and keeps eased fractions that describe it:
 * overhead cover from a 5x5 grid of columns, openness from eight horizontal rays, and the make-up
 * of the surface from 40 random columns. Each call to look takes one sample of all three and moves
 * every reading halfway toward it through ease, so the fields hold state between calls and only
 * settle when look is called repeatedly. The nearby tree position is the exception: it is replaced
 * outright on each ground pass. hear folds the two sky readings into one value for the mix.
 */
package com.zenbetor.feelthenature.client.sound;

import com.zenbetor.feelthenature.GeologyBridge;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The acoustic read of where the player stands: the cover overhead, the open air around and the surface nearby.
 * Each reading is eased between samples so the mix never lurches.
 */
final class Surroundings {

    /** How much of the sky is open overhead. */
    float sky = 1;

    /** Fractions of the overhead columns covered by leaves, wood, metal and glass. */
    float leavesOver, woodOver, metalOver, glassOver;

    /** Fraction of the horizontal rays around the eye that reach open sky. */
    float openNear = 1;

    /** Portions of nearby surface blocks. */
    float leaves, conifers, water, rock, grass, open, flowers, stillWater;

    /** A leaves block found nearby, or null where there is none. */
    BlockPos tree;

    /** Mixes {@link #sky} and {@link #openNear} into one value. */
    float hear() {
        // Reads the fields as the latest look call left them, so it trails a change of place just
        // as they do.
        return Mix.hear(sky, openNear);
    }

    /**
     * Each column is drawn from a 25 by 25 square, offsets -12 to 12 on x and z, so this is 40
     * random picks with possible repeats.
     */
    private static final int COLUMNS = 40;
    /**
     * With the step of 4 in openAir this gives three checks per direction, at 4, 8 and 12 blocks.
     */
    private static final int REACH = 12;
    /**
     * Glass, wood or metal found farther up still ends its column but adds to no count, so such a
     * roof lowers sky without raising any material.
     */
    private static final int ROOF_NEAR = 6;

    /** How far above the eye the overhead read looks for cover. */
    private static final int CROWN_NEAR = 14;

    /** Per-sample weight toward the newest reading. */
    private static final float EASE = 0.5f;

    /**
     * Per-instance source, used only by ground for column offsets and for choosing the tree.
     */
    private final RandomSource random = RandomSource.m_216327_();

    void look(ClientLevel level, LocalPlayer player) {
        var eye = BlockPos.m_274446_(player.m_146892_());
        overhead(level, eye);
        // openAir returns a raw fraction, so it is eased here, while overhead and ground ease
        // their own fields.
        openNear = ease(openNear, openAir(level, player));
        ground(level, eye);
    }

    /**
     * Looks up over a 5x5 grid of columns around the eye. The first leaves or solid block stops the read; glass, wood
     * and metal only count within {@link #ROOF_NEAR} blocks of the eye.
     */
    private void overhead(ClientLevel level, BlockPos eye) {
        // No column is skipped, so n always ends at 25 and every fraction is a multiple of 1/25.
        int open = 0, cLeaves = 0, cWood = 0, cMetal = 0, cGlass = 0, n = 0;
        var m = new BlockPos.MutableBlockPos();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int x = eye.m_123341_() + dx, z = eye.m_123343_() + dz;
                n++;
                int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
                // A column is open when nothing blocking motion rises above the eye block; it then
                // adds nothing to the material counts.
                if (eye.m_123342_() >= top) { open++; continue; }
                // The scan stops below the heightmap top or after CROWN_NEAR blocks. A column
                // whose cover lies higher than that counts as neither open nor covered.
                for (int y = eye.m_123342_() + 1, d = 1; y < top && d <= CROWN_NEAR; y++, d++) {
                    BlockState s = level.m_8055_(m.m_122178_(x, y, z));
                    // Air is passed over and the scan goes on upward; so is any non-air block that
                    // fails both tests below.
                    if (s.m_60795_()) continue;
                    // Leaves count at any height up to CROWN_NEAR, unlike glass, wood and metal.
                    if (s.m_204336_(BlockTags.f_13035_)) { cLeaves++; break; }
                    // The sound-type test lets a glass-sounding block end the column even when it
                    // fails the first test.
                    if (s.m_280555_() || s.m_60827_() == SoundType.f_56744_) {
                        if (d <= ROOF_NEAR) {
                            SoundType type = s.m_60827_();
                            if (type == SoundType.f_56744_) cGlass++;
                            else if (wooden(type)) cWood++;
                            else if (metal(type)) cMetal++;
                        }
                        // Breaking here even beyond ROOF_NEAR means a high roof still hides
                        // anything above it.
                        break;
                    }
                }
            }
        }
        // Example: 20 open columns give 20/25 = 0.8; if sky was 0.4 it becomes 0.6.
        sky = ease(sky, (float) open / n);
        leavesOver = ease(leavesOver, (float) cLeaves / n);
        woodOver = ease(woodOver, (float) cWood / n);
        metalOver = ease(metalOver, (float) cMetal / n);
        glassOver = ease(glassOver, (float) cGlass / n);
    }

    /**
     * Casts eight horizontal rays from the eye and checks them at 4, 8 and 12 blocks: a ray counts where it is clear so
     * far and ends under open sky. A blocked ray ends that direction.
     */
    private static float openAir(ClientLevel level, LocalPlayer player) {
        // Uses the player's exact coordinates rather than the eye block, so the rays start from
        // the fractional position.
        double x = player.m_20185_(), y = player.m_20188_(), z = player.m_20189_();
        var ray = new BlockPos.MutableBlockPos();
        int reached = 0, rays = 0;
        for (int dir = 0; dir < 8; dir++) {
            // a steps by 45 degrees, giving the four axes and four diagonals; each step moves one
            // block length along that unit vector.
            double a = Math.PI * dir / 4, cx = Math.cos(a), cz = Math.sin(a);
            // rays counts a check before it is walked, so a direction blocked at 4 adds 1 check
            // and skips 8 and 12. The denominator therefore ranges from 8 to 24 and is never zero.
            for (int dist = 4; dist <= REACH; dist += 4) {
                rays++;
                boolean blocked = false;
                // Each distance re-walks the ray from step 1, so cells nearer the player are
                // checked again.
                for (int s = 1; s <= dist; s++) {
                    ray.m_122178_(Mth.m_14107_(x + cx * s), Mth.m_14107_(y), Mth.m_14107_(z + cz * s));
                    if (level.m_8055_(ray).m_60804_(level, ray)) { blocked = true; break; }
                }
                // A blocked ray ends the whole direction, not just this distance.
                if (blocked) break;
                int tx = Mth.m_14107_(x + cx * dist), tz = Mth.m_14107_(z + cz * dist);
                // The target counts when the eye height is at or above that column's
                // motion-blocking top.
                if (Mth.m_14107_(y) >= level.m_6924_(Heightmap.Types.MOTION_BLOCKING, tx, tz)) reached++;
            }
        }
        // Example: seven clear directions under sky give 21 of 21, and one blocked at step 2 adds
        // 1 check with 0 reached, so the result is 21/22.
        return (float) reached / rays;
    }

    /**
     * Samples random surface blocks around the eye and counts what they are. Also picks a leaves block among them to
     * stand for a nearby tree.
     */
    private void ground(ClientLevel level, BlockPos eye) {
        int n = 0, cLeaves = 0, cNeedles = 0, cWater = 0, cRock = 0, cGrass = 0, cOpen = 0, cFlowers = 0, cStill = 0;
        BlockPos found = null;
        var m = new BlockPos.MutableBlockPos();
        for (int i = 0; i < COLUMNS; i++) {
            int x = eye.m_123341_() + random.m_188503_(25) - 12, z = eye.m_123343_() + random.m_188503_(25) - 12;
            // Skipped columns do not count toward n.
            if (!level.m_46805_(m.m_122178_(x, eye.m_123342_(), z))) continue; // unloaded columns read as air
            // The heightmap gives the height just above the highest block, so subtracting one
            // reads that block.
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
            if (y < eye.m_123342_() - 20 || y > eye.m_123342_() + 28) continue; // too far below or above the eye
            BlockState s = level.m_8055_(m.m_122178_(x, y, z));
            n++;
            // Water is tested first, so any block holding water counts as water, not by its own
            // kind.
            if (s.m_60819_().m_205070_(FluidTags.f_13131_)) {
                cWater++;
                /* Still means lakes and ponds: source water that is not running river water and not in the
                   excluded biomes. */
                if (s.m_60819_().m_76170_() && !GeologyBridge.isRunningRiverWater(level, m, s)
                        && !level.m_204166_(m).m_203656_(BiomeTags.f_207603_)
                        && !level.m_204166_(m).m_203656_(BiomeTags.f_207604_)) cStill++;
            } else if (s.m_204336_(BlockTags.f_13035_)) {
                // conifer decides by the registry path alone.
                if (conifer(s)) cNeedles++; else cLeaves++;
                if (found == null || random.m_188503_(3) == 0) found = m.m_7949_(); // first one, then replaced at random
            } else if (s.m_204336_(BlockTags.f_13041_)) {
                // Flowers also add to open.
                cFlowers++;
                cOpen++;
            } else if (s.m_60713_(Blocks.f_50034_) || s.m_60713_(Blocks.f_50359_) || s.m_60713_(Blocks.f_50035_)
                    || s.m_60713_(Blocks.f_50360_)) {
                // These four blocks add to both open and grass.
                cOpen++;
                cGrass++;
            } else if (s.m_60713_(Blocks.f_50440_) || s.m_204336_(BlockTags.f_144274_)) cOpen++;
            else if (rocky(s)) cRock++;
        }
        // When every column was skipped, n stays 0 and the fields keep their last values instead
        // of dividing by zero.
        if (n > 0) {
            leaves = ease(leaves, (float) cLeaves / n);
            conifers = ease(conifers, (float) cNeedles / n);
            water = ease(water, (float) cWater / n);
            rock = ease(rock, (float) cRock / n);
            grass = ease(grass, (float) cGrass / n);
            open = ease(open, (float) cOpen / n);
            flowers = ease(flowers, (float) cFlowers / n);
            stillWater = ease(stillWater, (float) cStill / n);
        }
        // Not eased: a sample with no leaves sets tree to null even if the last one found a tree.
        tree = found;
    }

    /** Moves part way toward this sample rather than jumping to it. */
    private static float ease(float was, float now) {
        // Example: from 0, three samples of 1 give 0.5, 0.75 and 0.875.
        return was + (now - was) * EASE;
    }

    /**
     * Sound types that count overhead cover as wood.
     */
    private static boolean wooden(SoundType type) {
        return type == SoundType.f_56736_ || type == SoundType.f_243772_ || type == SoundType.f_271497_
                || type == SoundType.f_244244_ || type == SoundType.f_56756_;
    }

    /**
     * Sound types that count overhead cover as metal.
     */
    private static boolean metal(SoundType type) {
        return type == SoundType.f_56743_ || type == SoundType.f_154663_ || type == SoundType.f_56725_
                || type == SoundType.f_56728_ || type == SoundType.f_56762_ || type == SoundType.f_56749_;
    }

    /** Conifer leaves, recognised by registry name. */
    private static boolean conifer(BlockState state) {
        // Only the path is read, so the same words match in any namespace.
        String path = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).m_135815_();
        return path.contains("spruce") || path.contains("pine") || path.contains("fir")
                || path.contains("hemlock") || path.contains("cedar") || path.contains("larch")
                || path.contains("redwood");
    }

    /** Rock by tag or block, otherwise by sound type. */
    private static boolean rocky(BlockState state) {
        // The tag and block checks come first; the sound types below are the fallback. Unlike
        // BoulderFeature's rock there is no solidity or ore test.
        if (state.m_204336_(BlockTags.f_13061_) || state.m_60713_(Blocks.f_49994_)
                || state.m_60713_(Blocks.f_50652_) || state.m_60713_(Blocks.f_50079_)
                || state.m_204336_(BlockTags.f_198156_)) return true;
        SoundType type = state.m_60827_();
        return type == SoundType.f_56742_ || type == SoundType.f_154677_ || type == SoundType.f_56718_
                || type == SoundType.f_154659_ || type == SoundType.f_154660_ || type == SoundType.f_154661_
                || type == SoundType.f_56739_;
    }
}
