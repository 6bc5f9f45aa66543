/*
 * Shows a filtered, scrollable list of bindable rows and lets the user rebind each one. The
 * client's own key bindings come first, then a toggle key for each widget that Mods does not mark
 * as always on. build() adds a search field and, for each visible row, a key button and a reset or
 * clear button. Clicking a key button stores the row in capturing together with a snapshot of the
 * held keys, and tick() then binds the first newly held key, or cancels on Escape. State carries
 * between rebuilds in query, scroll, visible, capturing and ignore. visible is computed in
 * build(), and scrolled() and renderBack() rely on that value.
 */
package dev.lordetix.gui.page;

import dev.lordetix.LordeTixInit;
import dev.lordetix.data.Config;
import dev.lordetix.feature.Mods;
import dev.lordetix.feature.ModuleKeys;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.gui.widget.QpTextField;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.platform.Input;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/** Client key bindings and per-module toggle keys in one searchable list with capture-to-set. */
public final class KeybindsPage extends Page {
    /**
     * Each row slot is 24 px; renderBack draws a 22-px card in it, leaving a 2-px gap between
     * rows.
     */
    private static final int ROW_H = 24;
    /**
     * The list starts 28 px down, just below the 16-px search field at y+6.
     */
    private static final int TOP = 28;

    /** One bindable entry: exactly one of binding/module is non-null. */
    private record Row(String label, class_304 binding, HudElementType module) {
        /**
         * A module row reads its key from moduleKeys by the module id, and an absent entry counts
         * as Input.KEY_NONE.
         */
        int code() {
            if (binding != null) return Input.boundCode(binding);
            Integer c = Config.settings().moduleKeys.get(module.id);
            return c == null ? Input.KEY_NONE : c;
        }
    }

    private String query = "";
    /**
     * Typing triggers screen.refresh(), which recreates the widgets; this flag lets the next build
     * give focus back to the new search field.
     */
    private boolean refocus;
    /**
     * This is the index of the first visible row, clamped in build() and in scrolled().
     */
    private int scroll;
    /**
     * It starts at 1 so that scrolled() has a usable page size before the first build runs.
     */
    private int visible = 1;
    /**
     * This is the row waiting for a key press, or null when no capture is running.
     */
    private Row capturing;
    /**
     * Keys already held when capture starts are kept here so that they are not taken as the new
     * key.
     */
    private Set<Integer> ignore = new HashSet<>();

    public KeybindsPage(DashboardScreen screen) {
        super(screen);
    }

    /** True while waiting for a key press to bind. */
    public boolean isCapturing() {
        return capturing != null;
    }

    private List<Row> rows() {
        // The list is rebuilt on every call, so labels and module keys always reflect the current
        // settings.
        List<Row> all = new ArrayList<>();
        // Client keys first, then module toggles.
        class_304[] own = {LordeTixInit.openKey(), LordeTixInit.mapKey(),
                LordeTixInit.quickWaypointKey(), LordeTixInit.zoomKey(), LordeTixInit.sprintKey()};
        // Null bindings are skipped, so the list can have fewer than five client rows.
        for (class_304 b : own) {
            if (b != null) all.add(new Row(Input.nameOf(b), b, null));
        }
        for (HudElementType t : HudElementType.WIDGETS) {
            if (Mods.alwaysOn(t)) continue;
            all.add(new Row(Ui.t("lordetix.keys.toggle_module", Ui.t(t.labelKey())), null, t));
        }
        // Matching is a case-insensitive substring test on the label, using Locale.ROOT, and a
        // blank query keeps every row.
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return all;
        List<Row> out = new ArrayList<>();
        for (Row r : all) {
            if (r.label().toLowerCase(Locale.ROOT).contains(q)) out.add(r);
        }
        return out;
    }

    /** Names of every other binding sharing this row's key - for the inline conflict line. */
    private List<String> conflicts(Row row) {
        int code = row.code();
        // The list starts with whatever Input.conflicts returns for the code and then adds the
        // module toggles that use the same code.
        List<String> out = Input.conflicts(code, row.binding());
        // A negative code skips the scan of the module keys.
        if (code < 0) return out;
        for (Map.Entry<String, Integer> e : Config.settings().moduleKeys.entrySet()) {
            // The row's own module entry is excluded; for a binding row module() is null, so every
            // module on the same code counts.
            if (e.getValue() == code && (row.module() == null || !row.module().id.equals(e.getKey()))) {
                // Ids that byId does not recognise return null and are left out.
                HudElementType t = ModuleKeys.byId(e.getKey());
                if (t != null) out.add(Ui.t(t.labelKey()));
            }
        }
        return out;
    }

