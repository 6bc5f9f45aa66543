package dev.lordetix.feature;

import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.util.WorldInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_1074;
import net.minecraft.class_310;

/**
 * Removes a temporary waypoint when it is reached.
 * <p>
 * Temporary waypoints exist for one journey — "the diamond I just passed", "where the village
 * starts". Without this they sit there until the player remembers to clear them. A waypoint counts
 * as reached within {@link #REACH} blocks, and a notification says so.
 */
public final class TempWaypoints {
    private TempWaypoints() {
    }

    /** Arrival radius, blocks. */
    private static final double REACH = 5.0;

    private static int ticks;

    public static void tick(class_310 mc) {
        if (!WorldInfo.ready()) return;
        // The check runs twice a second at 20 ticks per second.
        if (++ticks % 10 != 0) return;

        String dim = WorldInfo.dimensionId();
        // Waypoints are removed after the scan, so the loop never changes the collection it walks.
        List<Waypoint> reached = new ArrayList<>();

        for (Waypoint wp : WaypointManager.all()) {
            if (!wp.temporary || !Objects.equals(wp.dimension, dim)) continue;
            // The +0.5 on x and z aims at the block centre; y is compared as it is.
            double dx = wp.x + 0.5 - WorldInfo.x();
            double dy = wp.y - WorldInfo.y();
            double dz = wp.z + 0.5 - WorldInfo.z();
            // Comparing squared distances avoids a square root: REACH 5 means 25.
            if (dx * dx + dy * dy + dz * dz <= REACH * REACH)
                reached.add(wp);
        }

        for (Waypoint wp : reached) {
            WaypointManager.remove(wp.id);
            Notify.post(Notify.Category.WAYPOINT,
                    class_1074.method_4662("lordetix.wp.temp_reached", wp.name), wp.color);
        }
    }
}
