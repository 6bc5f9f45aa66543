/*
 * Keeps a registry of per-module options and the values the user chose for them. The static block
 * fills OPTIONS, which callers read through options, and records each BOOL and SLIDER default in
 * DEFAULTS. Values are stored as doubles in Settings.mods. get falls back from the stored value to
 * the registered default and then to 0, while getInt and on turn that number into an integer or a
 * boolean. set writes a value and only marks the config dirty.
 */
package dev.lordetix.feature;

import dev.lordetix.data.Config;
import dev.lordetix.hud.HudElementType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleFunction;

/** Per-element behaviour + tuning for the HUD modules. Each module that exposes options
 *  registers an {@link Opt} descriptor here; the ClickGUI renders them and this class
 *  persists the values into {@link dev.lordetix.data.Settings#mods}. Reading a value
 *  returns the user's choice or the registered default. */
public final class Mods {

    /**
     * BOOL rows store 0 or 1, SLIDER rows store a number in [min, max] moved by step, and ACTION
     * rows store nothing and run a Runnable.
     */
    public enum Kind { BOOL, SLIDER, ACTION }

    /** A single editable option, shown as a row in the ClickGUI's per-module side panel. */
    public record Opt(String key, Kind kind, double min, double max, double step, double def,
                      DoubleFunction<String> format, Runnable action) {
        /** Lang key for the row label. */
        public String labelKey() { return "lordetix.opt." + key; }
    }

    /**
     * Filled only by bool and slider, so an ACTION key or an unregistered key has no default and
     * reads as 0.
     */
    private static final Map<String, Double> DEFAULTS = new HashMap<>();
    /**
     * Declared before the static block so both maps exist when it runs; moving them below it would
     * leave them null during class initialisation.
     */
    private static final Map<HudElementType, List<Opt>> OPTIONS = new EnumMap<>(HudElementType.class);

    private Mods() {}

    // ───── registry ───────────────────────────────────────────────────────

    private static Opt bool(String key, boolean def) {
        // A boolean default is kept as 1.0 or 0.0, so on() reads it back through its 0.5
        // threshold.
        DEFAULTS.put(key, def ? 1.0 : 0.0);
        return new Opt(key, Kind.BOOL, 0, 1, 1, def ? 1.0 : 0.0, null, null);
    }
    /**
     * Registers the default as a side effect, then returns the descriptor for the caller's list.
     */
    private static Opt slider(String key, double min, double max, double step, double def,
                              DoubleFunction<String> fmt) {
        DEFAULTS.put(key, def);
        return new Opt(key, Kind.SLIDER, min, max, step, def, fmt, null);
    }
    /**
     * Registers no default and uses zero for every numeric field, with only the Runnable set.
     */
    private static Opt action(String key, Runnable action) {
        return new Opt(key, Kind.ACTION, 0, 0, 0, 0, null, action);
    }

    /**
     * The crosshair style and colour formatters index these arrays by the rounded slider value.
     * The slider ranges 0–3 and 0–5 match the array lengths, so colour value 2 shows "Gold".
     */
    private static final String[] STYLE_NAMES = {"Cross", "Dot", "Circle", "T"};
    private static final String[] COLOR_NAMES = {"White", "Teal", "Gold", "Red", "Green", "Pink"};

