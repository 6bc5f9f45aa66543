/*
 * Builds the map settings page in two columns: display toggles and an open-map button on the left,
 * then scan radius, speed and detail on the right, with a beam section below a separator. Every
 * widget writes straight into the shared Settings.MapConfig and Settings.WaypointConfig objects
 * from Config.settings(). Checkboxes and cycle buttons call Config.save() on each change, while
 * sliders call Config.markDirty(). build() creates the widgets on each init, and renderBack()
 * draws the section titles around them and updates openButton every frame.
 */
package dev.lordetix.gui.page;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.gui.widget.QpCheckbox;
import dev.lordetix.gui.widget.QpSlider;
import dev.lordetix.map.MapStore;
import dev.lordetix.map.WorldMapScreen;
import dev.lordetix.platform.Nav;
import dev.lordetix.util.WorldInfo;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;

/** Dashboard page for the map feature — map display and scan settings, waypoint beams and the world map screen. */
public final class MapPage extends Page {
    /**
     * Kept after build() so renderBack() can set its field_22763 each frame; it is null until
     * build() has run, which renderBack() checks.
     */
    private QpButton openButton;

    public MapPage(DashboardScreen screen) {
        super(screen);
    }

    /**
     * Adds a checkbox whose handler applies the value through setter first and then calls
     * Config.save(), so each toggle is persisted at once.
     */
    private void checkbox(int cx, int cy, int cw, String key, boolean value, Consumer<Boolean> setter) {
        screen.add(QpCheckbox.create(cx, cy, cw, class_2561.method_43471(key), value, v -> {
            setter.accept(v);
            Config.save();
        }));
    }

    /**
     * c.speed indexes the three keys directly, so it must stay in 0..2; the speed button keeps it
     * there with (speed + 1) % 3, cycling 0 → 1 → 2 → 0 as low, normal, high.
     */
    private static class_2561 speedLabel(Settings.MapConfig c) {
        String[] keys = {"lordetix.common.low", "lordetix.common.normal", "lordetix.common.high"};
        return class_2561.method_43469("lordetix.mapsettings.speed", Ui.t(keys[c.speed]));
    }

    /**
     * Order is the reverse of speedLabel: detail 0 reads as high and 2 as low.
     */
    private static class_2561 detailLabel(Settings.MapConfig c) {
        String[] keys = {"lordetix.common.high", "lordetix.common.medium", "lordetix.common.low"};
        return class_2561.method_43469("lordetix.mapsettings.detail", Ui.t(keys[c.detail]));
    }

