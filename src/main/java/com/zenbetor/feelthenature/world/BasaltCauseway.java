package com.zenbetor.feelthenature.world;

import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Plans a basalt causeway where land meets the sea.
 *
 * Works on an n*n footprint of columns. For each column it decides either a top
 * height to raise basalt columns to, or a height from which an existing cliff face
 * is turned to basalt. Random values are hashed per 2x2 cell from the column's
 * coordinates and the seed, so neighbouring columns in one cell share them.
 *
 * Pure, so it can be tested without a level.
 */
public final class BasaltCauseway {
    private BasaltCauseway() {}

    /** Nothing is raised in this column. */
    public static final int NONE = Integer.MIN_VALUE;

    /** How far out from land, in columns, the causeway reaches into the sea. */
    static final int SEA_REACH = 6;

    /** How far in from the sea, in columns, the shore steps are raised. */
    static final int SHORE_REACH = 4;

    /** Sea columns this close to land may carry an extra-tall stack. */
    static final int PLATFORM = 3;

    /** The height of one step, and the drop that counts as a cliff. */
    static final int CLIFF_STEP = 3;

    /**
     * @param n the width and depth of the footprint
     * @param ground the surface height, per column
     * @param sea whether each column is sea
     * @param seaLevel sea level
     * @param cx the column the causeway is centred on
     * @param cz
     * @param radius how far from the centre columns are considered
     * @param seed
     */
    public static Result plan(int n, int[] ground, boolean[] sea, int seaLevel,
                              int cx, int cz, int radius, long seed) {
        // Both maps are capped at 16, so a footprint with no land gives every sea column 16, which
        // is beyond SEA_REACH.
        int[] fromSea = distance(n, sea, false);
        int[] fromLand = distance(n, sea, true);
        int[] top = new int[n * n];
        int[] faceFrom = new int[n * n];
        Arrays.fill(top, NONE);
        Arrays.fill(faceFrom, NONE);

        for (int z = 0; z < n; z++) {
            for (int x = 0; x < n; x++) {
                int i = z * n + x;

                // Drawn per cell, so the reach and jitter are shared by the columns of one cell.
                long cell = cell(x, z, seed);
                // Bits 60 and 61 give 0..3, so reach runs from radius - 1.5 to radius + 1.5. With
                // radius 4 and along 0, reach is 2.5 and the limit is 6.25.
                int along = (int) (cell >>> 60) & 3;

                // The reach varies a little per cell, which roughens the outline.
                double reach = radius + along - 1.5;
                if ((x - cx) * (x - cx) + (z - cz) * (z - cz) > reach * reach) continue;

                // 16 bits, always non-negative, so the % results below are never negative.
                int jitter = (int) ((cell >>> 40) & 0xffff);
                int g = ground[i];

                if (sea[i]) {
                    int d = fromLand[i];
                    if (d > SEA_REACH) continue;

                    // Columns step down as they move away from land.
                    int stack = (d <= PLATFORM && ((jitter >> 8) % 9) == 0) ? 2 : 0;
                    // With seaLevel 63, d = 1 gives 62..64 before stacking and d = 6 gives 59..61,
                    // since (5 * 2) / 3 = 3.
                    int h = seaLevel - 1 - ((d - 1) * (CLIFF_STEP - 1) / PLATFORM) + (jitter % 3) + stack;
                    // Only stacks that would stand above the seabed are kept.
                    if (h > g) top[i] = h;
                } else {
                    int d = fromSea[i];

                    // Always includes this column itself, which is land, so it is never
                    // Integer.MIN_VALUE.
                    int high = highestNear(n, ground, sea, x, z, 2);
                    // Sea neighbours count here, unlike in highestNear.
                    int low = lowestNear(n, ground, sea, x, z, 1);
                    // A neighbour below sea level is treated as standing at seaLevel - 1.
                    int foot = Math.max(low, seaLevel - 1);

                    if (g - foot >= 3) {
                        // This column stands well above a neighbour: turn its face to basalt.
                        faceFrom[i] = Math.max(low + 1, seaLevel - SEA_REACH);
                        continue;
                    }
                    if (high - g > CLIFF_STEP) {
                        // At the foot of higher ground: raise columns partway up it.
                        top[i] = Math.min(high - 1 - (jitter % (CLIFF_STEP + 1)), g + 8);
                        continue;
                    }
                    // Only the first four columns inland, the same as SHORE_REACH, get shore
                    // steps.
                    if (d > CLIFF_STEP + 1) continue;

                    int h = seaLevel + (((d - 1) * (CLIFF_STEP - 1)) / CLIFF_STEP)
                            + (jitter % (CLIFF_STEP + 1));

                    // Clamped to g..g+3, so a step is never below the ground. With d = 4 and
                    // seaLevel 63, h is 65..68.
                    top[i] = Math.max(g, Math.min(h, g + CLIFF_STEP));
                }
            }
        }
        return new Result(top, faceFrom);
    }

