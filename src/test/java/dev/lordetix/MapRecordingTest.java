/*
 * Checks that map regions are written under the world's directory and that waypoint lists are kept
 * per world. A single-player world and a server each get their own key, their own list and their
 * own waypoints.json, and rejoining the world brings its list back.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lordetix.data.WaypointManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

/** Map regions recorded per world and dimension; per-world waypoints swap on joining. */
class MapRecordingTest {
    private static Path world(String key) {
        return Game.runDir.resolve("config/lordetix/worlds/" + key);
    }

    /**
     * Counts region files such as r.-1.0.bin in the overworld map folder; a missing folder counts
     * as 0, so callers can keep polling.
     */
    private static long regions(String key) {
        try (Stream<Path> files = Files.list(world(key).resolve("map/minecraft_overworld"))) {
            return files.filter(f -> f.getFileName().toString().matches("r\\.-?\\d+\\.-?\\d+\\.bin")).count();
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    /**
     * Compared as List.toString text, for example "[Waypoint 1, Waypoint 2]", so both order and
     * count matter.
     */
    private static String names() {
        return Game.onGame(() -> WaypointManager.all().stream().map(w -> w.name).toList().toString());
    }

    @Test
    void regionsAreWrittenAndEachWorldKeepsItsOwnWaypoints() throws Exception {
        Game.start();
        Game.joinWorld();
        String sp = WaypointManager.currentWorldKey();
        Game.key("b");
        Game.ticks(10);
        Game.key("Escape");
        Game.until(() -> Game.client.field_1755 instanceof class_442 && regions(sp) > 0);

        Game.click("lordetix.menu.multiplayer");
        Game.click("gui.proceed");
        // Selects any address already in the field so the typed one replaces it.
        Game.key("ctrl+a");
        Game.type("play.example.net");
        Game.click("selectServer.select");
        Game.until(() -> Game.client.field_1724 != null && Game.client.field_1755 == null);
        assertEquals("mp_play.example.net", WaypointManager.currentWorldKey());
        assertEquals("[]", names());
        Game.key("b");
        Game.key("b");
        assertEquals("[Waypoint 1, Waypoint 2]", names());
        assertTrue(Files.readString(world("mp_play.example.net").resolve("waypoints.json")).contains("Waypoint 2"));
        Game.key("Escape");

        Game.joinWorld();
        assertEquals(sp, WaypointManager.currentWorldKey());
        // Only the waypoint added before leaving remains; the server's two stayed under its own
        // key.
        assertEquals("[Waypoint 1]", names());
    }
}
