package dev.lordetix.feature;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.hud.HudElementType;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** HUD layout presets + save/load slots. A preset is a predefined set of enabled HUD elements
 *  (each at its default position); a load-out slot is a snapshot of every element's on/off state,
 *  position, scale and opacity. Neither touches module options. */
public final class HudPresets {

    /**
     * Holds the same keys as BUILT_IN, in the same order. apply ignores any name that BUILT_IN
     * lacks.
     */
    public static final String[] NAMES = {"minimal", "standard", "info", "navigation", "performance"};

    private static final Map<String, Set<HudElementType>> BUILT_IN = new LinkedHashMap<>();
    static {
        BUILT_IN.put("minimal", EnumSet.of(HudElementType.COORDS, HudElementType.FPS));
        BUILT_IN.put("standard", EnumSet.of(HudElementType.COORDS, HudElementType.COMPASS, HudElementType.CLOCK,
                HudElementType.FPS, HudElementType.PING, HudElementType.ARMOR, HudElementType.EFFECTS));
        BUILT_IN.put("info", EnumSet.of(HudElementType.COORDS, HudElementType.COMPASS, HudElementType.FPS,
                HudElementType.PING, HudElementType.CPS, HudElementType.ARMOR, HudElementType.DURABILITY,
                HudElementType.EFFECTS, HudElementType.SERVERINFO, HudElementType.FOOD, HudElementType.SPEED,
                HudElementType.PLAYTIME, HudElementType.CLOCK));
        BUILT_IN.put("navigation", EnumSet.of(HudElementType.COORDS, HudElementType.COMPASS, HudElementType.MINIMAP,
                HudElementType.TRACKER, HudElementType.TRIP));
        BUILT_IN.put("performance", EnumSet.of(HudElementType.FPS, HudElementType.PERFORMANCE,
                HudElementType.LAGSPIKES, HudElementType.ENTITIES, HudElementType.CHUNKINFO, HudElementType.PERFGRAPH));
    }

    private HudPresets() {}

    /** Apply a built-in preset: enable exactly its element set, at default positions. */
    public static void apply(String name) {
        Set<HudElementType> on = BUILT_IN.get(name);
        // An unknown preset name changes nothing and saves nothing.
        if (on == null) return;
        Settings s = Config.settings();
        for (HudElementType t : HudElementType.values()) {
            // FEATURE elements are never touched by presets. Scale and opacity are kept for every
            // element, and only the enabled state and position are reset; toggle sprint keeps its
            // enabled state too, as that is also the feature's on/off switch.
            if (t.kind == HudElementType.Kind.FEATURE) continue;
            Settings.ElementConfig c = s.element(t);
            if (t != HudElementType.TOGGLE_SPRINT) c.enabled = on.contains(t);
            c.x = t.defaultX;
            c.y = t.defaultY;
        }
        Config.save();
    }

    // ── load-out slots ──────────────────────────────

    private static Settings.ElementConfig copy(Settings.ElementConfig c) {
        // Makes a fresh object so the slot and the live layout never share one. Later HUD edits
        // then leave a saved slot unchanged, and the reverse holds too. Only enabled, x, y, scale
        // and opacity are carried over.
        Settings.ElementConfig n = new Settings.ElementConfig();
        n.enabled = c.enabled;
        n.x = c.x;
        n.y = c.y;
        n.scale = c.scale;
        n.opacity = c.opacity;
        return n;
    }

    public static boolean hasSlot(int slot) {
        // Slots are keyed by their number as a string, so slot 3 is stored under "3".
        return Config.settings().hudSlots.containsKey(String.valueOf(slot));
    }

    /** Save the current HUD layout into a slot. */
    public static void save(int slot) {
        Settings s = Config.settings();
        Map<String, Settings.ElementConfig> snap = new LinkedHashMap<>();
        for (HudElementType t : HudElementType.values()) {
            if (t.kind == HudElementType.Kind.FEATURE) continue;
            snap.put(t.id, copy(s.element(t)));
        }
        // Saving into a slot that is already used replaces its snapshot completely.
        s.hudSlots.put(String.valueOf(slot), snap);
        Config.save();
    }

    /** Load a slot back into the live HUD layout. */
    public static boolean load(int slot) {
        Settings s = Config.settings();
        Map<String, Settings.ElementConfig> snap = s.hudSlots.get(String.valueOf(slot));
        if (snap == null) return false;
        // Toggle sprint's enabled state is also the feature's on/off switch, so it is kept.
        boolean sprint = s.element(HudElementType.TOGGLE_SPRINT).enabled;
        for (HudElementType t : HudElementType.values()) {
            Settings.ElementConfig saved = snap.get(t.id);
            // Any element missing from the snapshot keeps its current live config.
            if (saved != null) s.elements.put(t.id, copy(saved));
        }
        s.element(HudElementType.TOGGLE_SPRINT).enabled = sprint;
        // Runs on the copied values before they are written.
        s.sanitize();
        Config.save();
        // Returns false only when the slot was never saved.
        return true;
    }
}
