/*
 * Creates, edits, tracks, hides, sorts, filters and deletes waypoints from the dashboard's
 * waypoint page, and checks WaypointManager and settings on the game thread. It then opens the
 * editor from the Modules menu. Each step relies on the selection and list left by the step
 * before.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpTextField;
import dev.lordetix.gui.widget.RowButton;

import org.junit.jupiter.api.Test;

/** The dashboard's waypoints page. */
class ScreenWaypointsTest {
    /**
     * Names are returned in WaypointManager's own order, so the list checks also check ordering.
     */
    static List<String> names() {
        return ScreenKit.on(() -> WaypointManager.all().stream().map(w -> w.name).toList());
    }

    static Waypoint named(String name) {
        // The lookup throws if no waypoint has that name.
        return ScreenKit.on(() -> WaypointManager.all().stream().filter(w -> w.name.equals(name)).findFirst().orElseThrow());
    }

    /**
     * The name is typed straight after New, so the editor's name field must already hold focus.
     */
    static void create(String name) {
        ScreenKit.click("lordetix.common.new");
        Game.type(name);
        ScreenKit.click("lordetix.common.save");
    }

    @Test
    void newEditTrackHideFilterSortAndDelete() {
        Game.start();
        Game.joinWorld();
        ScreenKit.dashboard("lordetix.tab.waypoints");
        create("Home");
        create("Mine");
        // New waypoints are appended in the order they were created.
        assertEquals(List.of("Home", "Mine"), names());

        // The saved waypoint stays selected: edit it.
        ScreenKit.click("lordetix.common.edit");
        // The first text field is the editor's name field. The typed text is appended to "Mine",
        // giving "Mine Deep".
        ScreenKit.click(ScreenKit.all(QpTextField.class).get(0));
        Game.type(" Deep");
        ScreenKit.click("lordetix.common.save");
        assertEquals(List.of("Home", "Mine Deep"), names());

        ScreenKit.click("lordetix.wp.track");
        // Tracking stores the waypoint's id in the tracker settings.
        assertEquals(named("Mine Deep").id, ScreenKit.settings().tracker.waypointId);
        ScreenKit.click("lordetix.wp.hide");
        assertFalse(named("Mine Deep").visible);
        // The same button switches between Hide and Show as visibility flips.
        ScreenKit.click("lordetix.wp.show");
        assertTrue(named("Mine Deep").visible);

        // The sort button is found by a label showing its current order. After the click, the sort
        // setting reads 1.
        ScreenKit.click("lordetix.wp.sort", Ui.t("lordetix.wp.sort_new"));
        assertEquals(1, ScreenKit.settings().waypoints.sort);
        ScreenKit.click(ScreenKit.all(QpTextField.class).get(0));
        // Lower-case "home" still matches "Home", and the filter leaves exactly one row.
        Game.type("home");
        List<RowButton> rows = ScreenKit.all(RowButton.class);
        assertEquals(1, rows.size());

        ScreenKit.click(rows.get(0));
        ScreenKit.click("lordetix.common.delete");
        ScreenKit.click("lordetix.common.confirm");
        assertEquals(List.of("Mine Deep"), names());

        // From the Modules menu the editor opens with its name field focused.
        ScreenKit.closeAll();
        Game.key("k");
        ScreenKit.click("lordetix.modules.tab_waypoints");
        ScreenKit.click("lordetix.modules.new_waypoint");
        Game.type("Camp");
        ScreenKit.click("lordetix.common.save");
        // Camp is appended after the surviving waypoint.
        assertEquals(List.of("Mine Deep", "Camp"), names());
    }
}
