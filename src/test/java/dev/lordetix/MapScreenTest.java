package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.widget.QpTextField;
import dev.lordetix.map.MapStore;
import dev.lordetix.map.WorldMapScreen;
import dev.lordetix.util.WorldInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The world map (M) and the dashboard's map settings page. */
class MapScreenTest {
    /** The middle of the map area on the 640x360 GUI: its band runs from y 26 to 344. */
    static final int CX = 320, CY = 185;

    @BeforeAll
    static void join() {
        Game.start();
        Game.joinWorld();
    }

    @Test
    void wheelZoomsDragPansRightClickCreatesAndMarkerClickOpens() {
        ScreenKit.closeAll();
        // Held over some ticks, the key that opened the map does not close it.
        Game.hold("m", 300);
        assertInstanceOf(WorldMapScreen.class, Game.screen());
        Game.move(CX, CY);
        Game.xdotool("click", "4");
        Game.ticks(2);
        assertEquals(2.5, ScreenKit.settings().map.scale);

        ScreenKit.drag(CX, CY, CX + 50, CY);
        Game.move(CX, CY);
        press("3");
        Game.until(() -> Game.client.field_1755 instanceof DashboardScreen);
        ScreenKit.click("lordetix.common.save");

        // 50 px dragged at 2.5 px per block: the map centre is 20 blocks west of the player.
        int x = ScreenKit.on(() -> (int) Math.floor(WorldInfo.x() - 20));
        int z = ScreenKit.on(WorldInfo::blockZ);
        Waypoint wp = ScreenKit.on(() -> WaypointManager.all().get(0));
        assertEquals(x, wp.x);
        assertEquals(z, wp.z);

        Game.key("Escape");
        Game.key("m");
        // Reopened, the map follows the player again: the marker is 50 px left of the centre.
        Game.move(CX - 50, CY);
        press("1");
        Game.until(() -> Game.client.field_1755 instanceof DashboardScreen);
        assertTrue(ScreenKit.widget("lordetix.common.edit").field_22763);
    }

    /** A mouse click held over a frame or two: the map polls the buttons once a frame. */
    static void press(String button) {
        Game.xdotool("mousedown", button);
        Game.ticks(1);
        Game.xdotool("mouseup", button);
        Game.ticks(1);
    }

    @Test
    void mapSettingsToggleRecordingResetMapDataAndOpenTheMap() throws Exception {
        ScreenKit.closeAll();
        Game.key("m");
        Game.key("Escape");
        Path map = ScreenKit.config("worlds/" + WaypointManager.currentWorldKey() + "/map");
        Game.until(() -> Files.isDirectory(map));
        Game.key("m");
        ScreenKit.click("lordetix.map.waypoints");
        ScreenKit.click("lordetix.tab.map");

        ScreenKit.click("lordetix.mapsettings.record");
        assertTrue(ScreenKit.settingsFile().contains("\"record\": false"));
        ScreenKit.click("lordetix.mapsettings.reset");
        ScreenKit.click("lordetix.common.confirm");
        assertFalse(Files.exists(map));

        ScreenKit.click("lordetix.mapsettings.open");
        assertInstanceOf(WorldMapScreen.class, Game.screen());
        // The click that opened it did not pan it: it still follows the player.
        ScreenKit.widget("lordetix.map.follow_on");

        // Recording off, the map still turns to the player's dimension; a right-click where the
        // player stands on the Nether's floor prefills the player's height, not the roof's.
        Game.chat("/dimension the_nether");
        Game.until(() -> MapStore.dimension().equals("minecraft_the_nether"));
        Game.move(CX, CY);
        press("3");
        Game.until(() -> Game.client.field_1755 instanceof DashboardScreen);
        assertEquals(String.valueOf(ScreenKit.on(WorldInfo::blockY)), ScreenKit.all(QpTextField.class).get(2).method_1882());
    }
}
