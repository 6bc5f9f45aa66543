/*
 * Checks HUD overlays by reading pixels and texts from full HUD passes, starting with the custom
 * crosshair and module list on. Toasts are set to corner 2 for 2 seconds.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lordetix.data.Config;
import dev.lordetix.data.WaypointType;
import dev.lordetix.feature.Mods;
import dev.lordetix.feature.Notify;
import dev.lordetix.hud.HudElementType;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Overlays: custom crosshair (else vanilla's), module list, notification toasts. */
class HudOverlayTest {
    @BeforeAll
    static void join() {
        // crosshair.color 1 is expected to draw 0x3FD0C2, the same RGB as WaypointType.POI.
        Game.start("{\"tutorialDone\": true, \"elements\": {\"crosshair\": {\"enabled\": true},"
            + " \"modulelist\": {\"enabled\": true}}, \"mods\": {\"crosshair.color\": 1},"
            + " \"notify\": {\"corner\": 2, \"seconds\": 2}}");
        Game.joinWorld();
    }

    /** The colour drawn at a point of a HUD pass. */
    private static int pixel(int x, int y) {
        // A full 640 by 360 pass, so (324, 180) lies four pixels right of the centre.
        return Game.onGame(() -> HudFrame.draw().image().getRGB(x, y));
    }

    @Test
    void customCrosshairElseVanillaAndModuleListNamesIt() {
        assertEquals(0xff3fd0c2, pixel(324, 180));
        assertTrue(Game.onGame(() -> HudFrame.shows("Custom crosshair")));
        Game.onGame(() -> {
            Mods.set("crosshair.style", 2); // circle, outlined by default: its dots keep their colour
            return null;
        });
        assertEquals(0xff3fd0c2, pixel(324, 180));

        Game.onGame(() -> Config.settings().element(HudElementType.CROSSHAIR).enabled = false);
        // With the custom crosshair off, the pixel is expected to turn white, from vanilla's
        // crosshair.
        assertEquals(0xffffffff, pixel(324, 180));
    }

    @Test
    void toastShowsInItsCornerForItsSecondsOnlyIfItsCategoryIsOn() {
        Game.key("b");
        Game.until(() -> {
            class_332 frame = HudFrame.draw();
            return frame.texts.contains("Waypoint created: Waypoint 1")
                && frame.image().getRGB(5, 38) == (0xff000000 | WaypointType.POI.color);
        });
        // With seconds set to 2, the toast must expire within Game.until's ten-second limit.
        Game.until(() -> Notify.active().isEmpty());

        Game.onGame(() -> Config.settings().notify.waypoints = false);
        Game.key("b");
        // With the waypoints category off, a new waypoint must raise no toast.
        assertTrue(Game.onGame(() -> Notify.active().isEmpty()));
    }
}
