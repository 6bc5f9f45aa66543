/*
 * Turns waypoints into plain text and back, one line per waypoint with eight semicolon-separated
 * fields: PREFIX, name, x, y, z, dimension, six-digit hex color and type. id, description and the
 * display flags are not written, so decoded waypoints get a fresh id and default values for them.
 * decode skips any line that doesn't parse and drops waypoints whose coordinates are out of range.
 * isDuplicate lets callers filter imported waypoints against ones they already hold.
 */
package dev.lordetix.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class WaypointCodec {
    public static final String PREFIX = "QCWP1";

    private WaypointCodec() {
    }

    /**
     * Turns ';' into ',' and line breaks into spaces so that a field can never split a record;
     * null becomes an empty string.
     */
    private static String clean(String s) {
        return s == null ? "" : s.replace(';', ',').replace('\n', ' ').replace('\r', ' ').trim();
    }

    public static String encode(List<Waypoint> waypoints) {
        StringBuilder out = new StringBuilder();
        for (Waypoint wp : waypoints) {
            // Waypoints of kind death are left out of the output.
            if ("death".equals(wp.kind)) {
                continue;
            }
            out.append(PREFIX).append(';')
                    .append(clean(wp.name)).append(';')
                    .append(wp.x).append(';')
                    .append(wp.y).append(';')
                    .append(wp.z).append(';')
                    .append(clean(wp.dimension)).append(';')
                    .append(String.format(Locale.ROOT, "%06X", wp.color & 0xFFFFFF)).append(';')
                    .append(clean(wp.type)).append('\n');
        }
        return out.toString();
    }

    public static List<Waypoint> decode(String text) {
        List<Waypoint> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        for (String line : text.split("\\r?\\n")) {
            // Limit -1 keeps trailing empty fields, so an empty type still yields 8 parts; any
            // fields after the eighth are ignored.
            String[] parts = line.trim().split(";", -1);
            if (parts.length < 8 || !PREFIX.equals(parts[0])) {
                continue;
            }
            try {
                Waypoint wp = new Waypoint();
                wp.name = parts[1].trim();
                wp.x = Integer.parseInt(parts[2].trim());
                wp.y = Integer.parseInt(parts[3].trim());
                wp.z = Integer.parseInt(parts[4].trim());
                // An empty dimension field falls back to the overworld.
                wp.dimension = parts[5].trim().isEmpty() ? "minecraft:overworld" : parts[5].trim();
                wp.color = Integer.parseInt(parts[6].trim(), 16) & 0xFFFFFF;
                wp.type = WaypointType.of(parts[7].trim()).id;
                // The vertical limit here is 20,000, tighter than the 100,000 that WaypointManager
                // clamps to; waypoints outside these limits are dropped, not clamped.
                if (Math.abs(wp.x) <= WaypointManager.MAX_HORIZONTAL && Math.abs(wp.z) <= WaypointManager.MAX_HORIZONTAL
                        && Math.abs(wp.y) <= 20_000) {
                    out.add(wp);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    /**
     * Matches on exact position, name and dimension; color and type are ignored. Entries in
     * existing must have a non-null name and dimension.
     */
    public static boolean isDuplicate(Waypoint candidate, List<Waypoint> existing) {
        for (Waypoint wp : existing) {
            if (wp.x == candidate.x && wp.y == candidate.y && wp.z == candidate.z
                    && wp.name.equals(candidate.name) && wp.dimension.equals(candidate.dimension)) {
                return true;
            }
        }
        return false;
    }
}
