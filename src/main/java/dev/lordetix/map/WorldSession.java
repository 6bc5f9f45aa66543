package dev.lordetix.map;

import dev.lordetix.LordeTix;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.feature.Notify;
import dev.lordetix.util.WorldInfo;

import java.util.Objects;

import net.minecraft.class_1074;
import net.minecraft.class_310;

/**
 * Tracks the current world session: when the player joins or changes world, or
 * disconnects, it switches the waypoint set and the persistent map store to that
 * world and posts a join notification.
 */
public final class WorldSession {
    /**
     * Compared by reference to skip the key computation on ticks with the same world object.
     */
    private static Object lastWorld;
    private static String key;
    private static long joinNanos;

    private WorldSession() {
    }

    public static String key() {
        return key;
    }

    /** Seconds since this world session was entered (0 when not in a world). */
    public static long sessionSeconds() {
        // Whole seconds, truncated.
        return key == null ? 0 : (System.nanoTime() - joinNanos) / 1_000_000_000L;
    }

    public static void tick(class_310 mc) {
        // No world or no player counts as leaving the session.
        if (mc.field_1687 == null || mc.field_1724 == null) {
            if (key != null) {
                leave();
            }
            return;
        }
        if (mc.field_1687 == lastWorld) {
            return;
        }
        lastWorld = mc.field_1687;
        String computed = WorldKey.compute(mc);
        // A new world object with the same key keeps the current waypoints and store but still
        // tells the recorder.
        if (!Objects.equals(computed, key)) {
            if (key != null) {
                // The previous world's waypoints and store are switched away before the new ones
                // are opened. leave() clears lastWorld, so it is set again for this world.
                leave();
                lastWorld = mc.field_1687;
            }
            key = computed;
            joinNanos = System.nanoTime();
            WaypointManager.switchWorld(key);
            MapStore.open(key);
            LordeTix.LOGGER.info("Entered world '{}'", key);
            String server = WorldInfo.serverAddress();
            Notify.post(Notify.Category.CONNECTION, server != null
                    ? class_1074.method_4662("lordetix.notify.joined_server", server)
                    : class_1074.method_4662("lordetix.notify.joined_world"),
                    0xFF3FD0C2);
        }
        MapRecorder.onWorldObjectChanged();
    }

    public static void leave() {
        // Clearing both fields makes the next world, even the same one, be treated as a fresh
        // join.
        WaypointManager.switchWorld(null);
        MapStore.close();
        MapRecorder.reset();
        key = null;
        lastWorld = null;
    }
}
