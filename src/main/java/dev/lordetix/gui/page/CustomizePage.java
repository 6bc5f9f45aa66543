/*
 * Lays out the Customize tab in two columns whose width comes from the page width. The left column
 * holds the HUD editor button, one button per HudPresets name in a two-wide grid, and three save
 * and load slot pairs. The right column holds a menu size cycler, a notification corner cycler, a
 * duration slider and notification category checkboxes. Controls write straight into
 * Config.settings() and mostly save at once. Controls whose label or enabled state depends on
 * settings call screen.refresh() so that build() runs again. renderBack() draws the section
 * headings at offsets matched to the control positions in build().
 */
package dev.lordetix.gui.page;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.feature.HudPresets;
import dev.lordetix.feature.Notify;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.HudEditorScreen;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.gui.widget.QpCheckbox;
import dev.lordetix.gui.widget.QpSlider;
import dev.lordetix.platform.Nav;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;

/** The Customize tab: HUD editor, presets and save slots, menu size, and notification settings. */
public final class CustomizePage extends Page {
    /**
     * This array is indexed by notify.corner, which the corner button cycles modulo 4, so its
     * length must stay 4 and the stored value must stay in 0..3.
     */
    private static final String[] CORNERS = {"tr", "br", "tl", "bl"};
    /**
     * This array is indexed by menuSize, which the size button cycles modulo 3, so its length must
     * stay 3 and the stored value must stay in 0..2.
     */
    private static final String[] SIZES = {"compact", "normal", "large"};

    /**
     * The screen given here is the target of every screen.add, refresh and Nav.open call below.
     */
    public CustomizePage(DashboardScreen screen) {
        super(screen);
    }

    /** Width of each of the two columns. */
    private int colW() {
        // Three 8-px margins take up 24 px, 8 on the left, 8 between the columns and 8 on the
        // right. For w = 400 each column is 188, lx = x+8, rx = x+204, and the right column ends 8
        // px before the page edge.
        return (w - 24) / 2;
    }

    /**
     * Each checkbox runs its setter and then Config.save(), so every toggle is written to the
     * config straight away.
     */
    private void check(int cx, int cy, int cw, String key, boolean value, Consumer<Boolean> setter) {
        screen.add(QpCheckbox.create(cx, cy, cw, class_2561.method_43471(key), value, v -> {
            setter.accept(v);
            Config.save();
        }));
    }

    /**
     * The label is read from the settings on each call, so it shows the size only as of the last
     * build or call.
     */
    private static class_2561 sizeLabel() {
        return class_2561.method_43469("lordetix.customize.menu_size",
                Ui.t("lordetix.customize.size_" + SIZES[Config.settings().menuSize]));
    }

    /**
     * The corner is read fresh on each call, which lets the corner button relabel itself after
     * changing it.
     */
    private static class_2561 cornerLabel() {
        return class_2561.method_43469("lordetix.customize.corner",
                Ui.t("lordetix.pos." + CORNERS[Config.settings().notify.corner]));
    }

