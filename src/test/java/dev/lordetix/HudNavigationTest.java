/*
 * Checks the navigation widgets by drawing HUD passes in a joined world, with the minimap, compass
 * and tracker turned on through the starting settings.json.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Navigation widgets drawn in a world: minimap, compass, waypoint tracker, waypoint beams. */
class HudNavigationTest {
    @BeforeAll
    static void join() {
        Game.start("{\"tutorialDone\": true, \"elements\": {\"coords\": {\"enabled\": false},"
            + " \"minimap\": {\"enabled\": true}, \"compass\": {\"enabled\": true}, \"tracker\": {\"enabled\": true}}}");
        Game.joinWorld();
        Game.chat("/tp 100 0 100");
        // Pressing b creates "Waypoint 1" at (100, 100), the point the tracker test measures from.
        Game.key("b");
    }

    @Test
    void minimapShowsThePlayersBlock() {
        Game.chat("/tp 37 0 -12");
        Game.until(() -> HudFrame.shows("37, -12"));
    }

    @Test
    void compassShowsTheHeading() {
        // At yaw 0 the compass is expected to read 180°; the next teleport to yaw 179.7 is
        // expected to read 0°.
        Game.chat("/tp 130 0 100 0 0");
        Game.until(() -> HudFrame.shows("180°"));
        assertTrue(Game.onGame(() -> HudFrame.draw().texts.containsAll(List.of("SE", "S", "SW"))));
        Game.chat("/tp 130 0 100 179.7 0");
        Game.until(() -> HudFrame.draw().texts.contains("0°"));
    }

    @Test
    void trackerAndBeamShowTheWaypointBehind() {
        // At (130, 100) facing yaw -90, Waypoint 1 at (100, 100) is 30 blocks away along x.
        Game.chat("/tp 130 0 100 -90 0");
        Game.until(() -> HudFrame.shows("Waypoint 1  30 m"));
        // The waypoint's beam is expected to make the last frame's vertex count exactly 64.
        Game.until(() -> WorldRenderEvents.lastFrameVertices == 64);
    }
}
