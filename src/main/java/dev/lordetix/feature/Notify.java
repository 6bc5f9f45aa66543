package dev.lordetix.feature;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;

import java.util.ArrayList;
import java.util.List;

/** In-game toast popups driven by the Notifications config. Other features call
 *  {@link #post} (gated by the master switch + their category); the HUD renders
 *  {@link #active()}. */
public final class Notify {

    public enum Category {WAYPOINT, MODULE, CONFIG, CONNECTION, PERFORMANCE}

    /**
     * start and until are epoch milliseconds.
     */
    public record Toast(String text, int color, long start, long until) {
    }

    private static final List<Toast> TOASTS = new ArrayList<>();
    /**
     * At most 5 toasts are kept. Adding a sixth drops the oldest.
     */
    private static final int MAX = 5;

    private Notify() {
    }

    public static boolean categoryOn(Category c) {
        Settings.NotifyConfig n = Config.settings().notify;
        if (!n.enabled) return false;
        return switch (c) {
            case WAYPOINT -> n.waypoints;
            case MODULE -> n.modules;
            case CONFIG -> n.config;
            case CONNECTION -> n.connection;
            case PERFORMANCE -> n.performance;
        };
    }

    public static void post(Category category, String text, int color) {
        // Null or empty text is dropped, as is any toast whose category or master switch is off.
        if (!categoryOn(category) || text == null || text.isEmpty()) return;
        long now = System.currentTimeMillis();
        // The 1000L multiply runs in long, so the seconds setting cannot overflow int.
        long until = now + Config.settings().notify.seconds * 1000L;
        // Refresh an identical toast started within the last second instead of stacking it
        for (int i = 0; i < TOASTS.size(); i++) {
            Toast t = TOASTS.get(i);
            // A merge keeps the original start, so repeats only merge within one second of the
            // first showing. Example: posts at 0 ms and 600 ms merge; a post at 1200 ms stacks as
            // a new toast.
            if (t.text().equals(text) && now - t.start() < 1000) {
                TOASTS.set(i, new Toast(text, color, t.start(), until));
                return;
            }
        }
        TOASTS.add(new Toast(text, color, now, until));
        while (TOASTS.size() > MAX) TOASTS.remove(0);
    }

    /** Live (non-expired) toasts, oldest first. */
    public static List<Toast> active() {
        long now = System.currentTimeMillis();
        // Expired toasts are only removed when active() is called. The live list is returned, not
        // a copy.
        TOASTS.removeIf(t -> t.until() < now);
        return TOASTS;
    }
}
