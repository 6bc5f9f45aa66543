/*
 * Checks the mod's keys in a joined world. B saves a quick waypoint to the world's waypoints.json
 * with a toast, and K opens the modules menu, which Escape closes. It also checks that each world
 * key follows the world name, joining worlds on the game thread.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import dev.lordetix.data.WaypointManager;
import dev.lordetix.feature.Notify;
import dev.lordetix.menu.ModulesScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's keys in a world: quick waypoint (B), modules menu (K). */
class WorldKeysTest {
    @BeforeAll
    static void join() {
        Game.start();
        Game.joinWorld();
    }

    @Test
    void quickWaypointIsSavedWithAToast() throws Exception {
        Game.key("b");

        // The file path comes from the current world key, so the key must match the folder the
        // waypoint was written to.
        Path file = Game.runDir.resolve("config/lordetix/worlds/" + WaypointManager.currentWorldKey() + "/waypoints.json");
        // "Waypoint 1" assumes that no other quick waypoint was made earlier in this world.
        assertTrue(Files.readString(file).contains("\"name\": \"Waypoint 1\""));
        assertTrue(Game.onGame(() -> Notify.active().stream().anyMatch(t -> t.text().equals("Waypoint created: Waypoint 1"))));
    }

    @Test
    void worldsWhoseNamesDifferOnlyInNonLatinLettersKeepApart() {
        // The names share no Latin letters. Their keys must still differ, and joining the same
        // name again must give the same key.
        String first = joined("Мир");
        assertNotEquals(first, joined("Дом"));
        assertEquals(first, joined("Мир"));
    }

    /** Moves straight into another singleplayer world, as the game does, and gives its key. */
    private static String joined(String world) {
        Game.onGame(() -> {
            Game.client.joinSingleplayer(world);
            return null;
        });
        // Two ticks let the switch to the new world settle before its key is read.
        Game.ticks(2);
        return Game.onGame(WaypointManager::currentWorldKey);
    }

    @Test
    void modulesMenuOpensWithKAndClosesWithEscape() {
        Game.key("k");
        assertInstanceOf(ModulesScreen.class, Game.screen());

        Game.key("Escape");
        // A null screen means Escape returned straight to the game.
        assertNull(Game.screen());
    }
}
