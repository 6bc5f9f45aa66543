/*
 * Launches the game twice in a fixed order. The first launch walks the tutorial to its end. The
 * second checks the title menu's version tag and buttons, then quits with a dirty setting pending,
 * to check what is written when the game exits.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;

import dev.lordetix.data.Config;
import dev.lordetix.feature.Notify;
import dev.lordetix.gui.Theme;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.menu.TutorialScreen;

import net.minecraft.class_429;
import net.minecraft.class_442;
import net.minecraft.class_4749;
import net.minecraft.class_526;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The first-launch tutorial, then the restyled title menu (Quit last). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScreenTitleTutorialTest {
    /**
     * Order(1) makes this test run before the title test, which relies on tutorialDone already
     * being written.
     */
    @Test
    @Order(1)
    void firstLaunchOpensTheTutorialElevenStepsThenMarksItDone() throws Exception {
        Game.start(null);
        Game.until(() -> Game.client.field_1755 instanceof TutorialScreen);
        // For N steps, N-1 Next clicks reach the last step. There, the Finish button ends the
        // tutorial.
        for (int i = 1; i < TutorialScreen.STEPS; i++) Game.click("lordetix.tutorial.next");
        Game.click("lordetix.tutorial.finish");

        // Finishing lands on the class_442 screen. The completion is also saved to settings.json
        // and shown as a toast.
        assertInstanceOf(class_442.class, Game.screen());
        assertTrue(ScreenKit.settingsFile().contains("\"tutorialDone\": true"));
        assertTrue(ScreenKit.on(() -> Notify.active().stream().anyMatch(t -> t.text().equals("Tutorial complete"))));
    }

    @Test
    @Order(2)
    void titleButtonsLeadToTheirScreensAndTheVersionTagShows() throws Exception {
        Game.start(null);
        Game.until(() -> Game.client.field_1755 instanceof class_442);
        // Any accent-coloured pixel in the top-right 80x20 corner of the 640-wide frame counts as
        // the version tag showing.
        BufferedImage frame = ScreenKit.shot();
        int accent = ScreenKit.on(Theme::accent);
        assertTrue(ScreenKit.count(frame.getSubimage(560, 0, 80, 20), accent) > 0);

        // Each button must open its own screen class, and Escape returns to the title before the
        // next click.
        Game.click("lordetix.menu.options");
        assertInstanceOf(class_429.class, Game.screen());
        Game.key("Escape");
        Game.click("lordetix.menu.multiplayer");
        assertInstanceOf(class_4749.class, Game.screen());
        Game.key("Escape");
        Game.click("lordetix.menu.singleplayer");
        assertInstanceOf(class_526.class, Game.screen());
        Game.key("Escape");

        // A change only marked dirty, as the HUD editor's drag leaves it, is written when the game closes.
        // Toggle sneak, on until then, gives the game's toggle-crouch option back before options.txt is written.
        ScreenKit.on(() -> {
            Config.settings().hudOpacity = 0.3f;
            Config.settings().element(HudElementType.TOGGLESNEAK).enabled = true;
            Config.markDirty();
            return null;
        });
        // The thread named "Game" is found before quitting, so the test can join it and see the
        // game stop.
        Thread game = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Game")).findFirst().orElseThrow();
        // Clicked without waiting for ticks after it: the game stops.
        var quit = ScreenKit.widget("lordetix.menu.quit");
        // The cursor is moved and then clicked directly, so no ticks are waited for after the
        // click.
        Game.move(quit.method_46426() + 10, quit.method_46427() + 10);
        Game.xdotool("click", "1");
        // The thread gets up to ten seconds to finish. After that it must no longer be alive.
        game.join(10_000);
        assertTrue(!game.isAlive());
        // The dirty opacity reached settings.json during shutdown, and options.txt got
        // toggleCrouch back as false.
        assertTrue(ScreenKit.settingsFile().contains("\"hudOpacity\": 0.3,"));
        assertTrue(Files.readString(Game.runDir.resolve("options.txt")).contains("toggleCrouch:false"));
    }
}
