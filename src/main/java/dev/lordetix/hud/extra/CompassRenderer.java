/*
 * Draws a compass strip 140 degrees wide that scrolls with the player's yaw, with ticks every 15°
 * and labels every 45°. Visible waypoints in the current dimension are placed on the strip by
 * bearing. The one within 6° of center and nearest to it picks the text line below, which shows
 * its name and distance. Otherwise that line shows the heading in whole degrees. The width comes
 * from the compass.width setting.
 */
package dev.lordetix.hud.extra;

import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.data.WaypointType;
import dev.lordetix.feature.Mods;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.WpIcon;
import dev.lordetix.util.Format;
import dev.lordetix.util.WorldInfo;

import java.util.Objects;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Compass HUD widget: a slim horizontal bearing strip — cardinal ticks scrolling with the player's
 * yaw, a center pointer, and below it the most centered waypoint's name + distance or the heading.
 * Yaw and position come from {@link WorldInfo}.
 */
public final class CompassRenderer {

    private static final int BAR_H = 14;
    private static final float SPAN = 140f; // total visible degrees across the bar

    private CompassRenderer() {}

    public static int width() { return Mods.getInt("compass.width"); }
    /**
     * 12 px under the bar hold the pointer foot and the readout line.
     */
    public static int height() { return BAR_H + 12; }

    /**
     * Only multiples of 45 in 0..359 get a label; other tick angles return null and are drawn as
     * plain ticks.
     */
    private static String cardinal(int heading) {
        return switch (heading) {
            case 0 -> "N";
            case 45 -> "NE";
            case 90 -> "E";
            case 135 -> "SE";
            case 180 -> "S";
            case 225 -> "SW";
            case 270 -> "W";
            case 315 -> "NW";
            default -> null;
        };
    }

    public static void draw(class_332 ctx, class_327 font, float opacity) {
        if (!WorldInfo.ready()) return;
        int w = width();
        int alpha = Math.round(opacity * 255);
        float yaw = WorldInfo.yaw();
        // The heading can lie outside 0..359 here, which is why ticks and the readout normalise
        // their values before use.
        float heading = class_3532.method_15393(yaw + 180f); // Minecraft yaw 0 faces south; bearing 0 = north
        // Example: a 180 px strip gives about 1.29 px per degree.
        float px = w / SPAN; // pixels per degree

        int cx = w / 2;
        if (alpha > 0) ctx.method_25294(0, 0, w, BAR_H, (alpha << 24) | 0x101215);
        ctx.method_25294(0, BAR_H - 1, w, BAR_H, 0x60FFFFFF);

        // ticks every 15°, labelled every 45°
        int firstTick = (int) Math.floor((heading - SPAN / 2) / 15) * 15;
        // Example heading 100: firstTick = floor(30/15)*15 = 30, and ticks run to 170. Heading
        // -10: floor(-80/15) = -6, so the first tick is -90, which normalises to 270 and is
        // labelled W.
        for (int t = firstTick; t <= heading + SPAN / 2; t += 15) {
            float rel = t - heading;
            int x = Math.round(cx + rel * px);
            // Ticks that would land on the outer pixel columns are dropped.
            if (x < 1 || x > w - 2) continue;
            int norm = ((t % 360) + 360) % 360;
            String label = cardinal(norm);
            if (label != null) {
                // North is drawn in its own color, the other cardinals in a second color and the
                // diagonals in a muted third.
                int color = norm == 0 ? 0xffe06c6c : norm % 90 == 0 ? 0xffd9a441 : 0xff8a9199;
                ctx.method_51433(font, label, x - font.method_1727(label) / 2, 3, color, true);
            } else {
                ctx.method_25294(x, BAR_H - 5, x + 1, BAR_H - 1, 0x80FFFFFF);
            }
        }

        // waypoint marks riding the strip; remember the one most centered for the distance readout
        Waypoint nearestCenter = null;
        // Only marks within 6° of center can win the readout; a smaller offset replaces the
        // current pick, so on a tie the first one found stays.
        float nearestOffset = 6f;
        if (Mods.on("compass.waypoints")) {
            String dim = WorldInfo.dimensionId();
            for (Waypoint wp : WaypointManager.all()) {
                if (!wp.visible || !Objects.equals(wp.dimension, dim)) continue;
                // The 0.5 offsets aim at the center of the waypoint's block.
                double dx = wp.x + 0.5 - WorldInfo.x(), dz = wp.z + 0.5 - WorldInfo.z();
                // atan2(-dx, dz) gives the bearing in yaw terms, so a target due east (dx 10, dz
                // 0) gives -90, the yaw of a player facing east, and rel becomes 0.
                float bearing = (float) Math.toDegrees(Math.atan2(-dx, dz));
                float rel = class_3532.method_15393(bearing - yaw);
                // Waypoints outside the visible 140° are skipped, so they can neither draw nor win
                // the readout.
                if (Math.abs(rel) > SPAN / 2) continue;
                int x = Math.round(cx + rel * px);
                WpIcon.draw(ctx, WaypointType.of(wp), x, 5, wp.color);
                if (Math.abs(rel) < nearestOffset) {
                    nearestOffset = Math.abs(rel);
                    nearestCenter = wp;
                }
            }
        }

        // center pointer
        ctx.method_25294(cx, BAR_H - 3, cx + 1, BAR_H, Theme.accent());
        ctx.method_25294(cx - 1, BAR_H, cx + 2, BAR_H + 1, Theme.accent());

        // readout: nearest waypoint + distance, else plain degrees
        int infoColor = Theme.MUTED;
        String info;
        if (nearestCenter != null && Mods.on("compass.distance")) {
            double dx = nearestCenter.x + 0.5 - WorldInfo.x(), dz = nearestCenter.z + 0.5 - WorldInfo.z();
            String name = nearestCenter.name.isEmpty() ? "?" : nearestCenter.name;
            // The name is cut to w - 60 px so the distance still fits; an empty name shows as "?".
            info = font.method_27523(name, w - 60) + "  " + Format.distance(Math.sqrt(dx * dx + dz * dz));
            infoColor = 0xff000000 | nearestCenter.color;
        } else {
            // Rounding before the modulo makes 359.6 read as 0 rather than 360.
            info = ((Math.round(heading) % 360) + 360) % 360 + "°";
        }
        ctx.method_51433(font, info, cx - font.method_1727(info) / 2, BAR_H + 3, infoColor, true);
    }
}
