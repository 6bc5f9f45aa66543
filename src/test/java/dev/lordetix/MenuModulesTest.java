/*
 * Exercises the K modules menu and the screens it leads to: presets and layout slots, waypoint
 * tracking, searching and toggling mods, option cards that open the dashboard's widgets page, and
 * the HUD editor's drag rules. Settings are read back either in memory through ScreenKit.settings
 * or from the saved file. box asks HudPainter for the 640x360 layout on the game thread.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.lordetix.data.Config;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.HudEditorScreen;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpTextField;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.HudPainter;
import dev.lordetix.menu.ModulesScreen;
import dev.lordetix.menu.ui.Card;
import dev.lordetix.menu.ui.CardButton;
import dev.lordetix.menu.ui.GlassField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The modules menu (K), the widgets page it leads to, the HUD editor. */
class MenuModulesTest {
    @BeforeAll
    static void join() {
        // Five recent destinations are seeded, so tracking one more waypoint shows the list stays
        // at five instead of growing to six.
        Game.start("{\"tutorialDone\": true, \"recentDestinations\": [\"a\", \"b\", \"c\", \"d\", \"e\"]}");
        Game.joinWorld();
    }

    static boolean on(HudElementType t) {
        return ScreenKit.settings().element(t).enabled;
    }

    @Test
    void modsToggleAndSearchProfilesSlotsWaypointTrackThenKCloses() throws Exception {
        ScreenKit.closeAll();
        // Adds Waypoint 1 so the waypoints tab has an entry to list and track.
        Game.key("b");
        Game.key("k");
        ScreenKit.click("lordetix.modules.tab_profiles");
        ScreenKit.click("lordetix.preset.minimal");
        // Saved while minimal is applied. After navigation turns FPS off, loading layout slot 1
        // turns FPS back on and the minimap off, matching that saved state.
        ScreenKit.click("lordetix.modules.save_short");
        ScreenKit.click("lordetix.preset.navigation");
        assertFalse(on(HudElementType.FPS));
        ScreenKit.click("lordetix.modules.layout", 1);
        assertTrue(on(HudElementType.FPS));
        assertFalse(on(HudElementType.MINIMAP));

        ScreenKit.click("lordetix.modules.tab_waypoints");
        ScreenKit.click("Waypoint 1");
        assertEquals(5, ScreenKit.settings().recentDestinations.size());

        ScreenKit.click("lordetix.modules.tab_mods");
        ScreenKit.click(ScreenKit.all(GlassField.class).get(0));
        Game.type("frames per");
        // Typing "frames per" must leave exactly one card, the FPS one.
        assertEquals(List.of("FPS"), ScreenKit.all(Card.class).stream().map(c -> c.method_25369().getString()).toList());
        ScreenKit.click("lordetix.element.fps");
        assertFalse(on(HudElementType.FPS));
        Game.hold("k", 150);
        assertNull(Game.screen());
        String id = ScreenKit.on(() -> WaypointManager.all().get(0).id);
        // The tracked waypoint's id must be in the saved file once K has closed the menu.
        assertTrue(ScreenKit.settingsFile().contains("\"waypointId\": \"" + id + "\""));
    }

    @Test
    void moduleCardOptionThenWidgetsListSearchOpensADetailCard() throws Exception {
        ScreenKit.closeAll();
        Game.key("k");
        ScreenKit.click("lordetix.modules.tab_mods");
        ScreenKit.click(ScreenKit.all(GlassField.class).get(0));
        Game.type("frames per");
        ScreenKit.click("...");
        assertInstanceOf(DashboardScreen.class, Game.screen());
        ScreenKit.click("lordetix.widgets.back");
        // The exact text, including the newline and four-space indent, requires fps to be the
        // first entry of the pretty-printed recent list.
        assertTrue(ScreenKit.settingsFile().contains("\"recent\": [\n    \"fps\""));
        ScreenKit.click("...");
        ScreenKit.click("lordetix.fps.label");
        assertFalse(ScreenKit.settings().fps.label);

        ScreenKit.click("lordetix.widgets.back");
        assertInstanceOf(ModulesScreen.class, Game.screen());
        // The gear left of the search box: the dashboard reopens on the widgets list.
        ScreenKit.click(ScreenKit.all(CardButton.class).stream().filter(b -> b.method_25369().getString().isEmpty()).findFirst().orElseThrow());
        ScreenKit.click(ScreenKit.all(QpTextField.class).get(0));
        Game.type("latency");
        ScreenKit.click("lordetix.widgets.configure");
        // Only looked up: finding the ping colours option shows the detail card opened.
        ScreenKit.widget("lordetix.ping.colors");
    }

    static HudPainter.Box box(HudElementType t) {
        return Game.onGame(() -> HudPainter.layout(Ui.font(), 640, 360, Config.settings(), true).stream()
            .filter(b -> b.type() == t).findFirst().orElseThrow());
    }

    static void dragBox(HudElementType t, int x, int y) {
        HudPainter.Box b = box(t);
        // Presses 4 px inside the box's top-left corner so the drag starts on the box itself.
        ScreenKit.drag(b.x() + 4, b.y() + 4, x, y);
    }

    @Test
    void hudEditorKeepsDraggedElementOnScreenAndOffOthersResetsAndReturns() {
        ScreenKit.closeAll();
        Game.key("k");
        ScreenKit.click("lordetix.modules.tab_profiles");
        ScreenKit.click("lordetix.preset.minimal");
        ScreenKit.click("lordetix.overview.edit_hud");
        assertInstanceOf(HudEditorScreen.class, Game.screen());

        // Dropped at the screen's right edge, the box is kept on screen, with its right side
        // rounding to exactly 640.
        dragBox(HudElementType.FPS, 639, 100);
        HudPainter.Box fps = box(HudElementType.FPS);
        assertEquals(640, Math.round(fps.x() + fps.screenW()));
        HudPainter.Box coords = box(HudElementType.COORDS);
        // Dropped 8 px right and 6 px down inside the coordinates box, FPS is moved off that box
        // and ends on the left half.
        dragBox(HudElementType.FPS, coords.x() + 8, coords.y() + 6);
        assertFalse(HudPainter.overlaps(box(HudElementType.FPS), coords));
        assertTrue(box(HudElementType.FPS).x() < 320);

        ScreenKit.click("lordetix.hud_editor.reset");
        // After reset, FPS has no stored x.
        assertNull(ScreenKit.settings().element(HudElementType.FPS).x);
        ScreenKit.click("lordetix.common.done");
        assertInstanceOf(ModulesScreen.class, Game.screen());
    }
}
