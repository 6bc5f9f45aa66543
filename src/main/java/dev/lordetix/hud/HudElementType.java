/*
 * Declares every HUD element with its config id, whether it starts enabled, how it is drawn and
 * which menu category it belongs to. The layout and painting code reads kind to decide whether an
 * element gets a box at all. When the user has saved no position, that code falls back to defaultX
 * and defaultY as screen fractions. WIDGETS fixes the order elements appear in per-category lists,
 * which differs from declaration order. Declaration order is the order in which layout visits
 * elements and stacks unpositioned ones.
 */
package dev.lordetix.hud;

import java.util.ArrayList;
import java.util.List;

/**
 * Elements whose defaultX and defaultY are null have no fixed spot and are stacked automatically
 * down the left edge by the layout pass.
 */
public enum HudElementType {
    /**
     * Only COORDS and PRESETS are enabled by default; every other element starts off until the
     * user turns it on.
     */
    COORDS("coords", true, Kind.TEXT, Category.NAVIGATION, null, null),
    FPS("fps", false, Kind.TEXT, Category.PERFORMANCE, null, null),
    PING("ping", false, Kind.TEXT, Category.UTILITY, null, null),
    CPS("cps", false, Kind.TEXT, Category.HUD, null, null),
    PLAYTIME("playtime", false, Kind.TEXT, Category.HUD, null, null),
    SPEED("speed", false, Kind.TEXT, Category.UTILITY, null, null),
    FALL("fall", false, Kind.TEXT, Category.UTILITY, null, null),
    /**
     * Both coordinates are fractions of the free space left after the box's own size. For example,
     * 0.01 places the box near the left edge and 0.20 places it a fifth of the way down.
     */
    PERFORMANCE("performance", false, Kind.BLOCK, Category.PERFORMANCE, 0.01, 0.20),
    LAGSPIKES("lagspikes", false, Kind.TEXT, Category.PERFORMANCE, null, null),
    /**
     * FEATURE elements are toggles with nothing to draw; measuring returns null for them, so they
     * never get a box.
     */
    DYNVIEW("dynview", false, Kind.FEATURE, Category.PERFORMANCE, null, null),
    BGFPS("bgfps", false, Kind.FEATURE, Category.PERFORMANCE, null, null),
    PARTICLES("particlesaver", false, Kind.FEATURE, Category.PERFORMANCE, null, null),
    PRESETS("presets", true, Kind.FEATURE, Category.PERFORMANCE, null, null),
    COMPASS("compass", false, Kind.BLOCK, Category.NAVIGATION, 0.50, 0.0),
    TRIP("trip", false, Kind.TEXT, Category.NAVIGATION, null, null),
    BREADCRUMBS("breadcrumbs", false, Kind.FEATURE, Category.NAVIGATION, null, null),
    PICKUPS("pickups", false, Kind.BLOCK, Category.UTILITY, 0.99, 0.55),
    SUPPLIES("supplies", false, Kind.BLOCK, Category.UTILITY, 0.01, 0.60),
    TOOLGUARD("toolguard", false, Kind.TEXT, Category.UTILITY, null, null),
    NIGHTTIMER("nighttimer", false, Kind.TEXT, Category.UTILITY, null, null),
    FOOD("food", false, Kind.TEXT, Category.HUD, null, null),
    EFFECTS("effects", false, Kind.BLOCK, Category.HUD, 0.99, 0.20),
    ENTITIES("entities", false, Kind.TEXT, Category.PERFORMANCE, null, null),
    CHUNKINFO("chunkinfo", false, Kind.TEXT, Category.PERFORMANCE, null, null),
    SERVERINFO("serverinfo", false, Kind.TEXT, Category.UTILITY, null, null),
    SESSION("session", false, Kind.TEXT, Category.UTILITY, null, null),
    CROSSHAIR("crosshair", false, Kind.FEATURE, Category.VISUAL, null, null),
    CLOCK("clock", false, Kind.TEXT, Category.HUD, null, null),
    CUSTOMTEXT("customtext", false, Kind.TEXT, Category.HUD, null, null),
    HELDITEM("helditem", false, Kind.TEXT, Category.HUD, null, null),
    MOVEMENT("movement", false, Kind.TEXT, Category.UTILITY, null, null),
    GCINFO("gcinfo", false, Kind.TEXT, Category.PERFORMANCE, null, null),
    PERFGRAPH("perfgraph", false, Kind.BLOCK, Category.PERFORMANCE, 0.01, 0.75),
    MODULELIST("modulelist", false, Kind.BLOCK, Category.VISUAL, 0.99, 0.35),
    TOGGLESNEAK("togglesneak", false, Kind.FEATURE, Category.UTILITY, null, null),
    PERFWARN("perfwarn", false, Kind.FEATURE, Category.PERFORMANCE, null, null),
    DURABILITY("durability", false, Kind.TEXT, Category.HUD, null, null),
    TOGGLE_SPRINT("togglesprint", false, Kind.TEXT, Category.UTILITY, null, null),
    /**
     * An X fraction of 1.0 puts the map's right edge flush with the screen's right edge, not
     * off-screen, because layout multiplies it by the screen width minus the box width.
     */
    MINIMAP("minimap", false, Kind.BLOCK, Category.NAVIGATION, 1.0, 0.02),
    KEYSTROKES("keystrokes", false, Kind.BLOCK, Category.UTILITY, 0.01, 0.45),
    ARMOR("armor", false, Kind.BLOCK, Category.HUD, 0.99, 0.45),
    TRACKER("tracker", false, Kind.BLOCK, Category.NAVIGATION, 0.50, 0.08),
    ZOOM("zoom", false, Kind.FEATURE, Category.VISUAL, null, null);

