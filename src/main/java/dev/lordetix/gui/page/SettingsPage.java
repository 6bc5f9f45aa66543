/*
 * Builds the dashboard's settings page: a left column with the HUD master toggle, a checkbox for
 * each classic HUD element and waypoint and settings import/export buttons, and a right column
 * with scale and opacity sliders, look toggles and an accent cycler, plus a bottom row of three
 * actions. build creates the widgets and registers them on the screen, and each callback writes
 * straight into Config.settings(). renderBack runs every frame. It greys out the element
 * checkboxes and HUD sliders while the HUD is off, and draws the section headings and a
 * short-lived status line that status() sets.
 */
package dev.lordetix.gui.page;

import dev.lordetix.data.Config;
import dev.lordetix.data.JsonStore;
import dev.lordetix.data.Settings;
import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointCodec;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.feature.Notify;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.HudEditorScreen;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.gui.widget.QpCheckbox;
import dev.lordetix.gui.widget.QpSlider;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.menu.TutorialScreen;
import dev.lordetix.platform.Nav;
import dev.lordetix.util.WorldInfo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;

public final class SettingsPage extends Page {
    /**
     * These widgets depend on the HUD master toggle; renderBack sets their field_22763 flag each
     * frame, and their render code draws them greyed out when it is false.
     */
    private final List<QpCheckbox> elementBoxes = new ArrayList<>();
    private final List<QpSlider> hudSliders = new ArrayList<>();

    public SettingsPage(DashboardScreen screen) {
        super(screen);
    }

    /**
     * Reads the accent at call time, so the cycler button can call it again after changing the
     * accent to relabel itself; the translation key is built from the lower-cased enum name.
     */
    private static class_2561 accentLabel() {
        return class_2561.method_43469("lordetix.settings.accent",
                Ui.t("lordetix.accent." + Config.settings().accent.name().toLowerCase()));
    }

