/*
 * Runs a game with the performance widgets and tuners on and method_42524 set to 10 before
 * joining, then checks the panel texts, the low FPS toast, the unfocused cap, the tuner and the
 * low preset. Tests read the options through options() on the game thread.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import dev.lordetix.data.Config;
import dev.lordetix.feature.Notify;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.perf.PerformanceStats;

import net.minecraft.class_315;
import net.minecraft.class_342;
import net.minecraft.class_4066;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** At 10 FPS: performance panel and graph, low FPS warning, performance tuner and presets. */
class HudPerformanceTest {
    @BeforeAll
    static void join() {
        Game.start("{\"tutorialDone\": true, \"elements\": {\"performance\": {\"enabled\": true},"
            + " \"perfgraph\": {\"enabled\": true}, \"perfwarn\": {\"enabled\": true},"
            + " \"dynview\": {\"enabled\": true}, \"particlesaver\": {\"enabled\": true}, \"bgfps\": {\"enabled\": true}},"
            + " \"notify\": {\"seconds\": 10}}");
        Game.onGame(() -> {
            // Set to 10 before joining; the unfocused-window test expects this 10 back once the
            // window is focused.
            Game.client.field_1690.method_42524().method_41748(10);
            return null;
        });
        Game.joinWorld();
    }

    private static class_315 options() {
        return Game.client.field_1690;
    }

    @Test
    void panelAndGraphShowFpsAndMemory() {
        Game.until(() -> HudFrame.shows("FPS: ") && HudFrame.shows("  max ") && HudFrame.shows("RAM "));
    }

    @Test
    void lowFpsWarnsWithAToast() {
        // Waits until the FPS history reports at least six samples, so the warning has data to
        // judge.
        Game.until(() -> PerformanceStats.history(new int[60], new int[60]) >= 6);
        Game.until(() -> Notify.active().stream().anyMatch(t -> t.text().startsWith("Low FPS: ")));
    }

    @Test
    void unfocusedWindowIsCappedUntilFocusedAgain() {
        String window = Game.xdotool("search", "--name", "^LordeTix$").trim().split("\\s+")[0];
        // Focuses the root window found with --maxdepth 0, which takes focus away from the game
        // window.
        Game.xdotool("windowfocus", Game.xdotool("search", "--maxdepth", "0", "--name", "").trim());
        // The option is expected to read 15 while unfocused and 10 again once the game window has
        // focus.
        Game.until(() -> options().method_42524().method_41753() == 15);
        Game.xdotool("windowfocus", window);
        Game.until(() -> options().method_42524().method_41753() == 10);
    }

    @Test
    void tunerLowersViewAndParticlesUntilOffAndLowPresetWritesOptions() throws Exception {
        // The tuner is expected to lower method_42503 below 12 and set method_42475 to MINIMAL;
        // turning both tuners off is expected to bring back 12 and ALL.
        Game.until(() -> options().method_42503().method_41753() < 12
            && options().method_42475().method_41753() == class_4066.MINIMAL);
        Game.onGame(() -> {
            Config.settings().element(HudElementType.DYNVIEW).enabled = false;
            return Config.settings().element(HudElementType.PARTICLES).enabled = false;
        });
        Game.until(() -> options().method_42503().method_41753() == 12
            && options().method_42475().method_41753() == class_4066.ALL);

        // Opens the module screen with k, types "presets" into its first text field, then opens
        // the presets card.
        Game.key("k");
        ScreenKit.click(ScreenKit.all(class_342.class).get(0));
        Game.type("presets");
        Game.click("lordetix.element.presets");
        Game.click("lordetix.opt.presets.low");
        // The low preset is expected to write renderDistance 6 and particles 2 to options.txt.
        assertTrue(Files.readAllLines(Game.runDir.resolve("options.txt")).containsAll(List.of("renderDistance:6", "particles:2")));
        ScreenKit.closeAll();
    }
}