    @Override
    protected void build() {
        var s = Config.settings();
        Settings.MapConfig m = s.map;
        Settings.WaypointConfig wc = s.waypoints;
        // The left column starts 8 px in and is 134 px wide; the right column starts at x + 148
        // and fills the rest less an 8 px margin, so w = 300 gives rw = 144.
        int lx = x + 8;
        int lw = 134;
        int rx = x + 148;
        int rw = w - 148 - 8;

        // left: global map
        openButton = screen.add(new QpButton(lx, y + 20, lw, 18,
                class_2561.method_43471("lordetix.mapsettings.open"), b -> Nav.open(new WorldMapScreen())
        ).icon(Textures.ICON_MINIMAP));
        checkbox(lx, y + 44, lw, "lordetix.mapsettings.record", m.record, v -> m.record = v);
        checkbox(lx, y + 62, lw, "lordetix.mapsettings.waypoints", m.waypoints, v -> m.waypoints = v);
        checkbox(lx, y + 80, lw, "lordetix.mapsettings.names", m.names, v -> m.names = v);
        checkbox(lx, y + 98, lw, "lordetix.mapsettings.grid", m.grid, v -> m.grid = v);
        checkbox(lx, y + 116, lw, "lordetix.mapsettings.follow", m.follow, v -> m.follow = v);

        // right: scan behaviour
        screen.add(new QpSlider(rx, y + 20, rw, Ui.t("lordetix.mapsettings.radius"), 3, 12, 1, m.radius,
                v -> (int) Math.round(v) + " ch", v -> {
                    // The slider runs from 3 to 12 in whole steps and shows 8 as "8 ch"; the value
                    // is rounded before it is stored as an int.
                    m.radius = (int) Math.round(v);
                    Config.markDirty();
                }));
        screen.add(new QpButton(rx, y + 48, rw, 18, speedLabel(m), b -> {
            // The field is changed and saved before the label is rebuilt, so the button text shows
            // the new value.
            m.speed = (m.speed + 1) % 3;
            Config.save();
            b.method_25355(speedLabel(m));
        }));
        screen.add(new QpButton(rx, y + 70, rw, 18, detailLabel(m), b -> {
            m.detail = (m.detail + 1) % 3;
            Config.save();
            b.method_25355(detailLabel(m));
        }));

        // beams, in-world
        checkbox(lx, y + 152, lw, "lordetix.mapsettings.beams", wc.beams, v -> wc.beams = v);
        checkbox(lx, y + 168, lw, "lordetix.mapsettings.beam_core", wc.beamCore, v -> wc.beamCore = v);
        checkbox(lx, y + 184, lw, "lordetix.mapsettings.beam_pulse", wc.beamPulse, v -> wc.beamPulse = v);
        // Calls MapStore::clearWorld through QpButton.confirm, which is given the confirm text as
        // a second label.
        screen.add(QpButton.confirm(lx, y + 202, lw, 18, class_2561.method_43471("lordetix.mapsettings.reset"),
                class_2561.method_43471("lordetix.common.confirm"), MapStore::clearWorld
        ).icon(Textures.ICON_TRASH));
        // Opacity runs from 0.1 to 1.0 in 0.05 steps and is shown as a percent, so 0.35 displays
        // "35%".
        screen.add(new QpSlider(rx, y + 150, rw, Ui.t("lordetix.mapsettings.beam_opacity"), 0.1, 1.0, 0.05,
                wc.beamOpacity, v -> Math.round(v * 100) + "%", v -> {
                    wc.beamOpacity = (float) v.doubleValue();
                    Config.markDirty();
                }));
        screen.add(new QpSlider(rx, y + 174, rw, Ui.t("lordetix.mapsettings.beam_range"), 64, 5000, 64, wc.beamRange,
                v -> (int) Math.round(v) + " m", v -> {
                    wc.beamRange = (int) Math.round(v);
                    Config.markDirty();
                }));
        // Width runs from 0.5 to 3.0 and is also shown as a percent, so 1.5 displays "150%".
        screen.add(new QpSlider(rx, y + 198, rw, Ui.t("lordetix.mapsettings.beam_width"), 0.5, 3.0, 0.1,
                wc.beamWidth, v -> Math.round(v * 100) + "%", v -> {
                    wc.beamWidth = (float) v.doubleValue();
                    Config.markDirty();
                }));
    }

    @Override
    public void renderBack(class_332 c, int mx, int my, float delta) {
        // Runs every frame, so openButton follows the current WorldInfo.ready() without a rebuild.
        if (openButton != null) openButton.field_22763 = WorldInfo.ready();
        int lx = x + 8;
        int rx = x + 148;
        Ui.text(c, Ui.t("lordetix.mapsettings.section_map"), lx, y + 8, Theme.GOLD);
        Ui.text(c, Ui.t("lordetix.mapsettings.section_scan"), rx, y + 8, Theme.GOLD);
        // The separator at y + 138 sits between the last map checkbox at y + 116 and the beam
        // section starting at y + 142.
        Ui.separator(c, lx, y + 138, w - 16);
        Ui.text(c, Ui.t("lordetix.mapsettings.section_beams"), lx, y + 142, Theme.GOLD);
        // Placed in the right column below the detail button, which ends at y + 88, at the same
        // width as rw in build().
        Ui.wrap(c, Ui.t("lordetix.mapsettings.info"), rx, y + 92, w - 148 - 8, Theme.MUTED, 4);
    }
}
