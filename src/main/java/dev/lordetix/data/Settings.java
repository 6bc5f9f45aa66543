/*
 * Holds all user settings as one mutable object with public fields, plus a nested config class for
 * each widget section. Per-element HUD entries are created on first use by element(), which fills
 * them from HudElementType defaults. scaleOf and opacityOf fall back to the global hudScale and
 * hudOpacity when an element has no override of its own. sanitize() repairs the object in place:
 * it replaces null sections with defaults, resets non-finite floats, clamps numbers into range,
 * reapplies list caps and stamps version. resetWidget restores one widget's layout and section but
 * keeps its enabled flag.
 */
package dev.lordetix.data;

import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.keys.KeyId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Settings {
    /**
     * sanitize writes this into version as its last step; settings whose version is below 8 get
     * the minimap migration first.
     */
    public static final int CURRENT_VERSION = 8;

    /**
     * Read by sanitize to decide whether the version < 8 migration runs, then overwritten with
     * CURRENT_VERSION.
     */
    public int version = CURRENT_VERSION;
    public boolean hudEnabled = true;
    /**
     * Global scale, clamped by sanitize to 0.5..2.0, and used for every element whose own scale is
     * null.
     */
    public float hudScale = 1.0f;
    /**
     * Global opacity in 0..1, used when an element's own opacity is null.
     */
    public float hudOpacity = 0.55f;
    public boolean animations = true;
    public boolean dimBackground = true;
    public Accent accent = Accent.TEAL;
    /**
     * Keyed by HudElementType.id. Entries may be missing; element() creates and stores them on
     * demand.
     */
    public Map<String, ElementConfig> elements = new LinkedHashMap<>();

    public FpsConfig fps = new FpsConfig();
    public PingConfig ping = new PingConfig();
    public MinimapConfig minimap = new MinimapConfig();
    public KeystrokesConfig keystrokes = new KeystrokesConfig();
    public CoordsConfig coords = new CoordsConfig();
    public CpsConfig cps = new CpsConfig();
    public ArmorConfig armor = new ArmorConfig();
    public DurabilityConfig durability = new DurabilityConfig();
    public SprintConfig sprint = new SprintConfig();
    public ZoomConfig zoom = new ZoomConfig();
    public TrackerConfig tracker = new TrackerConfig();
    public WaypointConfig waypoints = new WaypointConfig();
    public MapConfig map = new MapConfig();
    public PerformanceConfig performance = new PerformanceConfig();
    public NotifyConfig notify = new NotifyConfig();
    /**
     * Clamped to 0..2 by sanitize.
     */
    public int menuSize = 1;
    public Map<String, Map<String, ElementConfig>> hudSlots = new LinkedHashMap<>();
    /**
     * sanitize removes entries whose value is null.
     */
    public Map<String, Integer> moduleKeys = new LinkedHashMap<>();
    public boolean tutorialDone = false;
    public List<String> favoriteWaypoints = new ArrayList<>();
    /**
     * Most recent first, capped at 5 both here and in sanitize.
     */
    public List<String> recentDestinations = new ArrayList<>();
    /**
     * sanitize turns null into an empty string and cuts anything longer than 60 chars.
     */
    public String customText = "LordeTix";
    public boolean modulesAz = false;
    public boolean modulesEnabledOnly = false;
    public boolean onlineNews = true;
    public boolean customMenu = true;

    /**
     * sanitize drops entries whose value is null, NaN or infinite.
     */
    public Map<String, Double> mods = new LinkedHashMap<>();
    /**
     * Holds HudElementType ids and is flipped by toggleFavorite.
     */
    public List<String> favorites = new ArrayList<>();
    /**
     * HudElementType ids, most recent first, capped at 6 by touchRecent and sanitize.
     */
    public List<String> recent = new ArrayList<>();

    /**
     * Each constant carries a 24-bit 0xRRGGBB color.
     */
    public enum Accent {
        TEAL(0x3FD0C2), GOLD(0xE0B04F), SILVER(0xC9D1D9);

        public final int rgb;

        Accent(int rgb) {
            this.rgb = rgb;
        }
    }

    /**
     * The coordinates are boxed so a missing value shows up as null; sanitize requires x and y to
     * be fractions in 0..1. A null scale or opacity means the element inherits the global value.
     */
    public static final class ElementConfig {
        public boolean enabled;
        public Double x;
        public Double y;
        public Float scale;
        public Float opacity;
    }

    public static final class FpsConfig {
        public boolean label = true;
        public boolean compact = false;
        public boolean colors = true;
        /**
         * sanitize keeps medium below good. For example, good 60 with medium 70 becomes medium 55.
         */
        public int good = 60;
        public int medium = 30;
    }

    public static final class PingConfig {
        public boolean label = true;
        public boolean compact = false;
        public boolean colors = true;
        /**
         * sanitize keeps medium above good. For example, good 100 with medium 80 becomes medium
         * 110.
         */
        public int good = 60;
        public int medium = 150;
    }

    public static final class MinimapConfig {
        /**
         * sanitize rounds this to a multiple of 8 and clamps it to 48..128; zoom is clamped to
         * 0..4, and waypoints and frame to 0..2.
         */
        public int size = 72;
        public int zoom = 2;
        public boolean north = true;
        public boolean coords = true;
        public int waypoints = 1;
        public int frame = 0;
        public boolean circle = true;
        public boolean rotate = false;
        public boolean biome = false;
    }

    public static final class CoordsConfig {
        public boolean decimals = false;
    }

    public static final class CpsConfig {
        public boolean label = true;
        public boolean compact = false;
    }

    public static final class ArmorConfig {
        public boolean vertical = true;
        /**
         * Clamped to 0..2 by sanitize.
         */
        public int text = 1;
        public boolean bars = true;
        public boolean background = true;
        public boolean labels = false;
    }

    public static final class MapConfig {
        public boolean record = true;
        /**
         * sanitize clamps radius to 3..12 and speed and detail to 0..2; a scale outside 0.25..12
         * is reset to 2.0.
         */
        public int radius = 8;
        public int speed = 1;
        public int detail = 1;
        public boolean follow = true;
        public boolean waypoints = true;
        public boolean names = true;
        public boolean grid = false;
        public double scale = 2.0;
    }

    public static final class NotifyConfig {
        public boolean enabled = true;
        /**
         * Clamped to 2..10 by sanitize; corner is clamped to 0..3.
         */
        public int seconds = 4;
        public int corner = 1;
        public boolean waypoints = true;
        public boolean modules = true;
        public boolean config = true;
        public boolean connection = true;
        public boolean performance = true;
    }

    public static final class PerformanceConfig {
        /**
         * Clamped to 2..60 by sanitize.
         */
        public int window = 10;
        public boolean frameTime = true;
        public boolean memory = true;
        public boolean ping = true;
    }

    public static final class DurabilityConfig {
        /**
         * Clamped to 0..2 by sanitize.
         */
        public int mode = 0;
        public boolean bar = true;
        public boolean colors = true;
    }

    public static final class SprintConfig {
        public boolean indicator = true;
    }

    public static final class ZoomConfig {
        /**
         * sanitize keeps min in 1.1..10, keeps max at least min + 0.5 and at most 30, places level
         * between them, and keeps sensitivity in 0.05..0.6.
         */
        public float level = 4.0f;
        public float min = 1.5f;
        public float max = 10.0f;
        public float sensitivity = 0.2f;
        public boolean toggleMode = false;
        public boolean smooth = true;
        public boolean resetOnRelease = true;
    }

    public static final class TrackerConfig {
        public String waypointId;
    }

    public static final class WaypointConfig {
        /**
         * sanitize clamps sort to 0..3, beamOpacity to 0.1..1, beamRange to 64..5000 and beamWidth
         * to 0.5..3.
         */
        public int sort = 0;
        public boolean deathWaypoint = true;
        public boolean beams = true;
        public float beamOpacity = 0.45f;
        public int beamRange = 1500;
        public float beamWidth = 1.0f;
        public boolean beamCore = true;
        public boolean beamPulse = true;
    }

    public static final class KeystrokesConfig {
        /**
         * layout is clamped to 0..2; spacing is forced to an even value in 0..4.
         */
        public int layout = 0;
        public int spacing = 2;
        public boolean cps = true;
        /**
         * Keyed by KeyId.id; sanitize fills every missing or null entry with that key's default.
         */
        public Map<String, Boolean> keys = new LinkedHashMap<>();

        /**
         * Falls back to KeyId.defaultEnabled when no entry exists, so it gives a sensible answer
         * even before sanitize has filled the map.
         */
        public boolean isShown(KeyId id) {
            Boolean shown = keys.get(id.id);
            return shown != null ? shown : id.defaultEnabled;
        }
    }

    /**
     * Returns the live map entry, so callers change settings by mutating it. A new entry takes the
     * type's default enabled flag and position, and leaves scale and opacity null so both inherit
     * the global values.
     */
    public ElementConfig element(HudElementType type) {
        return elements.computeIfAbsent(type.id, k -> {
            ElementConfig c = new ElementConfig();
            c.enabled = type.defaultEnabled;
            c.x = type.defaultX;
            c.y = type.defaultY;
            return c;
        });
    }

    /**
     * For example, with a null element scale and hudScale 1.2, this returns 1.2.
     */
    public float scaleOf(HudElementType type) {
        Float f = element(type).scale;
        return f != null ? f : hudScale;
    }

    public boolean isFavorite(HudElementType type) {
        return favorites.contains(type.id);
    }

    /**
     * List.remove returns true only if the id was present, so one call either removes the id or
     * appends it at the end.
     */
    public void toggleFavorite(HudElementType type) {
        if (!favorites.remove(type.id)) {
            favorites.add(type.id);
        }
    }

    /**
     * Moves the id to the front and trims the tail. For example, touching g on [a,b,c,d,e,f] gives
     * [g,a,b,c,d,e].
     */
    public void touchRecent(HudElementType type) {
        recent.remove(type.id);
        recent.add(0, type.id);
        while (recent.size() > 6) {
            recent.remove(recent.size() - 1);
        }
    }

    /**
     * Most recent first, capped at 5. Removing first moves an already recent id to the front
     * instead of listing it twice.
     */
    public void touchDestination(String id) {
        recentDestinations.remove(id);
        recentDestinations.add(0, id);
        while (recentDestinations.size() > 5) {
            recentDestinations.remove(recentDestinations.size() - 1);
        }
    }

    public float opacityOf(HudElementType type) {
        Float f = element(type).opacity;
        return f != null ? f : hudOpacity;
    }

    /**
     * Removing the entry lets element() rebuild it with the default position and null overrides,
     * and the saved flag is then written back. Types that have no section of their own fall
     * through to default and only have their layout reset.
     */
    public void resetWidget(HudElementType type) {
        boolean enabled = element(type).enabled;
        elements.remove(type.id);
        element(type).enabled = enabled;
        switch (type) {
            case FPS -> fps = new FpsConfig();
            case PING -> ping = new PingConfig();
            case MINIMAP -> minimap = new MinimapConfig();
            case KEYSTROKES -> {
                keystrokes = new KeystrokesConfig();
                // A fresh KeystrokesConfig has an empty keys map, and sanitize fills it with
                // defaults. It also re-checks every other section and restamps version.
                sanitize();
            }
            case COORDS -> coords = new CoordsConfig();
            case CPS -> cps = new CpsConfig();
            case ARMOR -> armor = new ArmorConfig();
            case DURABILITY -> durability = new DurabilityConfig();
            case TOGGLE_SPRINT -> sprint = new SprintConfig();
            case ZOOM -> zoom = new ZoomConfig();
            case TRACKER -> tracker = new TrackerConfig();
            case PERFORMANCE -> performance = new PerformanceConfig();
            default -> {
            }
        }
    }

    /**
     * Order matters inside the zoom block: min is fixed before max, and max before level, because
     * each bound uses the one before it.
     */
    public void sanitize() {
        // The finite check has to come before the clamp, because Math.min and Math.max return NaN
        // when given NaN, so clamping alone would keep it.
        if (!Float.isFinite(hudScale)) {
            hudScale = 1.0f;
        }
        hudScale = Math.max(0.5f, Math.min(2.0f, hudScale));

        if (!Float.isFinite(hudOpacity)) {
            hudOpacity = 0.55f;
        }
        hudOpacity = Math.max(0.0f, Math.min(1.0f, hudOpacity));

        if (accent == null) {
            accent = Accent.TEAL;
        }
        if (elements == null) {
            elements = new LinkedHashMap<>();
        }

        // For every element type this drops null entries so element() rebuilds them, resets the
        // position when it is invalid, and clears overrides that are out of range back to null. A
        // per-element scale may go up to 3.0, while the global scale stops at 2.0.
        for (HudElementType type : HudElementType.values()) {
            if (elements.containsKey(type.id) && elements.get(type.id) == null) {
                elements.remove(type.id);
            }
            ElementConfig c = element(type);
            // x and y are reset together, even when only one of them is bad.
            if (!isFraction(c.x) || !isFraction(c.y)) {
                c.x = type.defaultX;
                c.y = type.defaultY;
            }
            if (c.scale != null && (!Float.isFinite(c.scale) || c.scale < 0.5f || c.scale > 3.0f)) {
                c.scale = null;
            }
            if (c.opacity != null && (!Float.isFinite(c.opacity) || c.opacity < 0.0f || c.opacity > 1.0f)) {
                c.opacity = null;
            }
        }

        if (fps == null) {
            fps = new FpsConfig();
        }
        fps.good = clamp(fps.good, 1, 1000);
        fps.medium = clamp(fps.medium, 1, 1000);
        if (fps.medium >= fps.good) {
            fps.medium = Math.max(1, fps.good - 5);
        }
        if (ping == null) {
            ping = new PingConfig();
        }
        ping.good = clamp(ping.good, 1, 2000);
        ping.medium = clamp(ping.medium, 1, 5000);
        if (ping.medium <= ping.good) {
            ping.medium = ping.good + 10;
        }

        if (minimap == null) {
            minimap = new MinimapConfig();
        }
        // Older configs move to the round, smaller minimap default
        if (version < 8) {
            minimap.circle = true;
            minimap.size = Math.min(minimap.size, 72);
        }
        // Rounds to the nearest multiple of 8, then clamps. For example, 75 becomes 72, 100
        // becomes 104 and 30 becomes 32, which the clamp then raises to 48.
        minimap.size = clamp(Math.round(minimap.size / 8.0f) * 8, 48, 128);
        minimap.zoom = clamp(minimap.zoom, 0, 4);
        minimap.waypoints = clamp(minimap.waypoints, 0, 2);
        minimap.frame = clamp(minimap.frame, 0, 2);

        if (keystrokes == null) {
            keystrokes = new KeystrokesConfig();
        }
        keystrokes.layout = clamp(keystrokes.layout, 0, 2);
        // Integer division drops an odd value to the even one below it. For example, 3 becomes 2,
        // and 7 is clamped to 4 and stays 4.
        keystrokes.spacing = (clamp(keystrokes.spacing, 0, 4) / 2) * 2;
        if (keystrokes.keys == null) {
            keystrokes.keys = new LinkedHashMap<>();
        }
        for (KeyId id : KeyId.values()) {
            // get() returning null covers both a missing key and a stored null.
            if (keystrokes.keys.get(id.id) == null) {
                keystrokes.keys.put(id.id, id.defaultEnabled);
            }
        }
        if (coords == null) {
            coords = new CoordsConfig();
        }
        if (cps == null) {
            cps = new CpsConfig();
        }
        if (armor == null) {
            armor = new ArmorConfig();
        }
        armor.text = clamp(armor.text, 0, 2);
        if (durability == null) {
            durability = new DurabilityConfig();
        }
        durability.mode = clamp(durability.mode, 0, 2);
        if (sprint == null) {
            sprint = new SprintConfig();
        }
        if (zoom == null) {
            zoom = new ZoomConfig();
        }
        if (!Float.isFinite(zoom.min)) {
            zoom.min = 1.5f;
        }
        if (!Float.isFinite(zoom.max)) {
            zoom.max = 10.0f;
        }
        // min is clamped first so that max's lower bound of min + 0.5 is always valid. For
        // example, min 9.8 forces max to at least 10.3.
        zoom.min = Math.max(1.1f, Math.min(10.0f, zoom.min));
        zoom.max = Math.max(zoom.min + 0.5f, Math.min(30.0f, zoom.max));
        if (!Float.isFinite(zoom.level)) {
            zoom.level = 4.0f;
        }
        zoom.level = Math.max(zoom.min, Math.min(zoom.max, zoom.level));
        if (!Float.isFinite(zoom.sensitivity)) {
            zoom.sensitivity = 0.2f;
        }
        zoom.sensitivity = Math.max(0.05f, Math.min(0.6f, zoom.sensitivity));
        if (map == null) {
            map = new MapConfig();
        }
        map.radius = clamp(map.radius, 3, 12);
        map.speed = clamp(map.speed, 0, 2);
        map.detail = clamp(map.detail, 0, 2);
        // Positive and negative infinity fail the range test, so only NaN needs its own check.
        // Unlike most fields, an out-of-range scale is reset to 2.0 instead of being clamped.
        if (Double.isNaN(map.scale) || map.scale < 0.25 || map.scale > 12.0) {
            map.scale = 2.0;
        }
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        favorites.removeIf(Objects::isNull);
        if (recent == null) {
            recent = new ArrayList<>();
        }
        recent.removeIf(Objects::isNull);
        // Trimming from the tail keeps the most recent entries, which sit at the front.
        while (recent.size() > 6) {
            recent.remove(recent.size() - 1);
        }
        if (mods == null) {
            mods = new LinkedHashMap<>();
        }
        // Removing through values() deletes whole map entries.
        mods.values().removeIf(v -> v == null || v.isNaN() || v.isInfinite());
        if (notify == null) {
            notify = new NotifyConfig();
        }
        notify.seconds = clamp(notify.seconds, 2, 10);
        notify.corner = clamp(notify.corner, 0, 3);
        menuSize = clamp(menuSize, 0, 2);
        if (hudSlots == null) {
            hudSlots = new LinkedHashMap<>();
        }
        if (moduleKeys == null) {
            moduleKeys = new LinkedHashMap<>();
        }
        moduleKeys.values().removeIf(Objects::isNull);
        if (favoriteWaypoints == null) {
            favoriteWaypoints = new ArrayList<>();
        }
        if (recentDestinations == null) {
            recentDestinations = new ArrayList<>();
        }
        while (recentDestinations.size() > 5) {
            recentDestinations.remove(recentDestinations.size() - 1);
        }
        if (customText == null) {
            customText = "";
        }
        if (customText.length() > 60) {
            customText = customText.substring(0, 60);
        }
        if (performance == null) {
            performance = new PerformanceConfig();
        }
        performance.window = clamp(performance.window, 2, 60);
        if (tracker == null) {
            tracker = new TrackerConfig();
        }
        if (waypoints == null) {
            waypoints = new WaypointConfig();
        }
        waypoints.sort = clamp(waypoints.sort, 0, 3);
        if (!Float.isFinite(waypoints.beamOpacity)) {
            waypoints.beamOpacity = 0.45f;
        }
        waypoints.beamOpacity = Math.max(0.1f, Math.min(1.0f, waypoints.beamOpacity));
        waypoints.beamRange = clamp(waypoints.beamRange, 64, 5000);
        if (!Float.isFinite(waypoints.beamWidth)) {
            waypoints.beamWidth = 1.0f;
        }
        waypoints.beamWidth = Math.max(0.5f, Math.min(3.0f, waypoints.beamWidth));

        // Stamping the version last means a later sanitize call on this object skips the version <
        // 8 migration.
        version = CURRENT_VERSION;
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /**
     * Null, NaN and infinite values fail; both ends, 0.0 and 1.0, count as valid.
     */
    private static boolean isFraction(Double d) {
        return d != null && !d.isNaN() && !d.isInfinite() && d >= 0.0 && d <= 1.0;
    }
}