    static {
        // Compass
        OPTIONS.put(HudElementType.COMPASS, List.of(
                slider("compass.width", 120, 360, 20, 240, v -> whole(v) + " px"),
                bool("compass.waypoints", true),
                bool("compass.distance", true)));
        // Resetting runs Trip.reset directly from the GUI row; it changes no stored value.
        OPTIONS.put(HudElementType.TRIP, List.of(
                bool("trip.vertical", false),
                action("trip.reset", Trip::reset)));
        // Breadcrumbs.tick compares the squared horizontal step with spacing squared. The default
        // 8 therefore drops a point once the player is 8 blocks away horizontally from the last
        // one. The max setting trims the oldest points once the trail holds more than that count.
        OPTIONS.put(HudElementType.BREADCRUMBS, List.of(
                slider("breadcrumbs.spacing", 4, 32, 4, 8, v -> whole(v) + " blocks"),
                slider("breadcrumbs.max", 200, 3000, 100, 1200, v -> whole(v) + " points"),
                bool("breadcrumbs.map", true),
                action("breadcrumbs.clear", Breadcrumbs::clear)));
        OPTIONS.put(HudElementType.PICKUPS, List.of(
                slider("pickups.lines", 2, 8, 1, 5, Mods::whole),
                slider("pickups.seconds", 2, 12, 1, 5, v -> whole(v) + " s")));
        OPTIONS.put(HudElementType.SUPPLIES, List.of(
                bool("supplies.food", true),
                bool("supplies.arrows", true),
                bool("supplies.torches", true),
                bool("supplies.blocks", false),
                slider("supplies.low", 0, 64, 4, 8, Mods::whole)));
        OPTIONS.put(HudElementType.TOOLGUARD, List.of(
                slider("toolguard.percent", 5, 50, 5, 15, v -> whole(v) + "%"),
                bool("toolguard.armor", true)));
        OPTIONS.put(HudElementType.NIGHTTIMER, List.of(
                bool("nighttimer.sleep", true)));
        OPTIONS.put(HudElementType.FOOD, List.of(
                bool("food.saturation", true),
                slider("food.warn", 0, 20, 1, 6, Mods::whole)));
        OPTIONS.put(HudElementType.EFFECTS, List.of(
                bool("effects.ambient", true),
                bool("effects.roman", true)));
        OPTIONS.put(HudElementType.ENTITIES, List.of(
                bool("entities.label", true)));
        OPTIONS.put(HudElementType.CHUNKINFO, List.of(
                bool("chunkinfo.local", true),
                bool("chunkinfo.loaded", true)));
        OPTIONS.put(HudElementType.SERVERINFO, List.of(
                bool("serverinfo.address", true),
                bool("serverinfo.players", true)));
        OPTIONS.put(HudElementType.SESSION, List.of(
                bool("session.distance", true),
                bool("session.deaths", true)));
        OPTIONS.put(HudElementType.CROSSHAIR, List.of(
                slider("crosshair.style", 0, 3, 1, 0, v -> STYLE_NAMES[(int) Math.round(v)]),
                slider("crosshair.size", 2, 10, 1, 4, v -> whole(v) + " px"),
                slider("crosshair.gap", 0, 6, 1, 2, v -> whole(v) + " px"),
                slider("crosshair.thickness", 1, 3, 1, 1, v -> whole(v) + " px"),
                slider("crosshair.color", 0, 5, 1, 0, v -> COLOR_NAMES[(int) Math.round(v)]),
                bool("crosshair.outline", true)));
        OPTIONS.put(HudElementType.CLOCK, List.of(
                bool("clock.24h", true),
                bool("clock.seconds", false),
                bool("clock.date", false)));
        OPTIONS.put(HudElementType.HELDITEM, List.of(
                bool("helditem.total", true),
                bool("helditem.durability", true)));
        OPTIONS.put(HudElementType.MOVEMENT, List.of(
                bool("movement.vertical", true)));
        OPTIONS.put(HudElementType.GCINFO, List.of(
                bool("gcinfo.heap", true)));
        OPTIONS.put(HudElementType.PERFGRAPH, List.of(
                bool("perfgraph.memory", true),
                slider("perfgraph.seconds", 20, 60, 10, 60, v -> whole(v) + " s")));

        // Module list and performance modules
        OPTIONS.put(HudElementType.MODULELIST, List.of(
                bool("modulelist.hud", false),
                bool("modulelist.accent", true)));
        OPTIONS.put(HudElementType.PERFWARN, List.of(
                slider("perfwarn.fps", 15, 60, 5, 30, v -> whole(v) + " FPS"),
                bool("perfwarn.memory", true)));
        OPTIONS.put(HudElementType.LAGSPIKES, List.of(
                slider("lagspikes.ms", 50, 500, 10, 100, v -> whole(v) + " ms")));
        // These are separate sliders with their own ranges; no code here ties min to max.
        OPTIONS.put(HudElementType.DYNVIEW, List.of(
                slider("dynview.target", 30, 240, 5, 60, v -> whole(v) + " FPS"),
                slider("dynview.min", 4, 24, 1, 6, v -> whole(v) + " chunks"),
                slider("dynview.max", 8, 32, 1, 16, v -> whole(v) + " chunks")));
        OPTIONS.put(HudElementType.BGFPS, List.of(
                slider("bgfps.limit", 10, 60, 5, 15, v -> whole(v) + " FPS")));
        OPTIONS.put(HudElementType.PARTICLES, List.of(
                slider("particlesaver.below", 20, 120, 5, 40, v -> whole(v) + " FPS")));
        // The three buttons pass preset indices 0, 1 and 2 in low, balanced, high order. PRESETS
        // is also reported by alwaysOn, so the keybinds never toggle it.
        OPTIONS.put(HudElementType.PRESETS, List.of(
                action("presets.low", () -> PerfTuner.applyPreset(0)),
                action("presets.balanced", () -> PerfTuner.applyPreset(1)),
                action("presets.high", () -> PerfTuner.applyPreset(2))));
    }

    /**
     * Math.round rounds half up before the cast, so 7.5 is shown as "8" and 7.4 as "7".
     */
    private static String whole(double v) { return String.valueOf((int) Math.round(v)); }

    /** Options for a module, or null when the module has none. */
    public static List<Opt> options(HudElementType type) { return OPTIONS.get(type); }

    /** Modules that can't be toggled off. */
    public static boolean alwaysOn(HudElementType type) { return type == HudElementType.PRESETS; }

    // ───── value store ────────────────────────────────────────────────────

    public static double get(String key) {
        // A value the user has set wins even if it equals the default. For example,
        // breadcrumbs.spacing with nothing stored falls through to the registered 8.
        Double v = Config.settings().mods.get(key);
        if (v != null) return v;
        Double d = DEFAULTS.get(key);
        // Unknown keys and action keys end here as 0.
        return d != null ? d : 0;
    }

    /**
     * Rounds rather than truncates, so a stored 7.6 becomes 8.
     */
    public static int getInt(String key) { return (int) Math.round(get(key)); }
    /**
     * Any value of at least 0.5 counts as on, so a BOOL stored as 1.0 is true and 0.0 is false.
     */
    public static boolean on(String key) { return get(key) >= 0.5; }

    public static void set(String key, double value) {
        // Nothing is clamped or checked against the option's range here; the value is stored as
        // given.
        Config.settings().mods.put(key, value);
        // Marks the config dirty instead of saving at once, unlike the keybind and preset paths,
        // which call Config.save.
        Config.markDirty();
    }

    /** Shortcut: is this module's master toggle on. */
    public static boolean enabled(HudElementType type) {
        // Reads the element's enabled flag from Settings, the same flag that HudPresets and
        // ModuleKeys write.
        return Config.settings().element(type).enabled;
    }
}
