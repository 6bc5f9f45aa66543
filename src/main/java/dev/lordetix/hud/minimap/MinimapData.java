package dev.lordetix.hud.minimap;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.gui.Gfx;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.platform.DynamicImage;

import java.util.Arrays;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3620;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Map terrain: the world is carved into a grid of cells, each cell is a pixel of the dynamic image
 * whose map colour comes from the block's {@code MapColor} -- the same swatches vanilla paints on a
 * map item. A cell higher than its northern neighbour is brightened, a lower one darkened, and water
 * darkens with depth, so you read hills and valleys from the shading rather than a contour overlay.
 */
public final class MinimapData {
    /** Zoom level -> blocks per cell. Level 0 is the closest. */
    private static final int[] ZOOM_BLOCKS = {1, 1, 2, 4, 8};
    /** Zoom level -> on-screen pixels per cell, so every level spans a similar area. */
    private static final int[] ZOOM_PIXELS = {4, 2, 2, 2, 2};

    /**
     * The zoom setting indexes both ZOOM_BLOCKS and ZOOM_PIXELS, so the two arrays must have the
     * same length and the setting must stay below it.
     */
    public static int zoomLevels() {return ZOOM_BLOCKS.length;}

    /** Number of cells along each edge of the grid. */
    private static int cells;
    /** Pixels per cell on screen, and blocks per cell for the world. */
    private static int cellPx;
    private static int blocksPerCell;

    /** The cell the grid is centred on. */
    private static int centerCellX;
    private static int centerCellZ;

    /** Colour of every cell, indexed {@code z * cells + x}. */
    private static int[] colors = new int[0];
    private static int[] scratch = new int[0];

    /** Next row to resample, so the terrain is refreshed gradually over several ticks. */
    private static int rowCursor;

    private static class_638 world;
    private static class_2960 dimension;
    private static boolean ceiling;
    private static int tickCount;
    private static int previewUntil;

    /** The image is dirty whenever {@link #colors} changed since it was last uploaded. */
    private static boolean dirty;

    private static final DynamicImage IMAGE = new DynamicImage("minimap");

    private MinimapData() {}

    /**
     * While the preview window lasts (60 ticks), tick keeps sampling even if the minimap element
     * is disabled.
     */
    public static void requestPreview() {previewUntil = tickCount + 60;}
    public static boolean hasData() {return cells > 0;}

    public static void reset() {
        cells = 0;
        world = null;
        dimension = null;
    }

    public static void tick(class_310 mc) {
        tickCount++;
        class_638 level = mc.field_1687;
        class_746 player = mc.field_1724;
        if (level == null || player == null) {
            reset();
            return;
        }
        var s = Config.settings();
        // Nothing is sampled while the HUD or the element is off, unless a preview is still
        // running.
        if (!s.hudEnabled || (!s.element(HudElementType.MINIMAP).enabled && tickCount >= previewUntil)) return;

        Settings.MinimapConfig cfg = s.minimap;
        int newBlocks = ZOOM_BLOCKS[cfg.zoom];
        int newPx = ZOOM_PIXELS[cfg.zoom];
        // Integer division, so the drawn square can be up to cellPx-1 pixels narrower than size.
        // For example, size 130 at 2 px per cell gives 65 cells.
        int newCells = cfg.size / newPx;
        class_2960 dim = level.method_27983().method_29177();

        // Any change here remaps which world cell each index stands for, so the cached colours are
        // rebuilt.
        if (level != world || !dim.equals(dimension) || newCells != cells || newBlocks != blocksPerCell
                || newPx != cellPx) {
            init(level, dim, newCells, newBlocks, newPx, player);
        }

        // Re-centre cheaply when the player has walked a cell away.
        int pcx = Math.floorDiv(class_3532.method_15357(player.method_23317()), blocksPerCell);
        int pcz = Math.floorDiv(class_3532.method_15357(player.method_23321()), blocksPerCell);
        int dx = pcx - centerCellX;
        int dz = pcz - centerCellZ;
        if (dx != 0 || dz != 0) shift(level, player, dx, dz);

        // Trickle a few rows each tick so an uncovered area fills in rather than stalling for a moment.
        refreshRows(level, player, Math.max(1, cells / 16));
    }

