/*
 * Walks the player in a shared world and reads HUD lines, Trip, SessionStats and Breadcrumbs on
 * the game thread. It checks distance and speed, that a teleport made with the HUD off is not
 * counted, per-dimension breadcrumbs with their clear action, and toggle sneak's effect on the
 * game option and on sneaking. Modules are switched on through the settings.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lordetix.data.Config;
import dev.lordetix.feature.Breadcrumbs;
import dev.lordetix.feature.Mods;
import dev.lordetix.feature.SessionStats;
import dev.lordetix.feature.Trip;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.HudState;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.StreamSupport;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Walking: trip, session and speed, breadcrumbs per dimension, toggle sneak. */
class WalkingTest {
    @BeforeAll
    static void join() {
        Game.start();
        Game.joinWorld();
    }

    /** Turns modules on through the settings the K menu's module cards write. */
    private static void enable(HudElementType... types) {
        Game.onGame(() -> {
            for (HudElementType t : types) Config.settings().element(t).enabled = true;
            return null;
        });
        // Two ticks let the features react to the new settings before the test goes on.
        Game.ticks(2);
    }

    private static String line(HudElementType t) {
        return Game.onGame(() -> HudState.line(t).text());
    }

    @Test
    void walkingAddsTripAndSessionDistanceAndShowsSpeed() {
        enable(HudElementType.TRIP, HudElementType.SPEED, HudElementType.SESSION);
        // The speed line must first read zero, so the later readings come from the walk alone.
        Game.until(() -> HudState.line(HudElementType.SPEED).text().equals("Speed: 0.0 m/s"));
        double trip = Trip.distance(), session = SessionStats.distance();
        // A concurrent set is used because it is filled by the game's tick callback while the test
        // thread reads it.
        Set<String> speeds = ConcurrentHashMap.newKeySet();
        // The listener stays registered for the rest of the run. It stores String.valueOf of the
        // line, which the contains check below searches.
        ClientTickEvents.END_CLIENT_TICK.register(c -> speeds.add(String.valueOf(HudState.line(HudElementType.SPEED))));

        Game.hold("w", 1000);

        // At least one tick must have shown a speed of 4.x m/s. On failure, the message lists
        // every reading.
        assertTrue(speeds.stream().anyMatch(s -> s.contains("Speed: 4.")), speeds.toString());
        // The one-second walk must add more than 3 m to both counters.
        assertTrue(Trip.distance() > trip + 3 && SessionStats.distance() > session + 3);
        // The trip line shows the distance rounded to whole metres.
        assertEquals("Trip: " + Math.round(Trip.distance()) + " m", line(HudElementType.TRIP));
        assertTrue(line(HudElementType.SESSION).contains("| " + Math.round(SessionStats.distance()) + " m |"));

        // A move made while the HUD is off is not measured as speed once it is back on.
        Game.until(() -> HudState.line(HudElementType.SPEED).text().equals("Speed: 0.0 m/s"));
        Game.onGame(() -> Config.settings().hudEnabled = false);
        Game.chat("/tp 400 0 0");
        // Four ticks pass with the HUD off, so the teleport happens while speed is not being
        // measured.
        Game.ticks(4);
        Game.onGame(() -> Config.settings().hudEnabled = true);
        Game.ticks(4);
        // Four ticks after the HUD comes back on, speed still reads zero, so the 400-block jump
        // did not show as speed.
        assertEquals("Speed: 0.0 m/s", line(HudElementType.SPEED));
    }

    private static long points(String dimension) {
        // Breadcrumbs.points returns an Iterable, so it is counted through a spliterator stream.
        return Game.onGame(() -> StreamSupport.stream(Breadcrumbs.points(dimension).spliterator(), false).count());
    }

    @Test
    void breadcrumbsAreKeptPerDimensionAndClearedByTheirAction() {
        enable(HudElementType.BREADCRUMBS);
        Game.onGame(() -> {
            // A smaller spacing lets the 1.2-second walk leave at least two points.
            Mods.set("breadcrumbs.spacing", 4);
            return null;
        });
        Game.hold("w", 1200);
        long overworld = points("minecraft:overworld");
        assertTrue(overworld >= 2, "points: " + overworld);

        Game.chat("/dimension the_nether");
        // The wait ends once the nether has a point. The overworld's count is still unchanged at
        // that point.
        Game.until(() -> Breadcrumbs.points("minecraft:the_nether").iterator().hasNext());
        assertEquals(overworld, points("minecraft:overworld"));

        Game.key("k");
        // The first class_342 on the K menu is its search box. Typing "bread" brings up the
        // breadcrumbs card, whose "..." opens its options.
        ScreenKit.click(ScreenKit.all(class_342.class).get(0));
        Game.type("bread");
        Game.click("...");
        Game.click("lordetix.opt.breadcrumbs.clear");
        // Clearing from the nether still empties the overworld's list.
        assertEquals(0, points("minecraft:overworld"));
        while (Game.screen() != null) Game.key("Escape");
        // Going back to the overworld leaves the world as the other tests expect it.
        Game.chat("/dimension overworld");
    }

    @Test
    void toggleSneakKeepsSneakingAfterShiftIsReleased() {
        enable(HudElementType.TOGGLESNEAK);
        // Turning the module on sets the game option read here to true.
        assertTrue(Game.onGame(() -> Game.client.field_1690.method_42449().method_41753()));

        // Each Shift press flips sneaking, and sneaking holds after the key is released. A second
        // press turns it off.
        Game.key("shift");
        Game.ticks(2);
        assertTrue(Game.onGame(() -> Game.client.field_1724.method_5715()));
        Game.key("shift");
        Game.ticks(2);
        assertFalse(Game.onGame(() -> Game.client.field_1724.method_5715()));

        Game.onGame(() -> Config.settings().element(HudElementType.TOGGLESNEAK).enabled = false);
        Game.ticks(2);
        // Turning the module off sets that option back to false.
        assertFalse(Game.onGame(() -> Game.client.field_1690.method_42449().method_41753()));
    }
}