    @Override
    protected void build() {
        Settings s = Config.settings();
        int lx = x + 8;
        int lw = colW();
        int rx = lx + lw + 8;
        int rw = lw;

        // --- Left column: HUD editor, presets, save/load slots ---
        screen.add(new QpButton(lx, y + 20, lw, 18, class_2561.method_43471("lordetix.overview.edit_hud"),
                b -> Nav.open(new HudEditorScreen(screen))).icon(Textures.ICON_EDIT));
        // The preset grid starts below the "presets" heading that renderBack draws at y+44.
        int py = y + 56;
        // Two presets share a row with a 4-px gap; with lw = 188 each one is 92 px wide and the
        // second starts at lx+96.
        int presetW = (lw - 4) / 2;
        for (int i = 0; i < HudPresets.NAMES.length; i++) {
            String name = HudPresets.NAMES[i];
            // A lone last preset spans the full column width.
            boolean lone = i == HudPresets.NAMES.length - 1 && i % 2 == 0;
            // Even indices go in the left half and odd indices are offset by presetW + 4.
            int bx = lone ? lx : lx + i % 2 * (presetW + 4);
            // Rows are 19 px apart for 16-px buttons. With three names, index 2 is lone, so it is
            // 188 px wide at py+19.
            int bw = lone ? lw : presetW;
            screen.add(new QpButton(bx, py + i / 2 * 19, bw, 16,
                    class_2561.method_43471("lordetix.preset." + name), b -> {
                        HudPresets.apply(name);
                        Notify.post(Notify.Category.CONFIG, Ui.t("lordetix.notify.preset",
                                Ui.t("lordetix.preset." + name)), Theme.accent());
                    }));
        }
        // Three slot buttons and two 4-px gaps fill the column; with lw = 188, sw = 60 and the
        // buttons start at lx, lx+64 and lx+128.
        int sw = (lw - 8) / 3;
        for (int i = 1; i <= 3; i++) {
            // Copying i into a final local lets the lambdas capture the slot number.
            final int slot = i;
            int sx = lx + (i - 1) * (sw + 4);
            screen.add(new QpButton(sx, y + 128, sw, 16,
                    class_2561.method_43469("lordetix.customize.save_slot", i), b -> {
                        HudPresets.save(slot);
                        Notify.post(Notify.Category.CONFIG, Ui.t("lordetix.notify.slot_saved", slot), Theme.accent());
                        // The refresh rebuilds the page so that the matching load button's state,
                        // read from hasSlot, takes in the slot just saved.
                        screen.refresh();
                    }));
            QpButton load = screen.add(new QpButton(sx, y + 147, sw, 16,
                    class_2561.method_43469("lordetix.customize.load_slot", i), b -> {
                        // A toast is posted only when load returns true.
                        if (HudPresets.load(slot)) {
                            Notify.post(Notify.Category.CONFIG, Ui.t("lordetix.notify.slot_loaded", slot), Theme.accent());
                        }
                    }));
            // The value is set from HudPresets.hasSlot(slot) on every build, which is why saving
            // calls refresh().
            load.field_22763 = HudPresets.hasSlot(slot);
        }

        // --- Right column: interface size + notifications ---
        screen.add(new QpButton(rx, y + 20, rw, 18, sizeLabel(), b -> {
            // The size cycles 0, 1, 2, 0 and is saved, then the refresh rebuilds the page so the
            // label and layout pick up the new size.
            Config.settings().menuSize = (Config.settings().menuSize + 1) % 3;
            Config.save();
            screen.refresh();
        }));

        // The lambdas below capture n and write to it directly, so they change the live settings
        // object.
        Settings.NotifyConfig n = s.notify;
        check(rx, y + 58, rw, "lordetix.customize.notify_on", n.enabled, v -> n.enabled = v);
        screen.add(new QpButton(rx, y + 76, rw, 16, cornerLabel(), b -> {
            // The corner cycles 0 to 3 and then wraps; the button passes itself the new label
            // rather than refreshing the whole page.
            n.corner = (n.corner + 1) % 4;
            Config.save();
            b.method_25355(cornerLabel());
            // Preview toast in the newly chosen corner.
            Notify.post(Notify.Category.CONFIG, Ui.t("lordetix.notify.preview"), Theme.accent());
        }));
        // The slider's value text is Math.round(v) followed by " s", so 4.6 shows as "5 s".
        screen.add(new QpSlider(rx, y + 96, rw, Ui.t("lordetix.customize.duration"), 2.0, 10.0, 1.0,
                n.seconds, v -> Math.round(v) + " s", v -> {
                    // The stored seconds are the rounded slider value.
                    n.seconds = (int) Math.round(v);
                    // This control calls Config.markDirty() where the other controls call
                    // Config.save().
                    Config.markDirty();
                }));

        // Two checkboxes share each row with a 4-px gap; with rw = 188, half = 92 and the second
        // starts at rx+96.
        int half = (rw - 4) / 2;
        check(rx, y + 126, half, "lordetix.customize.n_waypoints", n.waypoints, v -> n.waypoints = v);
        check(rx + half + 4, y + 126, half, "lordetix.customize.n_modules", n.modules, v -> n.modules = v);
        check(rx, y + 144, half, "lordetix.customize.n_config", n.config, v -> n.config = v);
        check(rx + half + 4, y + 144, half, "lordetix.customize.n_connection", n.connection, v -> n.connection = v);
        // Five category checkboxes fill three rows, so the last one sits alone in the left half.
        check(rx, y + 162, half, "lordetix.customize.n_performance", n.performance, v -> n.performance = v);
    }

    @Override
    public void renderBack(class_332 ctx, int mx, int my, float delta) {
        // lx and rx are recomputed exactly as in build() so that the headings line up with the
        // controls.
        int lx = x + 8;
        int rx = lx + colW() + 8;
        // Each heading sits 12 px above its first control: y+8 above the editor button at y+20,
        // y+44 above the presets at y+56 and y+116 above the slots at y+128.
        Ui.text(ctx, Ui.t("lordetix.customize.hud"), lx, y + 8, Theme.GOLD);
        Ui.text(ctx, Ui.t("lordetix.customize.presets"), lx, y + 44, Theme.GOLD);
        Ui.text(ctx, Ui.t("lordetix.customize.slots"), lx, y + 116, Theme.GOLD);
        Ui.text(ctx, Ui.t("lordetix.customize.interface"), rx, y + 8, Theme.GOLD);
        Ui.text(ctx, Ui.t("lordetix.customize.notifications"), rx, y + 46, Theme.GOLD);
    }
}