    @Override
    protected void build() {
        QpTextField search = textField(x + 6, y + 6, w - 12, 16, "lordetix.keys.search_hint", query, 32, null,
                text -> {
                    // The callback acts only when the text really changes, so the refresh it
                    // triggers does not loop.
                    if (!text.equals(query)) {
                        query = text;
                        // Scrolling goes back to the top because the filtered list may now be
                        // shorter.
                        scroll = 0;
                        refocus = true;
                        screen.refresh();
                    }
                });
        if (refocus) {
            refocus = false;
            screen.focus(search);
            search.method_25365(true);
        }

        List<Row> rows = rows();
        // For h = 200, (200-28-6)/24 = 6 rows fit; the value is at least 1 even on a tiny page.
        visible = Math.max(1, (h - TOP - 6) / ROW_H);
        // The scroll is clamped to 0..rows-visible; with 10 rows and 6 visible the maximum is 4,
        // and after a search leaves 3 rows it drops to 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, rows.size() - visible)));

        for (int i = 0; i < visible && scroll + i < rows.size(); i++) {
            Row row = rows.get(scroll + i);
            int ry = y + TOP + i * ROW_H;
            // Rows are recreated on each call, so the row being captured is matched by its label.
            boolean listening = capturing != null && capturing.label().equals(row.label());
            // The key button spans x+w-128 to x+w-58 and the reset button spans x+w-54 to x+w-6,
            // with a 4-px gap between them.
            int keyW = 128;
            screen.add(new QpButton(x + w - keyW, ry + 3, 70, 16,
                    listening ? class_2561.method_43471("lordetix.keys.press")
                            : class_2561.method_43470(Input.keyName(row.code())),
                    b -> {
                        capturing = row;
                        // The keys held at the moment of the click are snapshotted into ignore.
                        ignore = Input.heldKeys();
                        screen.refresh();
                    }).style(QpButton.Style.TAB).selected(listening));
            screen.add(new QpButton(x + w - 54, ry + 3, 48, 16,
                    class_2561.method_43471(row.binding() != null ? "lordetix.keys.reset" : "lordetix.keys.clear"),
                    b -> {
                        // A client binding goes back to its default through Input.resetBinding,
                        // while a module row loses its key entry and the config is saved.
                        if (row.binding() != null) {
                            Input.resetBinding(row.binding());
                        } else {
                            Config.settings().moduleKeys.remove(row.module().id);
                            Config.save();
                        }
                        screen.refresh();
                    }));
        }
    }

    @Override
    public void tick() {
        if (capturing == null) return;
        Set<Integer> held = Input.heldKeys();
        // Released keys leave the ignore set, so a key that was held at the start and pressed
        // again later counts.
        ignore.retainAll(held);
        // The first held key not in ignore ends the capture; if several new keys arrive in one
        // tick, whichever the set yields first wins.
        for (int code : held) {
            if (ignore.contains(code)) continue; // still held since capture started
            // Escape cancels the capture and leaves the existing key unchanged.
            if (code != GLFW.GLFW_KEY_ESCAPE) {
                if (capturing.binding() != null) {
                    Input.bind(capturing.binding(), code);
                } else {
                    Config.settings().moduleKeys.put(capturing.module().id, code);
                    Config.save();
                }
            }
            // Clearing capturing before the refresh makes the rebuilt button show the key name
            // again instead of the prompt.
            capturing = null;
            screen.refresh();
            return;
        }
    }

    @Override
    public boolean scrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // This uses visible from the last build().
        int max = Math.max(0, rows().size() - visible);
        // A negative vertical value moves down one row. At scroll 4 with max 4 the value is
        // unchanged, so no refresh happens.
        int next = Math.max(0, Math.min(max, scroll + (vertical < 0 ? 1 : -1)));
        if (next != scroll) {
            scroll = next;
            screen.refresh();
        }
        // It returns true even when the scroll did not move.
        return true;
    }

    @Override
    public void renderBack(class_332 ctx, int mx, int my, float delta) {
        List<Row> rows = rows();
        for (int i = 0; i < visible && scroll + i < rows.size(); i++) {
            Row row = rows.get(scroll + i);
            int ry = y + TOP + i * ROW_H;
            Gfx.card(ctx, x + 6, ry, w - 12, ROW_H - 2);
            List<String> clash = conflicts(row);
            // With the label at x+12 and labelW = w-152, the text ends at x+w-140, 12 px before
            // the key button at x+w-128.
            int labelW = w - 12 - 140;
            // A row with no conflict has its label centred in the card at ry+7.
            if (clash.isEmpty()) {
                Ui.text(ctx, Ui.fit(row.label(), labelW), x + 12, ry + 7,
                        row.binding() != null ? Theme.GOLD : Theme.TEXT);
            } else {
                // Conflicts show as a second line under the label.
                Ui.text(ctx, Ui.fit(row.label(), labelW), x + 12, ry + 2,
                        row.binding() != null ? Theme.GOLD : Theme.TEXT);
                // The conflict names are joined with commas and cut to the label width, drawn at
                // ry+12 in the danger colour.
                Ui.text(ctx, Ui.fit(Ui.t("lordetix.keys.conflict",
                        String.join(", ", clash)), labelW), x + 12, ry + 12, Theme.DANGER);
            }
        }
        // For 10 rows with scroll 4 and 6 visible this reads "5-10 / 10", and it is shown only
        // when the list overflows.
        if (rows.size() > visible) {
            Ui.textRight(ctx, (scroll + 1) + "-" + Math.min(rows.size(), scroll + visible) + " / " + rows.size(),
                    x + w - 8, y + h - 10, Theme.MUTED);
        }
        // The capture hint uses the same bottom line as the range text but starts at the left
        // edge.
        if (capturing != null) {
            Ui.text(ctx, Ui.t("lordetix.keys.capture_hint"), x + 8, y + h - 10, Theme.accent());
        }
    }
}
