package dev.lordetix.hud.minimap;

import dev.lordetix.data.Settings;
import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.util.WorldInfo;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Draws the minimap panel: a frame, a map view carved from the live world, and any waypoints in range. */
public final class MinimapRenderer {
    /**
     * The map is inset by this margin; the frame spans size + 2 * FRAME.
     */
    private static final int FRAME = 4;

    /** Up to this many nearby waypoints get a name label instead of just a pixel. */
    private static final int MAX_LABELS = 3;
    /** Waypoints chosen for a label this frame, and their squared distances to the player. */
    private static final Waypoint[] LABELLED = new Waypoint[MAX_LABELS];
    /**
     * These arrays are reused every frame. Only the first labelCount entries are read, and those
     * are always rewritten that frame.
     */
    private static final double[] LABEL_DIST = new double[MAX_LABELS];

    private MinimapRenderer() {}

    private static class_2960 frameTexture(int style) {
        return switch (style) {
            case 1 -> Textures.MINIMAP_FRAME_GOLD;
            case 2 -> Textures.MINIMAP_FRAME_STONE;
            default -> Textures.MINIMAP_FRAME_TEAL;
        };
    }

    public static void draw(class_332 ctx, class_327 font, Settings settings, float opacity) {
        Settings.MinimapConfig cfg = settings.minimap;
        int size = cfg.size;
        int alpha = Math.round(opacity * 255f);
        boolean ready = WorldInfo.ready();
        float yaw = ready ? WorldInfo.yaw() : 0f;

        // -- Backdrop behind the map; the circle mode has none. -------------------------------------
        if (!cfg.circle) {
            // The backdrop keeps at least alpha 60 even at zero opacity.
            ctx.method_25294(FRAME, FRAME, FRAME + size, FRAME + size, (Math.max(alpha, 60) << 24) | 0x0B0F12);
        }

        // -- Terrain + waypoints + player all live in the map surface --------------------------------
        // The player arrow stays pointing up the screen in rotate mode; the terrain turns instead.
        if (ready && MinimapData.hasData()) {
            MinimapData.drawTerrain(ctx, FRAME, FRAME, cfg.rotate, cfg.circle, yaw);
            if (cfg.waypoints > 0) drawWaypoints(ctx, font, cfg, size, yaw);
            drawPlayer(ctx, cfg, size, yaw);
        }

        // -- Frame, drawn over the map edge. --------------------------------------------------------
        // The circle mode has no frame; its rings are baked into the disc itself.
        if (!cfg.circle) {
            Gfx.nine(ctx, frameTexture(cfg.frame), 0, 0, size + FRAME * 2, size + FRAME * 2, 24, 24, 4);
        }

        // -- North marker: rides the ring in rotate mode, sits fixed otherwise. ---------------------
        if (cfg.north) {
            if (cfg.rotate) {
                // The -4 offsets centre the 9-px icon on the point.
                double[] p = northPosition(size, yaw);
                Gfx.full(ctx, Textures.MINIMAP_NORTH, FRAME + (int) p[0] - 4, FRAME + (int) p[1] - 4, 9, 9, 9, 9);
            } else {
                Gfx.full(ctx, Textures.MINIMAP_NORTH, FRAME + size / 2 - 4, FRAME + 2, 9, 9, 9, 9);
            }
        }

        // -- Coordinate readout under the map --------------------------------------------------------
        // A dark strip sits behind the line unless the panel is fully transparent.
        if (cfg.coords) {
            // The row sits below the map and the bottom frame margin, after a 1-px gap.
            int ly = FRAME + size + FRAME + 1;
            if (alpha > 0) ctx.method_25294(FRAME, ly, FRAME + size, ly + 11, (alpha << 24) | 0x101215);
            String label = ready ? WorldInfo.blockX() + ", " + WorldInfo.blockZ() : Ui.t("lordetix.hud.na");
            Ui.textCenter(ctx, Ui.fit(label, size - 2), FRAME + size / 2, ly + 2, Theme.TEXT);
        }

        // -- Biome readout, on its own row beneath the coordinates -----------------------------------
        if (cfg.biome) {
            // Shifts down by the 11-px coordinate strip plus a 1-px gap.
            int ly = FRAME + size + FRAME + 1 + (cfg.coords ? 12 : 0);
            if (alpha > 0) ctx.method_25294(FRAME, ly, FRAME + size, ly + 11, (alpha << 24) | 0x101215);
            String biome = ready ? WorldInfo.biomeName() : null;
            Ui.textCenter(ctx, Ui.fit(biome != null ? biome : Ui.t("lordetix.hud.na"), size - 2),
                    FRAME + size / 2, ly + 2, Theme.MUTED);
        }
    }

    /** Where the north letter sits on the ring: due north of the pivot for the current heading. */
    private static double[] northPosition(int size, float yaw) {
        // This is project's rotation applied to a point straight north (negative z) at radius
        // size/2 - 6. At yaw 180 it is top centre.
        double phi = Math.toRadians(180.0 - yaw);
        double r = size / 2.0 - 6;
        return new double[] {size / 2.0 + Math.sin(phi) * r, size / 2.0 - Math.cos(phi) * r};
    }