    private static void init(class_638 level, class_2960 dim, int newCells,
            int newBlocks, int newPx, class_746 player) {
        world = level;
        dimension = dim;
        cells = newCells;
        blocksPerCell = newBlocks;
        cellPx = newPx;
        ceiling = level.method_8597().comp_643();
        // The arrays are reallocated only when the cell count changes; otherwise they are cleared
        // in place.
        if (colors.length != cells * cells) {
            colors = new int[cells * cells];
            scratch = new int[cells * cells];
        } else {
            Arrays.fill(colors, 0);
        }
        centerCellX = Math.floorDiv(class_3532.method_15357(player.method_23317()), blocksPerCell);
        centerCellZ = Math.floorDiv(class_3532.method_15357(player.method_23321()), blocksPerCell);
        rowCursor = 0;
        dirty = true;
        // A full pass leaves rowCursor back at 0.
        refreshRows(level, player, cells);
    }

    /** Slides the cached cells to follow the player when the grid's centre moves {@code dx/dz} cells. */
    private static void shift(class_638 level, class_746 player, int dx, int dz) {
        centerCellX += dx;
        centerCellZ += dz;
        // No old cell overlaps the new grid, so sliding would copy nothing.
        if (Math.abs(dx) >= cells || Math.abs(dz) >= cells) {
            // Jumped far (teleport) -- nothing to slide, so resample everything.
            Arrays.fill(colors, 0);
            dirty = true;
            refreshRows(level, player, cells);
            return;
        }
        // New index (i, j) shows the world cell that was at (i+dx, j+dz) before the centre moved.
        // With dx = 1, column 0 takes old column 1 and the last column is sampled fresh.
        for (int j = 0; j < cells; j++) {
            int sj = j + dz;
            for (int i = 0; i < cells; i++) {
                int si = i + dx;
                if (si >= 0 && si < cells && sj >= 0 && sj < cells) {
                    scratch[j * cells + i] = colors[sj * cells + si];
                } else {
                    scratch[j * cells + i] = cell(level, player, i, j);
                }
            }
        }
        // Swapping buffers avoids allocating on every shift; scratch now holds stale colours, and
        // the next shift overwrites all of them.
        int[] swap = colors;
        colors = scratch;
        scratch = swap;
        dirty = true;
    }

    /** Resamples {@code rows} rows of cells starting at the scroll cursor, recolouring the ones that changed. */
    private static void refreshRows(class_638 level, class_746 player, int rows) {
        for (int row = 0; row < rows; row++) {
            int j = rowCursor;
            for (int i = 0; i < cells; i++) {
                int c = cell(level, player, i, j);
                // Only a real change marks the image dirty, so an unchanged sweep triggers no
                // upload.
                if (colors[j * cells + i] != c) {
                    colors[j * cells + i] = c;
                    dirty = true;
                }
            }
            // The cursor wraps, so a call with more rows than cells resamples some rows twice.
            rowCursor = (rowCursor + 1) % cells;
        }
    }

    /** Colour for one grid cell, sampled from the world block at its centre. */
    private static int cell(class_638 level, class_746 player, int i, int j) {
        // Index cells/2 is the centre cell. With 64 cells, i = 32 gives gx = centerCellX.
        int gx = centerCellX - cells / 2 + i;
        int gz = centerCellZ - cells / 2 + j;
        // This is the middle block of the cell. With 4 blocks per cell, cell -1 samples block -2.
        int wx = gx * blocksPerCell + blocksPerCell / 2;
        int wz = gz * blocksPerCell + blocksPerCell / 2;
        return sample(level, wx, wz, player.method_31478());
    }

    /**
     * One mutable position is shared by every lookup. surfaceY overwrites it, so sample must set
     * it again before reading a block.
     */
    private static final class_2338.class_2339 POS = new class_2338.class_2339();