    public record Result(int[] top, int[] faceFrom) {}

    /** A hash of the 2x2 cell this column belongs to. */
    static long cell(int x, int z, long seed) {
        // Every second row of cells is offset by one block, as hexes are.
        int cz = Math.floorDiv(z, 2);
        // The cell coordinates are widened to long by the multiplications below, so large cell
        // coordinates do not overflow int.
        int cx = Math.floorDiv(x + (cz & 1), 2);
        long h = seed ^ (cx * 0x9E3779B97F4A7C15L) ^ (cz * 0xC2B2AE3D27D4EB4FL);
        // Mixes the bits so that neighbouring cells get unrelated values, including the top bits
        // used for the reach.
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return h ^ (h >>> 33);
    }

    /** Breadth-first distance from the other side of the shore, capped at 16. */
    static int[] distance(int n, boolean[] sea, boolean fromLand) {
        int[] d = new int[n * n];
        // 16 marks "farther than the search goes"; if no column seeds the search, every entry
        // stays 16.
        Arrays.fill(d, 16);
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < n * n; i++) {
            // Land cells seed the search when measuring from land, sea cells otherwise.
            if (sea[i] != fromLand) {
                d[i] = 0;
                queue.add(i);
            }
        }
        while (!queue.isEmpty()) {
            int i = queue.poll();
            int x = i % n;
            int z = i / n;
            // Stops spreading at 15, which bounds the search and caps every value at 16.
            if (d[i] >= 15) continue;
            for (int[] w : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int nx = x + w[0];
                int nz = z + w[1];
                if (nx < 0 || nz < 0 || nx >= n || nz >= n) continue;
                int k = nz * n + nx;
                if (d[k] > d[i] + 1) {
                    d[k] = d[i] + 1;
                    queue.add(k);
                }
            }
        }
        return d;
    }

    private static int highestNear(int n, int[] ground, boolean[] sea, int x, int z, int reach) {
        int best = Integer.MIN_VALUE;
        for (int dz = -reach; dz <= reach; dz++) {
            for (int dx = -reach; dx <= reach; dx++) {
                int nx = x + dx;
                int nz = z + dz;
                if (nx < 0 || nz < 0 || nx >= n || nz >= n || sea[nz * n + nx]) continue;
                best = Math.max(best, ground[nz * n + nx]);
            }
        }
        return best;
    }

    /** The lowest ground among the four direct neighbours within the footprint. */
    private static int lowestNear(int n, int[] ground, boolean[] sea, int x, int z, int reach) {
        int best = Integer.MAX_VALUE;
        for (int dz = -reach; dz <= reach; dz++) {
            for (int dx = -reach; dx <= reach; dx++) {
                if (Math.abs(dx) + Math.abs(dz) != 1) continue;
                int nx = x + dx;
                int nz = z + dz;
                if (nx < 0 || nz < 0 || nx >= n || nz >= n) continue;
                best = Math.min(best, ground[nz * n + nx]);
            }
        }
        return best;
    }
}