    /**
     * TEXT elements draw a single computed line, BLOCK elements use a dedicated renderer, and
     * FEATURE elements draw nothing.
     */
    public enum Kind {
        TEXT, BLOCK, FEATURE
    }

    public enum Category {
        HUD("hud"),
        NAVIGATION("navigation"),
        VISUAL("visual"),
        UTILITY("utility"),
        PERFORMANCE("performance");

        /**
         * Lower-case key for the category, kept separate from the constant name.
         */
        public final String id;

        Category(String id) {
            this.id = id;
        }
    }

    public static final List<HudElementType> CLASSIC = List.of(COORDS);
    /**
     * Lists each of the 43 constants exactly once, grouped by theme. inCategory walks this list,
     * so its order is the order shown within each category.
     */
    public static final List<HudElementType> WIDGETS = List.of(
            FPS, PERFORMANCE, PERFGRAPH, LAGSPIKES, GCINFO, ENTITIES, CHUNKINFO, PERFWARN,
            DYNVIEW, BGFPS, PARTICLES, PRESETS,
            ARMOR, DURABILITY, EFFECTS, FOOD, HELDITEM,
            CPS, CLOCK, PLAYTIME, CUSTOMTEXT, COORDS,
            COMPASS, MINIMAP, TRACKER, TRIP, BREADCRUMBS, ZOOM, CROSSHAIR,
            MODULELIST, KEYSTROKES, PING, SERVERINFO, SESSION, MOVEMENT, TOGGLESNEAK,
            PICKUPS, SUPPLIES, TOOLGUARD, NIGHTTIMER, TOGGLE_SPRINT,
            SPEED, FALL);

    public final String id;
    /**
     * Starting enabled state used when the user has not changed it.
     */
    public final boolean defaultEnabled;
    public final Kind kind;
    public final Category category;

    /**
     * Null when the element has no default position, as in the TEXT and FEATURE rows; otherwise a
     * fraction from 0 to 1.
     */
    public final Double defaultX;
    public final Double defaultY;

    /**
     * Returns a new mutable list each call, filtered from WIDGETS and keeping its order. A
     * category with no members yields an empty list.
     */
    public static List<HudElementType> inCategory(Category category) {
        List<HudElementType> out = new java.util.ArrayList<>();

        for (HudElementType type : WIDGETS) {
            if (type.category == category)
                out.add(type);
        }

        return out;
    }

    HudElementType(
            String id,
            boolean defaultEnabled,
            Kind kind,
            Category category,
            Double defaultX,
            Double defaultY
    ) {
        this.id = id;
        this.defaultEnabled = defaultEnabled;
        this.kind = kind;
        this.category = category;
        this.defaultX = defaultX;
        this.defaultY = defaultY;
    }

    /**
     * Builds the translation key from id rather than the constant name, so PARTICLES resolves to
     * "lordetix.element.particlesaver".
     */
    public String labelKey() {
        return "lordetix.element." + id;
    }
}
