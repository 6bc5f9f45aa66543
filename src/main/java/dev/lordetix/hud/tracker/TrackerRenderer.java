/*
 * Picks a waypoint to track on a throttled tick and caches its label, colour and whether it lies
 * in the player's dimension. The waypoint is either the one configured by id or, failing that, the
 * nearest visible one in the current dimension. width, height and draw only read this cached
 * state. draw recomputes the direction every frame, so the arrow turns smoothly even though the
 * label updates only every fifth tick.
 */
package dev.lordetix.hud.tracker;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.util.Format;
import dev.lordetix.util.WorldInfo;

import java.util.Objects;

import net.minecraft.class_1074;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Waypoint tracker HUD element: shows the name and distance of the selected
 * (or nearest visible) waypoint with an arrow pointing at it when it is in the
 * same dimension. The target is refreshed every 5 ticks.
 */
public final class TrackerRenderer {

    private static final int HEIGHT = 20;

    private static Waypoint target;
    private static boolean sameDimension;
    private static String text = "";
    private static int textColor = Theme.TEXT;
    private static int ticks;

    private TrackerRenderer() {
    }

    public static boolean hasTarget() {
        return target != null;
    }

    public static void reset() {
        target = null;
        text = "";
    }

    public static void tick(class_310 mc) {
        Settings settings = Config.settings();
        // Clearing the target here makes width and height report 0, hiding the element while the
        // world isn't ready or the element is disabled.
        if (!WorldInfo.ready() || !settings.element(HudElementType.TRACKER).enabled) {
            reset();
            return;
        }
        // While there is no target, the search runs every tick, so a newly placed waypoint is
        // picked up at once.
        if (++ticks % 5 != 0 && target != null) return;

        String dimension = WorldInfo.dimensionId();
        Waypoint wp = settings.tracker.waypointId != null
                ? WaypointManager.get(settings.tracker.waypointId) : null;
        // A configured id whose waypoint no longer exists also falls back to the nearest-waypoint
        // search.
        if (wp == null) {
            // track the nearest visible waypoint in this dimension
            double best = Double.MAX_VALUE;
            for (Waypoint candidate : WaypointManager.all()) {
                if (!candidate.visible || !Objects.equals(candidate.dimension, dimension)) continue;
                // Adding 0.5 measures to the block centre; only horizontal distance counts.
                double dx = candidate.x + 0.5 - WorldInfo.x();
                double dz = candidate.z + 0.5 - WorldInfo.z();
                // Squared distances are compared to avoid a sqrt; on a tie the first waypoint
                // found is kept.
                if (dx * dx + dz * dz < best) {
                    best = dx * dx + dz * dz;
                    wp = candidate;
                }
            }
        }
        target = wp;
        if (wp == null) {
            text = "";
            return;
        }
        String name = wp.name.isEmpty() ? class_1074.method_4662("lordetix.wp.unnamed") : wp.name;
        sameDimension = Objects.equals(wp.dimension, dimension);
        if (sameDimension) {
            double dx = wp.x + 0.5 - WorldInfo.x();
            double dz = wp.z + 0.5 - WorldInfo.z();
            // The name is cut to 90 px here but to 70 px for the other-dimension case, leaving
            // room for that longer label.
            text = Ui.fit(name, 90) + "  " + Format.distance(Math.sqrt(dx * dx + dz * dz));
            textColor = Theme.TEXT;
        } else {
            text = Ui.fit(name, 70) + "  " + class_1074.method_4662("lordetix.wp.other_dimension");
            textColor = Theme.WARN;
        }
    }

    public static int width(class_327 font) {
        // 20 px for the arrow area plus 6 px padding on each side of the text; 0 when there is no
        // target.
        return target == null ? 0 : 20 + 6 + font.method_1727(text) + 6;
    }

    public static int height() {
        return target == null ? 0 : HEIGHT;
    }

    public static void draw(class_332 ctx, class_327 font, float opacity) {
        Waypoint wp = target;
        if (wp == null || !WorldInfo.ready()) return;
        int w = width(font);
        int alpha = Math.round(opacity * 255);
        if (alpha > 0) {
            ctx.method_25294(0, 0, w, HEIGHT, (alpha << 24) | 0x101215);
            Gfx.nine(ctx, Textures.HUD_FRAME, 0, 0, w, HEIGHT, 12, 12, 2);
        }
        if (sameDimension) {
            double dx = wp.x + 0.5 - WorldInfo.x();
            double dz = wp.z + 0.5 - WorldInfo.z();
            // For a waypoint 10 blocks toward -x (dx=-10, dz=0), atan2(10, 0) gives a bearing of
            // 90°.
            float bearing = (float) Math.toDegrees(Math.atan2(-dx, dz));
            // Subtracting the player's yaw makes 0 mean straight ahead, so the arrow rotates
            // relative to the view.
            float relative = class_3532.method_15393(bearing - WorldInfo.yaw());
            ctx.method_51448().pushMatrix();
            // The 9-pixel arrow is drawn from -4 to 5 around this origin, so it rotates about its
            // centre at (13, 10).
            ctx.method_51448().translate(13f, HEIGHT / 2f);
            ctx.method_51448().rotate((float) Math.toRadians(relative));
            Gfx.full(ctx, Textures.MINIMAP_ARROW, -4, -4, 9, 9, 9, 9);
            ctx.method_51448().popMatrix();
        } else {
            Gfx.full(ctx, Textures.PING_NONE, 9, 6, 8, 8, 8, 8);
        }
        // A y of (20-8)/2 = 6 centres the 8-pixel text vertically in the 20-pixel card.
        ctx.method_51433(font, text, 24, (HEIGHT - 8) / 2, textColor, true);
    }
}
