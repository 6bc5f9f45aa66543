/*
 * Checks the player's HUD widgets in a joined game: armor durability after equipping a helmet, a
 * status effect row, and keystrokes with the CPS bar in every layout. Mouse clicks are real button
 * events sent with xdotool.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dev.lordetix.data.Config;
import dev.lordetix.hud.keys.KeystrokesRenderer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The player's widgets: armor with durability, status effects, keystrokes with the CPS bar. */
class HudPlayerTest {
    @BeforeAll
    static void join() {
        Game.start("{\"tutorialDone\": true, \"elements\": {\"armor\": {\"enabled\": true},"
            + " \"effects\": {\"enabled\": true}, \"keystrokes\": {\"enabled\": true}}}");
        Game.joinWorld();
    }

    /** Holds a mouse button (1 left, 3 right) over a few ticks, as a player's click. */
    private static void mouse(String button) {
        // The window id is looked up here because Game keeps its own private.
        String window = Game.xdotool("search", "--name", "^LordeTix$").trim().split("\\s+")[0];
        Game.xdotool("mousedown", "--window", window, button);
        // Holding three ticks between down and up makes the game see a held press, not a missed
        // one.
        Game.ticks(3);
        Game.xdotool("mouseup", "--window", window, button);
        Game.ticks(2);
    }

    @Test
    void wornArmorShowsItsDurability() {
        Game.chat("/give iron_helmet");
        // A right click uses the given helmet, so it is worn and its 100% shows.
        mouse("3");
        Game.until(() -> HudFrame.draw().texts.contains("100%"));
    }

    @Test
    void effectRowShowsNameLevelAndTime() {
        Game.chat("/effect give speed 30 1");
        // Amplifier 1 shows as "II", and 30 seconds gives a time that starts "0:".
        Game.until(() -> HudFrame.shows("Speed II  0:"));
    }

    @Test
    void keystrokesDrawKeysAndClicksInEachLayout() {
        Set<String> sizes = new HashSet<>();
        // Layouts 0, 1 and 2 must each give a different width by height, so the set ends with
        // three entries.
        for (int layout = 0; layout < 3; layout++) {
            int l = layout;
            sizes.add(Game.onGame(() -> {
                Config.settings().keystrokes.layout = l;
                var c = Config.settings().keystrokes;
                return KeystrokesRenderer.width(c) + "x" + KeystrokesRenderer.height(c);
            }));
            mouse("1");
            Game.until(() -> {
                List<String> texts = HudFrame.draw().texts;
                return texts.containsAll(List.of("W", "A", "S", "D", "LMB"))
                    && texts.stream().anyMatch(t -> t.matches("[1-9] \\| 0 CPS"));
            });
        }
        assertEquals(3, sizes.size());
    }
}
