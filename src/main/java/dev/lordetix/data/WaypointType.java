package dev.lordetix.data;

import java.util.Locale;

/**
 * Waypoint types: a stored id, a default colour (RGB) and a 7x7 icon shape drawn by WpIcon.
 */
public enum WaypointType {
    POI("poi", 0x3FD0C2, new String[] {
        "...#...",
        "..###..",
        ".#####.",
        "#######",
        ".#####.",
        "..###..",
        "...#..."
    }),
    DEATH("death", 0xE04F4F, new String[] {
        "#.....#",
        ".#...#.",
        "..#.#..",
        "...#...",
        "..#.#..",
        ".#...#.",
        "#.....#"
    });

    public final String id;
    public final int color;
    public final String[] shape;

    WaypointType(String id, int color, String[] shape) {
        this.id = id;
        this.color = color;
        this.shape = shape;
    }

    public String labelKey() {
        return "lordetix.wp.type_" + id;
    }

    /** The following type, wrapping after the last. */
    public WaypointType next() {
        WaypointType[] all = values();
        return all[(ordinal() + 1) % all.length];
    }

    /** Never null: a null, blank or unknown id gives POI. */
    public static WaypointType of(String id) {
        if (id != null) {
            String key = id.trim().toLowerCase(Locale.ROOT);
            for (WaypointType t : values()) {
                if (t.id.equals(key)) return t;
            }
        }
        return POI;
    }

    public static WaypointType of(Waypoint wp) {
        return of(wp == null ? null : wp.type);
    }
}