    @Override
    protected void build() {
        // Emptied first so a repeated build does not leave widgets from an earlier build in these
        // lists.
        elementBoxes.clear();
        hudSliders.clear();
        var s = Config.settings();

        // Two columns with 8px margins and an 8px gap: for w = 300, colW = 138, col1 = x + 8 and
        // col2 = x + 154. renderBack recomputes the same values, so both places must change
        // together.
        int colW = (w - 24) / 2;
        int col1 = x + 8;
        int col2 = col1 + colW + 8;

        screen.add(QpCheckbox.create(col1, y + 20, colW,
                class_2561.method_43471("lordetix.settings.hud_enabled"), s.hudEnabled, t -> {
                    Config.settings().hudEnabled = t;
                    Config.save();
                }));
        int ey = y + 40;
        // One row per classic element, 16px apart, starting under the master toggle; each box's
        // callback captures its own type.
        for (HudElementType type : HudElementType.CLASSIC) {
            QpCheckbox box = screen.add(QpCheckbox.create(col1 + 8, ey, colW - 8,
                    class_2561.method_43471(type.labelKey()), s.element(type).enabled, t -> {
                        Config.settings().element(type).enabled = t;
                        Config.save();
                    }));
            elementBoxes.add(box);
            ey += 16;
        }

        // Covers 0.5 to 2.0 in steps of 0.05 and shows the value as a rounded percentage, e.g.
        // 1.25 shows as "125%".
        QpSlider scale = new QpSlider(col2, y + 20, colW,
                Ui.t("lordetix.settings.hud_scale"), 0.5, 2.0, 0.05, s.hudScale,
                v -> Math.round(v * 100) + "%", v -> {
                    Config.settings().hudScale = v.floatValue();
                    Config.markDirty();
                });
        QpSlider opacity = new QpSlider(col2, y + 48, colW,
                Ui.t("lordetix.settings.hud_opacity"), 0.0, 1.0, 0.05, s.hudOpacity,
                v -> Math.round(v * 100) + "%", v -> {
                    Config.settings().hudOpacity = v.floatValue();
                    Config.markDirty();
                });
        hudSliders.add(screen.add(scale));
        hudSliders.add(screen.add(opacity));

        screen.add(QpCheckbox.create(col2, y + 84, colW,
                class_2561.method_43471("lordetix.settings.animations"), s.animations,
                t -> {
                    Config.settings().animations = t;
                    Config.save();
                }));
        screen.add(QpCheckbox.create(col2, y + 100, colW,
                class_2561.method_43471("lordetix.settings.dim_background"), s.dimBackground,
                t -> {
                    Config.settings().dimBackground = t;
                    Config.save();
                }));
        screen.add(QpCheckbox.create(col2, y + 116, colW,
                class_2561.method_43471("lordetix.settings.custom_menu"), s.customMenu,
                t -> {
                    Config.settings().customMenu = t;
                    Config.save();
                }));
        screen.add(new QpButton(col2, y + 134, colW, 18, accentLabel(), b -> {
            Settings.Accent[] all = Settings.Accent.values();
            var cur = Config.settings();
            // Advances to the next enum constant, and the modulo wraps from the last back to the
            // first.
            cur.accent = all[(cur.accent.ordinal() + 1) % all.length];
            Config.save();
            // Relabels this button in place, since the page is not rebuilt after a cycle.
            b.method_25355(accentLabel());
        }));

        // The data buttons form a 2x2 grid of half-width buttons below the data heading that
        // renderBack draws at y + 66.
        int sy = y + 78;
        int half = (colW - 4) / 2;
        screen.add(new QpButton(col1, sy, half, 18,
                class_2561.method_43471("lordetix.data.export_wp"), b -> {
                    String text = WaypointCodec.encode(WaypointManager.all());
                    WorldInfo.copyToClipboard(text);
                    // Counts the encoded lines, as death waypoints are not exported.
                    status(Ui.t("lordetix.data.exported_wp", text.lines().count()));
                }));
        screen.add(new QpButton(col1 + half + 4, sy, half, 18,
                class_2561.method_43471("lordetix.data.import_wp"), b -> {
                    // Importing needs a current world, so nothing is decoded without one.
                    if (WaypointManager.currentWorldKey() == null) {
                        status(Ui.t("lordetix.data.need_world"));
                        return;
                    }
                    List<Waypoint> found = WaypointCodec.decode(WorldInfo.clipboard());
                    int added = 0;
                    // Entries that match a waypoint already held are skipped; the status then
                    // reports added against decoded, e.g. 3 of 5.
                    for (Waypoint wp : found)
                        if (!WaypointCodec.isDuplicate(wp, WaypointManager.all())) {
                            WaypointManager.add(wp);
                            added++;
                        }
                    status(Ui.t("lordetix.data.imported_wp", added, found.size()));
                }));
        screen.add(new QpButton(col1, sy + 22, half, 18,
                class_2561.method_43471("lordetix.data.export_settings"), b -> {
                    // Writes to a fixed relative path, which the status message shows under
                    // config/lordetix/.
                    JsonStore.write(BACKUP, Config.settings());
                    status(Ui.t("lordetix.data.exported_settings", "config/lordetix/" + BACKUP));
                }));
        screen.add(QpButton.confirm(col1 + half + 4, sy + 22, half, 18,
                class_2561.method_43471("lordetix.data.import_settings"),
                class_2561.method_43471("lordetix.common.confirm"), () -> {
                    Settings in = JsonStore.read(BACKUP, Settings.class);
                    // A null read counts as no backup being present and leaves the current
                    // settings untouched.
                    if (in == null) {
                        status(Ui.t("lordetix.data.no_backup"));
                        return;
                    }
                    Config.replace(in);
                    status(Ui.t("lordetix.data.imported_settings"));
                    // Refreshes the screen after the replace, because the widgets were built from
                    // the old values.
                    screen.refresh();
                }));

        // Bottom row of three equal buttons with 4px gaps: for w = 300, btnW = 92.
        int rowY = y + h - 24;
        int btnW = (w - 16 - 8) / 3;
        screen.add(new QpButton(col1, rowY, btnW, 18,
                class_2561.method_43471("lordetix.settings.edit_hud_short"),
                b -> Nav.open(new HudEditorScreen(screen))).icon(Textures.ICON_EDIT));
        screen.add(new QpButton(col1 + btnW + 4, rowY, btnW, 18,
                class_2561.method_43471("lordetix.settings.replay_tutorial"),
                b -> Nav.open(new TutorialScreen(screen))));
        screen.add(QpButton.confirm(col1 + 2 * (btnW + 4), rowY, btnW, 18,
                class_2561.method_43471("lordetix.settings.reset"),
                class_2561.method_43471("lordetix.common.confirm"), () -> {
                    Config.reset();
                    screen.refresh();
                }).icon(Textures.ICON_TRASH));
    }

    private static final String BACKUP = "backup/settings-export.json";
    /**
     * Static, so a message outlives page rebuilds and is shared by every instance; statusUntil
     * holds the epoch-millisecond deadline.
     */
    private static String statusText = "";
    private static long statusUntil;

    private static void status(String msg) {
        statusText = msg;
        // The message stays visible on the page for four seconds and is also posted as a
        // notification in the accent colour.
        statusUntil = System.currentTimeMillis() + 4000;
        Notify.post(Notify.Category.CONFIG, msg, Theme.accent());
    }

    private static String keyName(class_304 b) {
        return b == null ? "?" : b.method_16007().getString();
    }

    @Override
    public void renderBack(class_332 ctx, int mx, int my, float td) {
        boolean on = Config.settings().hudEnabled;
        // Synced every frame, so toggling the HUD greys out or re-enables these widgets at once
        // without a rebuild.
        for (QpCheckbox b : elementBoxes)
            b.field_22763 = on;
        for (QpSlider s : hudSliders)
            s.field_22763 = on;

        int col1 = x + 8;
        int colW = (w - 24) / 2;
        int col2 = col1 + colW + 8;
        Ui.text(ctx, Ui.t("lordetix.settings.section_hud"), col1, y + 8, Theme.GOLD);
        Ui.text(ctx, Ui.t("lordetix.settings.section_look"), col2, y + 8, Theme.GOLD);
        Ui.text(ctx, Ui.t("lordetix.settings.section_gui"), col2, y + 74, Theme.GOLD);
        Ui.text(ctx, Ui.t("lordetix.data.section"), col1, y + 66, Theme.GOLD);
        // The status wraps in the left column below the data buttons, at most 3 lines.
        if (System.currentTimeMillis() < statusUntil)
            Ui.wrap(ctx, statusText, col1, y + 124, colW, Theme.accent(), 3);
    }
}