    private static int sample(class_638 level, int wx, int wz, int playerY) {
        class_2818 chunk = chunkAt(level, wx, wz);
        // An unloaded chunk gives 0, a fully transparent pixel, which leaves the cell blank.
        if (chunk == null) return 0;

        int y = surfaceY(level, chunk, wx, wz, playerY);
        if (y == NO_SURFACE) return 0;

        // Height of the block to the north, so this cell can be lit relative to it.
        int yNorth = y;
        // The northern neighbour is one cell away and may lie in another chunk. If it is unloaded
        // or empty, yNorth stays equal to y and the cell gets no height shading.
        class_2818 northChunk = chunkAt(level, wx, wz - blocksPerCell);
        if (northChunk != null) {
            int ny = surfaceY(level, northChunk, wx, wz - blocksPerCell, playerY);
            if (ny != NO_SURFACE) yNorth = ny;
        }

        POS.method_10103(wx, y, wz);
        class_2680 state = chunk.method_8320(POS);
        class_3620 mapColor = state.method_26205(level, POS);
        int guard = 0;
        // Steps down at most 8 blocks, never below the world bottom, while the colour is
        // class_3620.field_16008. If it is still that colour, the cell stays blank.
        while (mapColor == class_3620.field_16008 && guard++ < 8 && y > level.method_31607()) {
            y--;
            POS.method_10103(wx, y, wz);
            state = chunk.method_8320(POS);
            mapColor = state.method_26205(level, POS);
        }
        if (mapColor == class_3620.field_16008) return 0;

        double factor = 1.0;
        // This depth shading replaces the height shading.
        if (state.method_26227().method_15767(class_3486.field_15517)) {
            // Depth counts matching blocks below the surface one, up to 12. A one-block layer
            // gives depth 0 (factor 1.0); depth 4 gives 0.86.
            int depth = 0;
            int yy = y;
            while (depth < 12 && yy > level.method_31607()) {
                yy--;
                POS.method_10103(wx, yy, wz);
                if (!chunk.method_8320(POS).method_26227().method_15767(class_3486.field_15517)) break;
                depth++;
            }
            factor = Math.max(0.55, 1.0 - depth * 0.035);
        } else if (y > yNorth) {
            factor = 1.12;
        } else if (y < yNorth) {
            factor = 0.86;
        }
        // Opaque alpha keeps sampled cells distinct from blank cells, which are 0.
        return 0xFF000000 | shade(mapColor.field_16011, factor);
    }

    private static class_2818 chunkAt(class_638 level, int wx, int wz) {
        // The arithmetic shift floors for negatives: block -1 is in chunk -1.
        return level.method_2935().method_21730(wx >> 4, wz >> 4);
    }

    /**
     * Topmost non-air y at (wx,wz) -- searched downward from just above the player in worlds with a
     * ceiling -- or NO_SURFACE to leave the cell blank.
     */
    private static int surfaceY(class_638 level, class_2818 chunk, int wx, int wz, int playerY) {
        int bottom = level.method_31607();
        if (ceiling) {
            // The start is clamped to the top buildable y. From there the scan covers 25 blocks
            // downward, stopping at the world bottom.
            int start = Math.min(playerY + 2, bottom + level.method_31605() - 1);
            int limit = Math.max(bottom, start - 24);
            for (int y = start; y >= limit; y--) {
                POS.method_10103(wx, y, wz);
                if (!chunk.method_8320(POS).method_26215()) return y;
            }
            return NO_SURFACE;
        }
        // wx & 15 gives the local column even for negatives: -1 & 15 = 15.
        int top = chunk.method_12032(class_2902.class_2903.field_13202).method_12603(wx & 15, wz & 15) - 1;
        return top < bottom ? NO_SURFACE : top;
    }

    /** Scales each colour channel of {@code rgb} by {@code factor}, clamping each at 255. */
    private static int shade(int rgb, double factor) {
        // Values are truncated, then clamped. For example, 240 * 1.12 = 268.8 gives 255, and 200 *
        // 0.86 = 172.
        int r = Math.min(255, (int) (((rgb >> 16) & 0xFF) * factor));
        int g = Math.min(255, (int) (((rgb >> 8) & 0xFF) * factor));
        int b = Math.min(255, (int) ((rgb & 0xFF) * factor));
        return (r << 16) | (g << 8) | b;
    }

