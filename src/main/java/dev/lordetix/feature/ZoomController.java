package dev.lordetix.feature;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.hud.HudElementType;

import net.minecraft.class_304;
import net.minecraft.class_310;

/**
 * Optifine-style scroll zoom. Owns the zoom key state and the smoothing; the renderer applies the
 * result of {@link #divisor()} to the projection.
 */
public final class ZoomController {
    private ZoomController() {
    }

    private static class_304 key;
    private static boolean toggled;

    private static float level = 0f;
    private static float current = 1f;
    /**
     * This is set at class load, and the dt cap keeps the first divisor call from a huge step.
     */
    private static long last = System.nanoTime();
    private static boolean wasActive;

    public static void tick(class_310 mc, class_304 zoomKey) {
        key = zoomKey;
        boolean usable = mc.field_1724 != null && mc.field_1687 != null
                && Config.settings().element(HudElementType.ZOOM).enabled;
        if (!usable) {
            toggled = false;
            while (zoomKey.method_1436()) {
            }
            // Running update(false) lets the deactivation reset happen when zoom becomes unusable.
            update(false);
            return;
        }
        while (zoomKey.method_1436()) {
            if (mc.field_1755 == null)
                toggled = !toggled;
        }
        // Never trap the player behind a zoom with no way out.
        if (mc.field_1755 != null || mc.field_1724.method_29504())
            toggled = false;
        update(active());
    }

    private static void update(boolean active) {
        Settings.ZoomConfig zoom = Config.settings().zoom;

        // On activation, the configured level is used if none is set yet (<= 0) or if each zoom
        // should start fresh.
        if (active && !wasActive && (level <= 0 || zoom.resetOnRelease))
            level = zoom.level;
        if (!active && wasActive && zoom.resetOnRelease) {
            level = zoom.level;
        }
        wasActive = active;
    }

    private static boolean active() {
        class_310 mc = class_310.method_1551();
        Settings s = Config.settings();
        if (key == null || mc.field_1724 == null || mc.field_1687 == null
                || mc.field_1755 != null
                || !s.element(HudElementType.ZOOM).enabled)
            return false;
        // Toggle mode follows the toggled flag; otherwise zoom lasts while the key is held.
        return s.zoom.toggleMode ? toggled : key.method_1434();
    }

    /**
     * Scroll handling. Consumes the event (returns true) while zoomed so the hotbar doesn't move.
     *
     * @param vertical scroll amount, positive = up
     */
    public static boolean onScroll(double vertical) {
        // Returning false leaves the scroll for normal handling.
        if (vertical == 0 || !active())
            return false;

        Settings.ZoomConfig zoom = Config.settings().zoom;
        // Clamp a single event to at most three notches either way; fractional amounts pass through.
        double notches = Math.max(-3.0, Math.min(3.0, vertical));

        // Exponential per notch (as OF): each notch *multiplies* by (1+sensitivity), so motion feels
        // even at every distance.
        float value = (float) (level * Math.pow(1.0 + zoom.sensitivity, notches));
        // For example, level 4 with sensitivity 0.25 becomes 5 after one notch up and 6.25 after
        // two. A level of 0 stays 0 until the clamp lifts it to zoom.min.
        level = Math.max(zoom.min, Math.min(zoom.max, value));
        return true;
    }

    public static float level() {
        return level;
    }

    /** FOV divisor to apply this frame: 1 = no zoom. */
    public static float divisor() {
        Settings s = Config.settings();
        // A level <= 0 counts as unset and falls back to the configured level.
        float target = Math.max(s.zoom.min, Math.min(s.zoom.max, level <= 0 ? s.zoom.level : level));
        float want = active() ? target : 1f;

        long now = System.nanoTime();
        // dt is capped at 0.1 s, so a stall does not jump straight to the target.
        float dt = Math.min(0.1f, (now - last) / 1_000_000_000f);
        last = now;

        // This is frame-rate independent. At 60 fps, dt ≈ 0.0167 and each frame closes about 21%
        // of the remaining gap.
        if (s.zoom.smooth)
            current += (want - current) * (1f - (float) Math.exp(-dt * 14f));
        else
            current = want;
        // Snapping within 0.002 lets the value settle exactly on the target.
        if (Math.abs(current - want) < 0.002f)
            current = want;
        return current;
    }
}
