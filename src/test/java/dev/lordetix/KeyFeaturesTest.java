/*
 * Drives a running client with real key presses to check toggle sprint, hold-to-zoom with wheel
 * steps, and a module hotkey captured on the Keybinds page. join starts the game once for the
 * class, with toggle sprint and zoom enabled and a layout slot 2 entry, then enters a world. Each
 * test reads state back on the game thread through Game.onGame.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.lordetix.feature.Notify;
import dev.lordetix.feature.ToggleSprint;
import dev.lordetix.feature.ZoomController;

import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Keys in a world: toggle sprint (R), zoom (C held, wheel), a module hotkey bound on the Keybinds page. */
class KeyFeaturesTest {
    @BeforeAll
    static void join() {
        Game.start("{\"tutorialDone\": true, \"elements\": {\"togglesprint\": {\"enabled\": true},"
            + " \"zoom\": {\"enabled\": true}}, \"hudSlots\": {\"2\": {\"togglesprint\": {\"enabled\": false}}}}");
        Game.joinWorld();
    }

    /**
     * Sends a raw keydown or keyup through xdotool, so C can stay down across several assertions
     * instead of being pressed and released in one call. It then waits two ticks for the client to
     * see the event.
     */
    private static void xkey(String action, String key) {
        // The search may list several window ids separated by whitespace; trimming and taking the
        // first token gives one id.
        String window = Game.xdotool("search", "--name", "^LordeTix$").trim().split("\\s+")[0];
        Game.xdotool(action, "--window", window, key);
        Game.ticks(2);
    }

    private static boolean sprintHeld() {
        return Game.onGame(() -> Game.client.field_1690.field_1867.method_1434());
    }

    @Test
    void eachPressOfRFlipsSprintAndHoldsTheSprintKey() {
        // A HUD preset and a layout slot leave toggle sprint on.
        ScreenKit.closeAll();
        // Applies the minimal preset and layout slot 2 from the K menu before R is tried, so the
        // toggle is checked after both have run.
        Game.key("k");
        ScreenKit.click("lordetix.modules.tab_profiles");
        ScreenKit.click("lordetix.preset.minimal");
        ScreenKit.click("lordetix.modules.layout", 2);
        ScreenKit.click("lordetix.modules.tab_mods");
        ScreenKit.closeAll();
        Game.key("r");
        assertTrue(Game.onGame(ToggleSprint::isToggled));
        assertTrue(sprintHeld());

        Game.key("r");
        assertFalse(Game.onGame(ToggleSprint::isToggled));
        assertFalse(sprintHeld());
    }

    @Test
    void holdingCZoomsAndTheWheelChangesTheLevel() {
        xkey("keydown", "c");
        Game.until(() -> ZoomController.divisor() == 4f);
        // While C is held, onScroll reports true, and one wheel step moves the divisor from 4 to
        // 4.8.
        assertTrue(Game.onGame(() -> ZoomController.onScroll(1)));
        Game.until(() -> ZoomController.divisor() == 4.8f);

        xkey("keyup", "c");
        Game.until(() -> ZoomController.divisor() == 1f);
        assertFalse(Game.onGame(() -> ZoomController.onScroll(1)));
    }

    @Test
    void keyCapturedOnKeybindsPageTogglesItsModule() throws Exception {
        ScreenKit.dashboard("lordetix.tab.keybinds");
        ScreenKit.click(ScreenKit.all(class_342.class).get(0));
        Game.type("compass");
        Game.click("-");
        Game.hold("j", 150);
        ScreenKit.closeAll();

        // This second hold happens with no screen open, so it acts as the hotkey itself and turns
        // the compass on.
        Game.hold("j", 150);
        JsonObject saved = JsonParser.parseString(ScreenKit.settingsFile()).getAsJsonObject();
        assertEquals(74, saved.getAsJsonObject("moduleKeys").get("compass").getAsInt());
        assertTrue(saved.getAsJsonObject("elements").getAsJsonObject("compass").get("enabled").getAsBoolean());
        assertTrue(Game.onGame(() -> Notify.active().stream().anyMatch(t -> t.text().equals("Compass on"))));
    }
}
