/*
 * Works as a once-per-tick edge detector on the dead condition (the class_418 check with player
 * and world present). On the first tick that the condition holds, it counts a death in
 * SessionStats. If the config enables death waypoints, it also places a waypoint at the player's
 * block position. Because the old "death" kind is removed first, only one death waypoint exists at
 * a time.
 */
package dev.lordetix.feature;

import dev.lordetix.data.Config;
import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.data.WaypointType;
import dev.lordetix.util.Format;
import dev.lordetix.util.WorldInfo;

import net.minecraft.class_1074;
import net.minecraft.class_310;
import net.minecraft.class_418;

/** Counts deaths and, when enabled, drops a death waypoint at the player's location when they die. */
public final class DeathTracker {

    /**
     * Set on the first dead tick and cleared on any tick that isn't dead, so a long stay in that
     * state counts one death.
     */
    private static boolean recorded;

    private DeathTracker() {}

    public static void tick(class_310 mc) {
        boolean dead = mc.field_1755 instanceof class_418 && mc.field_1724 != null && mc.field_1687 != null;
        if (!dead) {
            recorded = false;
            return;
        }
        if (recorded) return;
        recorded = true;
        SessionStats.death();
        // The death is counted even when no waypoint is wanted.
        if (!Config.settings().waypoints.deathWaypoint) return;

        Waypoint wp = new Waypoint();
        wp.kind = "death";
        wp.type = "death";
        wp.name = class_1074.method_4662("lordetix.wp.death_name");
        wp.description = class_1074.method_4662("lordetix.wp.death_desc", Format.date(System.currentTimeMillis()));
        wp.x = WorldInfo.blockX();
        wp.y = WorldInfo.blockY();
        wp.z = WorldInfo.blockZ();
        wp.dimension = WorldInfo.dimensionId();
        wp.color = WaypointType.DEATH.color;

        // Always 'move' the death point to the latest death rather than stacking
        WaypointManager.removeKind("death");
        WaypointManager.add(wp);
    }
}