    private static void drawPlayer(class_332 ctx, Settings.MinimapConfig cfg, int size, float yaw) {
        double[] p = MinimapData.project(WorldInfo.x(), WorldInfo.z(), cfg.rotate, yaw);
        double px = FRAME + p[0];
        double pz = FRAME + p[1];

        // The push must stay paired with the pop below, or later HUD drawing inherits the
        // transform.
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate((float) px, (float) pz);
        // In rotate mode the terrain already reflects the heading, so the arrow alone need not turn.
        ctx.method_51448().rotate(cfg.rotate ? 0f : (float) Math.toRadians(yaw + 180f));
        Gfx.full(ctx, Textures.MINIMAP_ARROW, -4, -4, 9, 9, 9, 9);
        ctx.method_51448().popMatrix();
    }

    private static void drawWaypoints(class_332 ctx, class_327 font, Settings.MinimapConfig cfg, int size,
            float yaw) {
        List<Waypoint> all = WaypointManager.all();
        if (all.isEmpty()) return;
        String dimension = WorldInfo.dimensionId();
        double playerX = WorldInfo.x();
        double playerZ = WorldInfo.z();

        // Draw every waypoint as a dot, and separately keep the few nearest to hand names to -- a map
        // crowded with thirty captions is worse than one with three and the rest as bare dots.
        int labelCount = 0;

        for (Waypoint wp : all) {
            // Objects.equals lets a null dimension match only a null one.
            if (!wp.visible || !Objects.equals(wp.dimension, dimension)) continue;

            // +0.5 puts the marker at the middle of the block.
            double[] p = MinimapData.project(wp.x + 0.5, wp.z + 0.5, cfg.rotate, yaw);
            double mx = p[0];
            double mz = p[1];

            // Anything past the map edge is pinned to the rim instead of vanishing.
            boolean inside;
            if (cfg.circle) {
                double dx = mx - size / 2.0;
                double dz = mz - size / 2.0;
                double r = size / 2.0 - 3;
                inside = dx * dx + dz * dz <= r * r;
                if (!inside) {
                    double len = Math.sqrt(dx * dx + dz * dz);
                    mx = size / 2.0 + dx / len * r;
                    mz = size / 2.0 + dz / len * r;
                }
            } else {
                inside = mx >= 2 && mx < size - 2 && mz >= 2 && mz < size - 2;
            }
            // Clamping to [3, size-4] keeps the 5-px marker (x-2 to x+2) inside the panel.
            int x = FRAME + (int) Math.max(3, Math.min(size - 4, mx));
            int y = FRAME + (int) Math.max(3, Math.min(size - 4, mz));
            if (inside) {
                // Two filled squares reads as a marker, not a smear of terrain.
                ctx.method_25294(x - 2, y - 2, x + 3, y + 3, 0xFF000000);
                ctx.method_25294(x - 1, y - 1, x + 2, y + 2, 0xFF000000 | wp.color);
                // Mode 2 also labels the nearest waypoints.
                if (cfg.waypoints == 2) {
                    double dx = wp.x + 0.5 - playerX;
                    double dz = wp.z + 0.5 - playerZ;
                    // Squared distances are only compared with each other, so no square root is
                    // needed.
                    double dist = dx * dx + dz * dz;
                    int slot = -1;
                    if (labelCount < MAX_LABELS) {
                        slot = labelCount++;
                    } else {
                        // When all slots are full, a closer waypoint evicts the farthest one. With
                        // kept distances 100, 400 and 900, a new 250 replaces 900.
                        int worst = 0;
                        for (int k = 1; k < MAX_LABELS; k++) if (LABEL_DIST[k] > LABEL_DIST[worst]) worst = k;
                        if (dist < LABEL_DIST[worst]) slot = worst;
                    }
                    if (slot >= 0) {
                        LABELLED[slot] = wp;
                        LABEL_DIST[slot] = dist;
                    }
                }
            } else {
                ctx.method_25294(x - 1, y - 1, x + 2, y + 2, 0xAA000000 | wp.color);
            }
        }

        // Names for the chosen waypoints, centred above each dot and kept inside the panel.
        for (int k = 0; k < labelCount; k++) {
            Waypoint wp = LABELLED[k];
            if (wp == null || wp.name.isEmpty()) continue;
            String name = Ui.fit(wp.name, 56);
            int width = Ui.width(name);
            // Projected again without the rim clamp; labelled waypoints are inside the map anyway.
            double[] lp = MinimapData.project(wp.x + 0.5, wp.z + 0.5, cfg.rotate, yaw);
            int x = FRAME + (int) lp[0];
            int y = FRAME + (int) lp[1];
            // The label is centred over the dot and kept 1 px inside the panel's sides.
            int tx = Math.max(FRAME + 1, Math.min(FRAME + size - width - 1, x - width / 2));
            // The label is placed 11 px above the dot and clamped so its text line stays within
            // the panel.
            int ty = Math.max(FRAME + 1, Math.min(FRAME + size - 9, y - 11));
            Ui.text(ctx, name, tx, ty, 0xFFFFFFFF);
        }
    }
}