    /** Last yaw the image was rotated for, so a turning player re-bakes a rotated map only when the view actually turns. */
    private static float lastYaw = Float.NaN;
    private static boolean lastRotate;
    private static boolean lastCircle;
    private static final int NO_SURFACE = Integer.MIN_VALUE;

    /**
     * Uploads the recoloured image if anything changed, then blits it into place.
     * {@code rotate} turns the map with the view (arrow stays up); {@code circle} cuts it out to a disc.
     * Both reproject the texels rather than spinning or masking the quad.
     */
    public static void drawTerrain(class_332 ctx, int ox, int oy, boolean rotate, boolean circle, float yaw) {
        if (cells <= 0) return;
        IMAGE.ensure(cells, cells);

        // lastYaw starts as NaN, which never equals a yaw, so the first rotated frame always
        // re-bakes.
        if (rotate && yaw != lastYaw) dirty = true;
        if (rotate != lastRotate || circle != lastCircle) dirty = true;

        if (dirty) {
            // With 64 cells, pixels beyond radius 32 are cleared, 31 to 32 form the light ring,
            // and 30 to 31 the dark ring.
            double half = cells / 2.0;
            double r2 = half * half;
            // Circle mode: a light outer ring, then a dark inner ring, around the terrain.
            double ring = (half - 1) * (half - 1);
            double inner = (half - 2) * (half - 2);

            // Reproject with the rotation matrix so the pivot is the exact centre.
            double phi = Math.toRadians(180.0 - yaw);
            double cos = Math.cos(-phi);
            double sin = Math.sin(-phi);
            for (int j = 0; j < cells; j++) {
                for (int i = 0; i < cells; i++) {
                    // Pixel centres sit at +0.5, so the pivot is the exact middle of the grid.
                    double dx = (i + 0.5) - half;
                    double dz = (j + 0.5) - half;
                    double d2 = dx * dx + dz * dz;
                    if (circle && d2 > r2) {
                        IMAGE.set(i, j, 0);
                        continue;
                    }
                    if (circle && d2 > ring) {
                        IMAGE.set(i, j, 0xFFC8CDD2);
                        continue;
                    }
                    if (circle && d2 > inner) {
                        IMAGE.set(i, j, 0xFF101215);
                        continue;
                    }
                    int si = i;
                    int sj = j;
                    if (rotate) {
                        // floor rather than a cast, so a coordinate like -0.5 falls outside and
                        // clears the pixel instead of folding to column 0.
                        si = (int) Math.floor(half + dx * cos - dz * sin);
                        sj = (int) Math.floor(half + dx * sin + dz * cos);
                    }
                    IMAGE.set(i, j, (si < 0 || si >= cells || sj < 0 || sj >= cells) ? 0 : colors[sj * cells + si]);
                }
            }
            IMAGE.upload();
            dirty = false;
            lastYaw = yaw;
            lastRotate = rotate;
            lastCircle = circle;
        }
        // One pixel per cell, scaled to the on-screen size.
        Gfx.full(ctx, IMAGE.id(), ox, oy, cells * cellPx, cells * cellPx, cells, cells);
    }

    /** Maps a world coordinate onto the panel's pixel space. */
    public static double mapX(double worldX) {return (cells / 2.0 + (worldX / blocksPerCell - centerCellX)) * cellPx;}
    public static double mapZ(double worldZ) {return (cells / 2.0 + (worldZ / blocksPerCell - centerCellZ)) * cellPx;}

    /**
     * Projects a world position to panel space, rotating about the panel's exact centre when
     * {@code rotate} is set. Used for waypoints and the player dot so they stay glued to the terrain.
     */
    public static double[] project(double worldX, double worldZ, boolean rotate, float yaw) {
        double mx = mapX(worldX);
        double mz = mapZ(worldZ);
        if (!rotate) return new double[] {mx, mz};
        // Same pivot as drawTerrain, in panel pixels instead of cells.
        double c = cells * cellPx / 2.0;
        double dx = mx - c;
        double dz = mz - c;
        double phi = Math.toRadians(180.0 - yaw);
        return new double[] {c + dx * Math.cos(phi) - dz * Math.sin(phi), c + dx * Math.sin(phi) + dz * Math.cos(phi)};
    }
}
