package dev.lordetix.map;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3486;
import net.minecraft.class_3620;
import net.minecraft.class_638;

/**
 * Reads the surface colour of loaded client-side chunks and packs it into the
 * 16-bit pixels the map stores.
 */
public final class TerrainSampler {
    static final int NO_SURFACE = Integer.MIN_VALUE;

    /**
     * This position is shared and mutated by every call, so sampling must run on one thread at a
     * time.
     */
    private static final class_2338.class_2339 POS = new class_2338.class_2339();

    private TerrainSampler() {
    }

    /** Packs 24-bit opaque RGB into RGB565, never producing 0. */
    public static short pack(int rgb) {
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        // White 0xFFFFFF packs to 0xFFFF. Any colour with r < 8, g < 4 and b < 8 packs to 0 and is
        // stored as 1 instead.
        int v = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
        // 0 is reserved for "never seen"; remap the one colour that would collide.
        return (short) (v == 0 ? 1 : v);
    }

    /** Unpacks RGB565 back into opaque 24-bit RGB, bit-replicated to fill the range. */
    public static int unpack(short packed) {
        int v = packed & 0xFFFF;
        int r = v >> 11 & 0x1F, g = v >> 5 & 0x3F, b = v & 0x1F;
        // Copying the top bits into the low bits maps full channels back to 255. For example, r =
        // 31 gives 248 | 7 = 255.
        return (r << 3 | r >> 2) << 16 | (g << 2 | g >> 4) << 8 | (b << 3 | b >> 2);
    }

    // ---- surface ----

    /**
     * Topmost block at a column, or {@link #NO_SURFACE} if there is none.
     *
     * <p>In a dimension with a ceiling the height map is not used; instead the
     * column is scanned down from just above the player, at most 24 blocks, for
     * the first non-air block.
     */
    static int surfaceY(class_638 world, class_2818 chunk, int wx, int wz, int playerY, boolean ceiling) {
        int bottom = world.method_31607();
        if (ceiling) {
            // Starts two blocks above the player, but never above the world's top block.
            int start = Math.min(playerY + 2, bottom + world.method_31605() - 1);
            int limit = Math.max(bottom, start - 24);
            for (int y = start; y >= limit; y--) {
                POS.method_10103(wx, y, wz);
                if (!chunk.method_8320(POS).method_26215()) {
                    return y;
                }
            }
            return NO_SURFACE;
        }
        // The -1 turns the height-map value into the y of the topmost block itself.
        int top = chunk.method_12032(class_2902.class_2903.field_13202).method_12603(wx & 15, wz & 15) - 1;
        // An empty column gives a height below the world bottom.
        return top < bottom ? NO_SURFACE : top;
    }

    // ---- colour ----

    /**
     * Samples a whole chunk into a region's pixel array, shading each column
     * against the surface height of its northern neighbour.
     *
     * @param north the chunk directly to the north (row {@code lz == 0} looks
     *              across the chunk border), or {@code null} if it is not loaded
     * @return {@code true} if anything in the chunk changed
     */
    public static boolean scanChunk(class_638 world, class_2818 chunk, class_2818 north, int playerY,
            boolean ceiling, short[] regionPixels) {
        int x0 = chunk.method_12004().method_8326();
        int z0 = chunk.method_12004().method_8328();
        boolean changed = false;
        for (int lz = 0; lz < 16; lz++) {
            for (int lx = 0; lx < 16; lx++) {
                int wx = x0 + lx;
                int wz = z0 + lz;
                int y = surfaceY(world, chunk, wx, wz, playerY, ceiling);
                if (y == NO_SURFACE) {
                    continue;
                }
                // Defaults to the column's own height, so an unknown neighbour gives flat shading.
                int yNorth = y;
                if (lz > 0) {
                    int ny = surfaceY(world, chunk, wx, wz - 1, playerY, ceiling);
                    if (ny != NO_SURFACE) {
                        yNorth = ny;
                    }
                } else if (north != null) {
                    int ny = surfaceY(world, north, wx, wz - 1, playerY, ceiling);
                    if (ny != NO_SURFACE) {
                        yNorth = ny;
                    }
                }
                int rgb = colorAt(world, chunk, wx, y, wz, yNorth);
                // A colourless column leaves the stored pixel unchanged.
                if (rgb < 0) {
                    continue;
                }
                short packed = pack(rgb);
                int idx = (wz & MapStore.SIZE - 1) * MapStore.SIZE + (wx & MapStore.SIZE - 1);
                // Only real changes count, so rescanning an unchanged chunk never marks its region
                // dirty.
                if (regionPixels[idx] != packed) {
                    regionPixels[idx] = packed;
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * The colour for one column whose surface is already known, stepping down
     * past up to 8 colourless blocks; -1 if none has a colour.
     *
     * <p>Water is darkened by its depth below {@code y}; other blocks are shaded
     * by slope against the northern neighbour.
     */
    private static int colorAt(class_638 world, class_2818 chunk, int wx, int y, int wz, int yNorth) {
        POS.method_10103(wx, y, wz);
        class_2680 state = chunk.method_8320(POS);
        class_3620 mapColor = state.method_26205(world, POS);
        int guard = 0;
        // Steps down at most 8 blocks and never below the world bottom.
        while (mapColor == class_3620.field_16008 && guard++ < 8 && y > world.method_31607()) {
            POS.method_10103(wx, --y, wz);
            state = chunk.method_8320(POS);
            mapColor = state.method_26205(world, POS);
        }
        if (mapColor == class_3620.field_16008) {
            return -1; // nothing to draw; keep whatever was seen before
        }

        double factor = 1.0;
        if (state.method_26227().method_15767(class_3486.field_15517)) {
            int depth = 0;
            int checkY = y;
            while (depth < 12 && checkY > world.method_31607()) {
                POS.method_10103(wx, --checkY, wz);
                if (!chunk.method_8320(POS).method_26227().method_15767(class_3486.field_15517)) {
                    break;
                }
                depth++;
            }
            // Each block of water depth darkens a little, down to 55%.
            factor = Math.max(0.55, 1.0 - depth * 0.035);
        } else {
            // Slope shading from the northern neighbour.
            if (y > yNorth) {
                // A channel of 200 becomes 224. Channels above 227 reach the 255 clamp below.
                factor = 1.12;
            } else if (y < yNorth) {
                factor = 0.86;
            }
        }
        int rgb = mapColor.field_16011;
        int r = Math.min(255, (int) ((rgb >> 16 & 0xFF) * factor));
        int g = Math.min(255, (int) ((rgb >> 8 & 0xFF) * factor));
        int b = Math.min(255, (int) ((rgb & 0xFF) * factor));
        return r << 16 | g << 8 | b;
    }
}
