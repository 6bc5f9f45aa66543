package dev.lordetix.gui;

import dev.lordetix.data.WaypointType;

import net.minecraft.class_332;

/** Waypoint icon rendering: '#' pixel grids drawn as axis-aligned fills. */
public final class WpIcon {
    private WpIcon() {}

    /** Fills each horizontal run of '#' in the rows. */
    private static void paint(class_332 ctx, String[] rows, int x0, int y0, int argb) {
        for (int r = 0; r < rows.length; r++) {
            String row = rows[r];
            int start = -1;
            // Running c up to row.length() closes a run that reaches the end of the row, so
            // trailing '#'s are still filled.
            for (int c = 0; c <= row.length(); c++) {
                boolean on = c < row.length() && row.charAt(c) == '#';
                if (on && start < 0) start = c;
                else if (!on && start >= 0) {
                    // Each run is drawn as one fill rather than one fill per pixel.
                    ctx.method_25294(x0 + start, y0 + r, x0 + c, y0 + r + 1, argb);
                    start = -1;
                }
            }
        }
    }

    // Dark outline (4 neighbours) then the grid in the given colour.
    private static final int[] OX = {-1, 1, 0, 0};
    private static final int[] OY = {0, 0, -1, 1};

    public static void draw(class_332 ctx, WaypointType type, int cx, int cy, int rgb) {
        // The grid is anchored 3 px up and left of the centre, so a 7-wide shape centres on (cx,
        // cy).
        int x0 = cx - 3;
        int y0 = cy - 3;
        // Black copies shifted one pixel in each direction are drawn first; the coloured pass on
        // top leaves a 1 px outline.
        for (int i = 0; i < OX.length; i++) paint(ctx, type.shape, x0 + OX[i], y0 + OY[i], 0xFF000000);
        paint(ctx, type.shape, x0, y0, 0xFF000000 | (rgb & 0xFFFFFF));
    }
}
