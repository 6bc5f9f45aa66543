/*
 * Drives the dashboard pages the way a player would. It clicks widgets found by their translated
 * labels, and checks results on the game thread, in settings.json, in options.txt, in the
 * clipboard or in screenshots. All four tests share the one world joined before them, so waypoints
 * and settings carry over from test to test.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import dev.lordetix.data.Settings;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.feature.Notify;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpTextField;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.util.WorldInfo;

import net.minecraft.class_418;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The dashboard's Overview, Customize, Keybinds and Settings pages. */
class ScreenDashboardTest {
    @BeforeAll
    static void join() {
        Game.start();
        Game.joinWorld();
    }

    /**
     * Looks for an active toast whose text equals the translation of key with args. The toast list
     * is read on the game thread.
     */
    static boolean toast(String key, Object... args) {
        return ScreenKit.on(() -> Notify.active().stream().anyMatch(t -> t.text().equals(Ui.t(key, args))));
    }

    @Test
    void overviewCopiesXyzSwitchesTheHudAndStartsAWaypoint() throws Exception {
        ScreenKit.dashboard("lordetix.tab.overview");
        // The copied text is the three block coordinates separated by single spaces.
        ScreenKit.click("lordetix.overview.copy_xyz");
        assertEquals(ScreenKit.on(() -> WorldInfo.blockX() + " " + WorldInfo.blockY() + " " + WorldInfo.blockZ()),
            ScreenKit.on(WorldInfo::clipboard));
        boolean hud = ScreenKit.settings().hudEnabled;
        ScreenKit.click("lordetix.settings.hud_enabled");
        // The file already holds the flipped value right after the click, so the toggle writes
        // settings.json at once.
        assertTrue(ScreenKit.settingsFile().contains("\"hudEnabled\": " + !hud));
        int count = ScreenKit.on(WaypointManager::count);
        // This button opens the waypoint editor, and only Save adds the waypoint.
        ScreenKit.click("lordetix.overview.waypoint_here");
        ScreenKit.click("lordetix.common.save");
        assertEquals(count + 1, (int) ScreenKit.on(WaypointManager::count));
    }

    @Test
    void customizePresetSlotMenuSizeAndToastCorner() {
        ScreenKit.dashboard("lordetix.tab.customize");
        ScreenKit.click("lordetix.preset.performance");
        // Slot 2 captures the performance layout, and minimal then changes it. Loading the slot
        // must bring back PERFGRAPH, so a PERFGRAPH still on after loading shows the slot was
        // restored.
        ScreenKit.click("lordetix.customize.save_slot", 2);
        ScreenKit.click("lordetix.preset.minimal");
        ScreenKit.click("lordetix.customize.load_slot", 2);
        assertTrue(ScreenKit.settings().element(HudElementType.PERFGRAPH).enabled);

        // The button is found by a label that shows its current choice. After the click, menuSize
        // reads 2.
        ScreenKit.click("lordetix.customize.menu_size", Ui.t("lordetix.customize.size_normal"));
        assertEquals(2, ScreenKit.settings().menuSize);
        // The corner button is found the same way. Changing the corner also shows a preview toast.
        ScreenKit.click("lordetix.customize.corner", Ui.t("lordetix.pos.br"));
        assertEquals(2, ScreenKit.settings().notify.corner);
        assertTrue(toast("lordetix.notify.preview"));
    }

    @Test
    void keybindsSearchRebindWritesOptionsShowsConflictAndResets() throws Exception {
        ScreenKit.dashboard("lordetix.tab.keybinds");
        // The page's first text field is its search box, and the typed text narrows the list to
        // the map row.
        ScreenKit.click(ScreenKit.all(QpTextField.class).get(0));
        Game.type("world map");
        // The row's key button is labelled with its current key, M. The pressing prompt must then
        // be showing, or widget fails.
        ScreenKit.click("M");
        ScreenKit.widget("lordetix.keys.press");
        Game.hold("b", 150);
        // Holding B rebinds the key and writes options.txt at once.
        assertTrue(Files.readString(Game.runDir.resolve("options.txt")).contains("key_key.lordetix.map:key.keyboard.b"));
        // The row's second line names the clash with Quick waypoint, in the danger colour.
        assertTrue(ScreenKit.count(ScreenKit.shot(), Theme.DANGER) > 0);
        // Binding the menu's own key keeps the menu open.
        ScreenKit.click("B");
        // K, the key that opens the menu, is bound here while the menu is capturing keys.
        Game.hold("k", 150);
        assertInstanceOf(DashboardScreen.class, Game.screen());

        ScreenKit.click("lordetix.keys.reset");
        assertTrue(Files.readString(Game.runDir.resolve("options.txt")).contains("key_key.lordetix.map:key.keyboard.m"));
        // After the reset there are no danger-coloured pixels, so the clash line is gone.
        assertEquals(0, ScreenKit.count(ScreenKit.shot(), Theme.DANGER));
    }

    /**
     * Clicks the accent button, found by a label naming the current accent, to move to another
     * accent. Each call reads the current accent fresh, so it can be called repeatedly.
     */
    static void accent() {
        ScreenKit.click("lordetix.settings.accent", Ui.t("lordetix.accent." + ScreenKit.settings().accent.name().toLowerCase()));
    }

    @Test
    void settingsHudMasterWaypointAndSettingsBackupsAndResetAll() throws Exception {
        // A quick waypoint and a death are set up before the page opens, so the export has both
        // kinds to handle.
        ScreenKit.closeAll();
        Game.key("b");
        Game.chat("/kill");
        // The wait checks that the screen has become a class_418. Two extra ticks follow before
        // the respawn click.
        Game.until(() -> Game.client.field_1755 instanceof class_418);
        Game.ticks(2);
        Game.click("deathScreen.respawn");
        ScreenKit.dashboard("lordetix.tab.settings");
        boolean hud = ScreenKit.settings().hudEnabled;
        ScreenKit.click("lordetix.settings.hud_enabled");
        assertTrue(ScreenKit.settingsFile().contains("\"hudEnabled\": " + !hud));

        ScreenKit.click("lordetix.data.export_wp");
        // The death waypoint is not exported, nor counted.
        assertTrue(toast("lordetix.data.exported_wp", ScreenKit.on(WorldInfo::clipboard).lines().count()));
        int count = ScreenKit.on(WaypointManager::count);
        ScreenKit.on(() -> {
            // Removing the first waypoint and then importing the clipboard must bring the count
            // back.
            WaypointManager.remove(WaypointManager.all().get(0).id);
            return null;
        });
        ScreenKit.click("lordetix.data.import_wp");
        assertEquals(count, (int) ScreenKit.on(WaypointManager::count));

        accent();
        Settings.Accent exported = ScreenKit.settings().accent;
        ScreenKit.click("lordetix.data.export_settings");
        assertTrue(Files.readString(ScreenKit.config("backup/settings-export.json")).contains(exported.name()));
        // A second accent change makes the import's effect visible.
        accent();
        ScreenKit.click("lordetix.data.import_settings");
        // The import replaces settings only after the confirm click.
        ScreenKit.click("lordetix.common.confirm");
        assertEquals(exported, ScreenKit.settings().accent);

        ScreenKit.click("lordetix.settings.reset");
        ScreenKit.click("lordetix.common.confirm");
        // Reset all must change the exported accent back to the default. This only works because
        // the exported accent is not the default.
        assertNotEquals(exported, ScreenKit.settings().accent);
        assertEquals(new Settings().accent, ScreenKit.settings().accent);
    }
}
