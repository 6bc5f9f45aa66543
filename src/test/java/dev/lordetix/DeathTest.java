/*
 * Plays a running game, started once per class and joined once: it kills the player with chat
 * commands, clicks Respawn, and checks the death waypoint, the death count and the temporary
 * waypoints that vanish on arrival. WaypointManager is read only through Game.onGame, on the game
 * thread.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.feature.Notify;
import dev.lordetix.feature.SessionStats;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_418;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Death tracking and temporary waypoints removed on arrival. */
class DeathTest {
    @BeforeAll
    static void join() {
        Game.start();
        Game.joinWorld();
    }

    private static List<Waypoint> deaths() {
        // Run on the game thread, where WaypointManager is updated.
        return Game.onGame(() -> WaypointManager.all().stream().filter(w -> w.kind.equals("death")).toList());
    }

    /** /kill at x, z, then Respawn on the death screen. */
    private static void dieAt(int x, int z) {
        // Teleports to y 0 first, so the death waypoint's x and z are the ones passed in.
        Game.chat("/tp " + x + " 0 " + z);
        Game.chat("/kill");
        // Waits until field_1755 holds a class_418, then gives it two ticks before the click.
        Game.until(() -> Game.client.field_1755 instanceof class_418);
        Game.ticks(2);
        Game.click("deathScreen.respawn");
        // After the click no screen may remain open.
        assertNull(Game.screen());
    }

    @Test
    void eachDeathIsCountedAndMovesTheDeathWaypoint() throws Exception {
        int before = SessionStats.deaths();
        dieAt(40, 40);
        assertEquals(List.of(40), deaths().stream().map(w -> w.x).toList());
        // An x below 5 shows the respawn was at spawn, not at x 40 where the player died.
        assertTrue(Game.onGame(() -> Game.client.field_1724.method_23317()) < 5, "respawned at spawn");

        dieAt(-30, 20);
        List<Waypoint> deaths = deaths();
        // The second death must move the one death waypoint rather than add another.
        assertEquals(1, deaths.size());
        assertEquals(-30, deaths.get(0).x);
        assertEquals(20, deaths.get(0).z);
        assertEquals(before + 2, SessionStats.deaths());
        String file = Files.readString(Game.runDir.resolve("config/lordetix/worlds/" + WaypointManager.currentWorldKey() + "/waypoints.json"));
        // split with limit -1 keeps trailing pieces, so two pieces mean exactly one "kind":
        // "death" in the saved file.
        assertEquals(1, file.split("\"kind\": \"death\"", -1).length - 1);
    }

    @Test
    void temporaryWaypointIsRemovedOnArrivalWithAToast() {
        Game.chat("/tp 100 0 100");
        Waypoint wp = new Waypoint();
        wp.name = "Cave";
        wp.x = 100;
        // y is read at (100, 100), so the waypoint sits at the player's own height there.
        wp.y = Game.onGame(() -> Game.client.field_1724.method_31478());
        wp.z = 100;
        wp.temporary = true;
        // The player is moved about 28 blocks away (a 20 by 20 offset) before the add, so the
        // waypoint is not reached at once.
        Game.chat("/tp 120 0 120");
        // Added as the waypoint editor saves one with its Temporary flag set.
        Game.onGame(() -> {
            WaypointManager.add(wp);
            return null;
        });
        // Twelve ticks at that distance must not remove it.
        Game.ticks(12);
        assertTrue(Game.onGame(() -> WaypointManager.get(wp.id) != null));

        // Two blocks from the waypoint is expected to count as arrival.
        Game.chat("/tp 100 0 102");
        Game.until(() -> WaypointManager.get(wp.id) == null);
        assertTrue(Game.onGame(() -> Notify.active().stream().anyMatch(t -> t.text().equals("Reached Cave"))));
    }
}
