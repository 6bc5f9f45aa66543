/*
 * Runs a dashboard page that lists HUD modules and edits their settings, in three modes chosen by
 * the detail and keysView fields: the searchable module list, one module's detail card, and a
 * keystrokes sub-page. Each build pass creates the interactive widgets for the current mode
 * through screen.add, and renderBack draws the matching static text, icons and cards every frame.
 * Both passes read the shared fields (query, view, category, scroll, visibleRows, detail,
 * keysView), so renderList draws exactly the rows buildList made controls for. Button callbacks
 * change these fields or the Config settings and then call screen.refresh, which runs build again.
 * Checkbox changes call Config.save at once, while slider changes only call Config.markDirty.
 */
package dev.lordetix.gui.page;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.feature.Mods;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.HudEditorScreen;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.gui.widget.QpCheckbox;
import dev.lordetix.gui.widget.QpSlider;
import dev.lordetix.gui.widget.QpTextField;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.HudPainter;
import dev.lordetix.hud.HudState;
import dev.lordetix.hud.keys.KeyId;
import dev.lordetix.hud.minimap.MinimapData;
import dev.lordetix.platform.Input;
import dev.lordetix.platform.Nav;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleFunction;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** The HUD module hub: search, scroll list with on/off checkboxes, and a
 *  detail card with every module's settings. */
public final class HudWidgetsPage extends Page {

    /** A searchable item: a HUD widget, or a non-widget feature. */
    private record Hit(HudElementType widget, DashboardScreen.Tab tab,
                       String labelKey, String descKey) {}

    /** Non-widget features worth surfacing in the same search.  They already live
     *  on dashboard tabs, so clicking them opens that tab. */
    private static final List<Hit> EXTRA = List.of(
        new Hit(null, DashboardScreen.Tab.MAP, "lordetix.search.map", "lordetix.search.map.desc"),
        new Hit(null, DashboardScreen.Tab.MAP, "lordetix.search.beams", "lordetix.search.beams.desc"),
        new Hit(null, DashboardScreen.Tab.WAYPOINTS, "lordetix.search.waypoints", "lordetix.search.waypoints.desc"),
        new Hit(null, DashboardScreen.Tab.SETTINGS, "lordetix.search.hud_look", "lordetix.search.hud_look.desc"),
        new Hit(null, DashboardScreen.Tab.SETTINGS, "lordetix.search.menu", "lordetix.search.menu.desc"),
        new Hit(null, DashboardScreen.Tab.SETTINGS, "lordetix.search.accent", "lordetix.search.accent.desc"),
        new Hit(null, DashboardScreen.Tab.SETTINGS, "lordetix.search.reset", "lordetix.search.reset.desc"),
        new Hit(null, DashboardScreen.Tab.SETTINGS, "lordetix.search.keys", "lordetix.search.keys.desc"),
        new Hit(null, DashboardScreen.Tab.SETTINGS, "lordetix.search.data", "lordetix.search.data.desc"),
        new Hit(null, DashboardScreen.Tab.NEWS, "lordetix.search.news", "lordetix.search.news.desc"),
        new Hit(null, DashboardScreen.Tab.SETTINGS, "lordetix.search.tutorial", "lordetix.search.tutorial.desc"),
        new Hit(null, DashboardScreen.Tab.KEYBINDS, "lordetix.search.keybinds", "lordetix.search.keybinds.desc"),
        new Hit(null, DashboardScreen.Tab.CUSTOMIZE, "lordetix.search.customize", "lordetix.search.customize.desc"));

    /** A hit's display name: the widget's label key, or the explicit key for
     *  the non-widget {@link #EXTRA} entries. */
    private static String labelOf(Hit hit) {
        return Ui.t(hit.widget() != null ? hit.widget().labelKey() : hit.labelKey());
    }

    /**
     * Widget hits get their description key by appending ".desc" to the widget's label key, so a
     * label key "k" reads "k.desc"; EXTRA hits use their explicit descKey instead.
     */
    private static String descOf(Hit hit) {
        return Ui.t(hit.widget() != null ? hit.widget().labelKey() + ".desc" : hit.descKey());
    }

    /** The list as shown: optionally only the enabled modules, in alphabetical
     *  order when A-Z is active. */
    private List<Hit> hits() {
        // rawHits returns a new ArrayList on every call, so the removeIf and sort below change
        // only this copy and never the immutable EXTRA list or the stored favorites and recents.
        List<Hit> list = rawHits();
        Settings st = Config.settings();
        if (st.modulesEnabledOnly) {
            // Only widget hits that are neither always-on nor enabled are removed; EXTRA hits have
            // a null widget and always survive this filter.
            list.removeIf(h -> h.widget() != null
                    && !Mods.alwaysOn(h.widget())
                    && !st.element(h.widget()).enabled);
        }
        if (st.modulesAz) {
            // The sort key is the translated label lowercased with Locale.ROOT, so ordering
            // ignores case; List.sort is stable, so hits with equal labels keep their earlier
            // relative order.
            list.sort(Comparator.comparing(h -> labelOf(h).toLowerCase(java.util.Locale.ROOT)));
        }
        return list;
    }

    /** The current list source before the filters: a category, ★ favorites,
     *  or ↺ recents; a live search replaces all of them. */
    private List<Hit> rawHits() {
        List<Hit> out = new ArrayList<>();
        // Trimming first means a query of only spaces counts as empty and shows the normal
        // category, favorites or recent list instead of searching.
        String q = query.trim().toLowerCase(java.util.Locale.ROOT);
        if (q.isEmpty()) {
            Settings s = Config.settings();
            if (view == 1 || view == 2) {
                // Favorites and recents are stored as widget id strings; the list order follows
                // the stored order, not the WIDGETS order.
                List<String> ids = view == 1 ? s.favorites : s.recent;
                for (String id : ids) {
                    for (HudElementType t : HudElementType.WIDGETS) {
                        // An id with no matching widget adds nothing, so stale ids are skipped
                        // silently; the same id stored twice would add two rows.
                        if (t.id.equals(id)) out.add(new Hit(t, null, null, null));
                    }
                }
                // Favorites and recents never include EXTRA entries, since only WIDGETS is scanned
                // here.
                return out;
            }
            // The default view (0) shows every widget of the selected category.
            for (HudElementType t : HudElementType.inCategory(category)) {
                out.add(new Hit(t, null, null, null));
            }
            return out;
        }
        // A search scans all widgets regardless of category, matching the query as a substring of
        // the label, description and translated category name joined by spaces, so a category word
        // finds every widget in that category.
        for (HudElementType t : HudElementType.WIDGETS) {
            Hit hit = new Hit(t, null, null, null);
            String hay = (labelOf(hit) + " " + descOf(hit) + " "
                    + Ui.t("lordetix.cat." + t.category.id)).toLowerCase(java.util.Locale.ROOT);
            if (hay.contains(q)) out.add(hit);
        }
        // EXTRA entries match on label and description only and are appended after every widget
        // match, so they sort last unless A-Z ordering is on.
        for (Hit extra : EXTRA) {
            if ((labelOf(extra) + " " + descOf(extra))
                    .toLowerCase(java.util.Locale.ROOT).contains(q)) out.add(extra);
        }
        return out;
    }

    /**
     * Selected category tab, used only when view is 0 and the query is empty; it starts on HUD.
     */
    private HudElementType.Category category = HudElementType.Category.HUD;
    /**
     * Category tab clicks set this back to 0; a non-empty query overrides whichever view is set
     * without changing it.
     */
    private int view;    // 0 = category, 1 = favorites, 2 = recent (no search)

    /**
     * Number of list rows that fit, computed in buildList and reused by scrolled and renderList;
     * it starts at 1 so those methods have a value before the first build.
     */
    private int visibleRows = 1;
    /**
     * Raw search text as typed; rawHits and the tab selection trim it before deciding whether a
     * search is active.
     */
    private String query = "";
    /**
     * Index into hits() of the first row shown; buildList clamps it to the list size before using
     * it.
     */
    private int scroll;
    /**
     * Set by the search field callback and consumed by the next buildList, because screen.refresh
     * re-creates the text field and the new one must be given focus again.
     */
    private boolean refocusSearch;
    /** null = list view; otherwise the widget whose detail card is shown. */
    private HudElementType detail;
    /** The page to return to when leaving the detail, for navigations from
     *  another page.  {@code null} stays on Modules. */
    private class_437 returnTo;

    /** Opens a detail card from another page; the back button returns to the
     *  originating page instead of the list. */
    public void openDetail(HudElementType type, class_437 back) {
        // Only changes state; the card appears the next time build runs.
        this.detail = type;
        this.keysView = false;
        // Remembered so the back button in buildDetail can navigate there instead of returning to
        // the list.
        this.returnTo = back;
    }
    /**
     * Only read when detail is non-null; build and renderBack check detail first.
     */
    private boolean keysView;      // keystroke sub-page inside detail

    public HudWidgetsPage(DashboardScreen screen) { super(screen); }

    /** The widget's icon texture. */
    public static class_2960 iconOf(HudElementType t) {
        // Several types share an icon (for example SPEED, FALL, TRIP, MOVEMENT and TOGGLE_SPRINT
        // all use the sprint icon); any type not listed, such as KEYSTROKES, falls through to the
        // keystrokes icon.
        return switch (t) {
            case FPS -> Textures.ICON_FPS;
            case MINIMAP -> Textures.ICON_MINIMAP;
            case PING -> Textures.ICON_PING;
            case CPS -> Textures.ICON_CPS;
            case ARMOR -> Textures.ICON_ARMOR;
            case DURABILITY -> Textures.ICON_DURABILITY;
            case ZOOM -> Textures.ICON_ZOOM;
            case TOGGLE_SPRINT -> Textures.ICON_SPRINT;
            case TRACKER -> Textures.ICON_TRACKER;
            case COORDS -> Textures.ICON_COORDINATES;
            case PLAYTIME -> Textures.ICON_TIME;
            // Gameplay HUDs.
            case SPEED, FALL -> Textures.ICON_SPRINT;
            case COMPASS -> Textures.ICON_TRACKER;
            case BREADCRUMBS -> Textures.ICON_WAYPOINTS;
            case PICKUPS -> Textures.ICON_OVERVIEW;
            case TRIP -> Textures.ICON_SPRINT;
            case SUPPLIES -> Textures.ICON_WIDGETS;
            case NIGHTTIMER -> Textures.ICON_TIME;
            case EFFECTS -> Textures.ICON_PLUS;
            case CROSSHAIR -> Textures.ICON_COORDINATES;
            case TOGGLESNEAK -> Textures.ICON_SPRINT;
            case TOOLGUARD -> Textures.ICON_DURABILITY;
            case CLOCK -> Textures.ICON_TIME;
            case ENTITIES -> Textures.ICON_OVERVIEW;
            case MOVEMENT -> Textures.ICON_SPRINT;
            case SERVERINFO -> Textures.ICON_PING;
            case SESSION -> Textures.ICON_TIME;
            case HELDITEM -> Textures.ICON_DURABILITY;
            case CHUNKINFO -> Textures.ICON_OVERVIEW;
            case FOOD -> Textures.ICON_DURABILITY;
            case CUSTOMTEXT -> Textures.ICON_EDIT;
            // Settings and performance modules.
            case DYNVIEW -> Textures.ICON_SETTINGS;
            case BGFPS -> Textures.ICON_SETTINGS;
            case PERFGRAPH -> Textures.ICON_FPS;
            case GCINFO -> Textures.ICON_FPS;
            case PERFWARN -> Textures.ICON_FPS;
            case PARTICLES -> Textures.ICON_SETTINGS;
            case MODULELIST -> Textures.ICON_WIDGETS;
            case PRESETS -> Textures.ICON_SETTINGS;
            // Warning HUDs.
            case LAGSPIKES -> Textures.ICON_FPS;
            case PERFORMANCE -> Textures.ICON_FPS;
            default -> Textures.ICON_KEYSTROKES;
        };
    }

    /**
     * Wraps the caller's setter so every toggle writes the value and then calls Config.save
     * immediately.
     */
    private QpCheckbox checkbox(int cx, int cy, int cw, String key, boolean value, Consumer<Boolean> set) {
        return screen.add(QpCheckbox.create(cx, cy, cw, class_2561.method_43471(key), value, v -> {
            set.accept(v);
            Config.save();
        }));
    }

    private QpSlider slider(int sx, int sy, int sw, String label, double min, double max,
                            double step, double value, DoubleFunction<String> fmt, Consumer<Double> set) {
        // Unlike checkbox, each slider change calls Config.markDirty rather than Config.save.
        return screen.add(new QpSlider(sx, sy, sw, label, min, max, step, value, fmt, v -> {
            set.accept(v);
            Config.markDirty();
        }));
    }
    /**
     * Rows are 32 pixels tall and placed 36 apart, leaving a 4-pixel gap; the list starts 50
     * pixels down, below the search row that sits at y + 27 and is 16 tall.
     */
    private static final int ROW_H = 32;
    private static final int ROW_STEP = 36;
    private static final int LIST_TOP = 50;

    /**
     * Parallel arrays: index i gives a preset's translation suffix and its fractional x and y
     * anchors, so index 4 ("tc") is x 0.5, y 0.0 and index 3 ("br") is x 1.0, y 1.0.
     */
    private static final String[] POS_KEYS = {"tl", "tr", "bl", "br", "tc", "bc"};
    private static final double[] POS_X = {0.0, 1.0, 0.0, 1.0, 0.5, 0.5};
    private static final double[] POS_Y = {0.0, 0.0, 1.0, 1.0, 0.0, 1.0};

    private int positionIndex(Settings.ElementConfig cfg) {
        // A module with no stored x or y counts as a custom position (-1).
        if (cfg.x == null || cfg.y == null) return -1;
        for (int i = 0; i < POS_KEYS.length; i++) {
            // A 0.01 tolerance lets slightly off stored values still match a preset; x 0.995, y
            // 0.0 matches index 1 ("tr"), while x 0.7 matches nothing and returns -1.
            if (Math.abs(cfg.x - POS_X[i]) < 0.01 && Math.abs(cfg.y - POS_Y[i]) < 0.01) return i;
        }
        return -1;
    }

    private class_2561 positionLabel(Settings.ElementConfig cfg) {
        int i = positionIndex(cfg);
        // -1 selects the custom label; any preset index appends its POS_KEYS suffix to the
        // "lordetix.pos." key.
        String where = i < 0 ? Ui.t("lordetix.pos.custom") : Ui.t("lordetix.pos." + POS_KEYS[i]);
        return class_2561.method_43469("lordetix.widgets.position", where);
    }

    /** Whole-number percentage for the scale/opacity sliders. */
    private static String percent(double v) {
        // Multiplies by 100 and rounds to a whole number, so 0.35 shows "35%" and 2.5 shows
        // "250%".
        return Math.round(v * 100) + "%";
    }

    @Override
    protected void build() {
        // A null detail always means the list view, whatever keysView holds; keysView only picks
        // between the detail card and the keys sub-page.
        if (detail == null) {
            buildList();
        } else if (keysView) {
            buildKeysView();
        } else {
            buildDetail();
        }
    }

    private int rowsFor(int count) {
        // Fits as many 36-pixel rows as the page height allows below LIST_TOP with 6 pixels spare,
        // capped by the hit count and never below 1; with h 250 that is (250 - 50 - 6) / 36 = 5
        // rows, and a list of 3 hits gives 3, an empty list 1.
        return Math.max(1, Math.min(count, (h - LIST_TOP - 6) / ROW_STEP));
    }

    private void buildList() {
        Settings s = Config.settings();

        // Category tabs, top of the page.  Favorites and Recent are views toggled
        // next to the search row.
        HudElementType.Category[] cats = HudElementType.Category.values();
        // Splits the inner width (w minus 12 of margin) between the tabs after 3-pixel gaps; for
        // example w 400 with four categories gives (400 - 12 - 9) / 4 = 94 pixels per tab.
        int tabW = (w - 12 - 3 * (cats.length - 1)) / cats.length;
        // While a search is active no category, favorites or recent tab is drawn selected, since
        // the results ignore them.
        boolean searching = !query.trim().isEmpty();   // no tab is selected while searching
        for (int i = 0; i < cats.length; i++) {
            HudElementType.Category c = cats[i];
            screen.add(new QpButton(x + 6 + i * (tabW + 3), y + 6, tabW, 18,
                    class_2561.method_43471("lordetix.cat." + c.id), b -> {
                // Choosing a category also leaves favorites/recent, clears the search and resets
                // scrolling, so the new list always starts at its first row.
                this.category = c;
                this.view = 0;
                this.query = "";
                scroll = 0;
                screen.refresh();
            }).style(QpButton.Style.TAB).selected(!searching && view == 0 && c == category));
        }

        // Favorites + Recent tabs at the right of the search row.
        int vbw = 64;
        // Favorites and Recent are each 64 wide with a 3-pixel gap, right-aligned 6 pixels from
        // the edge; with w 400, Favorites starts at x + 263 and Recent at x + 330.
        screen.add(new QpButton(x + w - 6 - 2 * vbw - 3, y + 27, vbw, 16,
                class_2561.method_43471("lordetix.modules.favorites"), b -> {
            this.view = 1;
            this.query = "";
            scroll = 0;
            screen.refresh();
        }).style(QpButton.Style.TAB).selected(!searching && view == 1));
        screen.add(new QpButton(x + w - 6 - vbw, y + 27, vbw, 16,
                class_2561.method_43471("lordetix.modules.recent"), b -> {
            this.view = 2;
            this.query = "";
            scroll = 0;
            screen.refresh();
        }).style(QpButton.Style.TAB).selected(!searching && view == 2));

        // A-Z order + enabled-only filter, next to the favorites/recent pair.
        int tw = 30;
        // The A-Z and enabled-only buttons sit left of Favorites: two 30-pixel buttons with
        // 3-pixel gaps, so tx is x + w - 203, or x + 197 when w is 400.
        int tx = x + w - 6 - 2 * vbw - 3 - (tw + 3) * 2;
        screen.add(new QpButton(tx, y + 27, tw, 16,
                class_2561.method_43471("lordetix.modules.az"), b -> {
            // Toggling A-Z only reorders, so the scroll position is kept; the enabled-only toggle
            // below resets scroll because the list can shrink.
            Config.settings().modulesAz = !Config.settings().modulesAz;
            Config.save();
            screen.refresh();
        }).style(QpButton.Style.TAB).selected(s.modulesAz));
        screen.add(new QpButton(tx + tw + 3, y + 27, tw, 16,
                class_2561.method_43471("lordetix.modules.on_only"), b -> {
            Config.settings().modulesEnabledOnly = !Config.settings().modulesEnabledOnly;
            Config.save();
            scroll = 0;
            screen.refresh();
        }).style(QpButton.Style.TAB).selected(s.modulesEnabledOnly));

        // Search field, below the tabs.  Results span every category.
        QpTextField search = textField(x + 6, y + 27, tx - (x + 6) - 3, 16,
                "lordetix.modules.search_hint", query, 32, null, t -> {
            // Rebuilding only on a real change avoids refreshing for callbacks that report the
            // same text; each refresh re-creates this field, hence the refocus flag.
            if (!t.equals(query)) {
                query = t;
                scroll = 0;
                refocusSearch = true;   // keep focus so typing continues
                screen.refresh();
            }
        });
        // The flag is cleared before focusing so focus is restored once, on the build right after
        // typing, and not on later rebuilds.
        if (refocusSearch) {
            refocusSearch = false;
            screen.focus(search);
            search.method_25365(true);
        }

        // Build the controls (On/Off switch + settings button) for the visible
        // rows only — re-created as the search filters or the page scrolls.
        List<Hit> list = hits();
        // Clamps scroll to the last full window; with 10 hits and 5 visible rows the maximum is 5,
        // so a stored scroll of 8 becomes 5, and an empty list forces 0.
        visibleRows = rowsFor(list.size());
        scroll = Math.max(0, Math.min(scroll, Math.max(0, list.size() - visibleRows)));
        // Controls exist only for the visible window, so scrolling or filtering must rebuild the
        // page to move them.
        for (int slot = 0; slot < visibleRows && scroll + slot < list.size(); slot++) {
            Hit hit = list.get(scroll + slot);
            int ry = y + LIST_TOP + slot * ROW_STEP;
            // EXTRA rows get only an Open button, placed where a widget's configure button would
            // be.
            if (hit.widget() == null) {
                // Non-widget feature: a button that opens its tab.
                DashboardScreen.Tab target = hit.tab();
                screen.add(new QpButton(x + w - 96, ry + 9, 80, 15,
                        class_2561.method_43471("lordetix.modules.open"), b -> screen.showTab(target)));
                continue;
            }
            HudElementType type = hit.widget();
            Settings.ElementConfig ec = s.element(type);
            // Always-on modules get no switch; others a real one.
            boolean always = Mods.alwaysOn(type);
            // The On/Off checkbox writes straight into the module's element config and saves at
            // once.
            if (!always) {
                screen.add(QpCheckbox.create(x + w - 96, ry + 1, 80,
                        class_2561.method_43471("lordetix.widgets.enabled"), ec.enabled, v -> {
                    ec.enabled = v;
                    Config.save();
                }));
            }
            // Favorite star, immediately left of the configure button.
            boolean fav = s.isFavorite(type);
            // The star sits 20 pixels left of the configure column; its click saves and refreshes
            // so the glyph and the favorites view update.
            screen.add(new QpButton(x + w - 116, ry + 9, 16, 14,
                    class_2561.method_43470(fav ? "★" : "☆"), b -> {
                Config.settings().toggleFavorite(type);
                Config.save();
                screen.refresh();
            }).selected(fav));
            // Without a checkbox the configure button is vertically centred at ry + 9; otherwise
            // it drops to ry + 17, below the checkbox at ry + 1.
            screen.add(new QpButton(x + w - 96, ry + (always ? 9 : 17), 80, 14,
                    class_2561.method_43471("lordetix.widgets.configure"), b -> {
                // Opening a module records it in the recent list before switching to its detail
                // card.
                Config.settings().touchRecent(type);
                Config.markDirty();
                detail = type;
                keysView = false;
                screen.refresh();
            }));
        }

    }

    /** Wheel scrolling over the module rows: re-creates the controls for the new
     *  window (one row per click). */
    @Override
    public boolean scrolled(double mx, double my, double hx, double vy) {
        // Returns false in the detail card so wheel events are not consumed there.
        if (detail != null) return false;
        int total = hits().size();
        int max = Math.max(0, total - visibleRows);
        // When every hit already fits there is nothing to scroll and the event is not consumed.
        if (max == 0) return false;
        // A negative vertical delta moves one row down; with max 5 and scroll 5 the next value
        // stays 5, so no refresh happens but the event is still consumed.
        int next = Math.max(0, Math.min(max, scroll + (vy < 0 ? 1 : -1)));
        if (next != scroll) {
            scroll = next;
            screen.refresh();
        }
        return true;
    }


    private void buildDetail() {
        Settings s = Config.settings();
        HudElementType t = detail;
        Settings.ElementConfig ec = s.element(t);
        // The card has a 134-pixel left column starting at x + 8 and a right column from x + 146
        // to 8 pixels before the right edge.
        int lx = x + 8, lw = 134, rx = x + 146, rw = w - 146 - 8;

        // Header: back left, reset right.
        screen.add(new QpButton(x + 6, y + 6, 58, 18,
                class_2561.method_43471("lordetix.widgets.back"), b -> {
            // returnTo is cleared before navigating so a later visit to this card's back button
            // returns to the list, not the old page.
            detail = null;
            if (returnTo != null) {
                var back = returnTo;
                returnTo = null;
                Nav.open(back);
            } else {
                screen.refresh();
            }
        }).icon(Textures.ICON_BACK));
        screen.add(QpButton.confirm(x + w - 78, y + 6, 72, 18,
                class_2561.method_43471("lordetix.widgets.reset"),
                class_2561.method_43471("lordetix.common.confirm"), () -> {
            // The reset runs only after the confirm step of this button and then saves and
            // rebuilds so every control shows the reset values.
            Config.settings().resetWidget(t);
            Config.save();
            screen.refresh();
        }).icon(Textures.ICON_TRASH));

        // Enabled toggle.  Always-on modules skip the switch, so their options
        // start higher.
        boolean always = Mods.alwaysOn(t);
        // The checkbox sits at y + 30; always-on modules have none, which is why feature options
        // start higher for them.
        if (!always) checkbox(lx, y + 30, lw, "lordetix.widgets.enabled", ec.enabled, v -> ec.enabled = v);

        // Typed options from Mods, or null.
        List<Mods.Opt> opts = Mods.options(t);

        // ZOOM is checked before the feature case and gets its own layout, so buildOptions is
        // never used for it.
        if (t == HudElementType.ZOOM) {   // special panel, no shared layout
            buildZoom(s, lx, lw, rx, rw);
            return;
        }
        // Feature modules: only their typed options.
        if (t.kind == HudElementType.Kind.FEATURE) {
            // Feature options start at y + 32 with no checkbox, or y + 56 below it, and these
            // modules get none of the scale, opacity or position controls.
            buildOptions(opts, lx, y + (always ? 32 : 56), lw);
            return;
        }

        // Typed options in a column right of the preview.
        if (opts != null) buildOptions(opts, rx, y + 78, rw);
        // Scale runs from 0.5 to 3.0 in 0.05 steps, shown as a percentage, and starts from
        // s.scaleOf rather than reading ec.scale directly.
        slider(lx, y + 50, lw, Ui.t("lordetix.widgets.scale"), 0.5, 3.0, 0.05, s.scaleOf(t),
                HudWidgetsPage::percent, v -> ec.scale = v.floatValue());
        slider(lx, y + 78, lw, Ui.t("lordetix.widgets.opacity"), 0.0, 1.0, 0.05, s.opacityOf(t),
                HudWidgetsPage::percent, v -> ec.opacity = v.floatValue());
        // Position: cycles the preset spots.
        screen.add(new QpButton(lx, y + 106, lw, 18, positionLabel(ec), b -> {
            // Cycles through the six presets; a custom position (-1) goes to 0 ("tl"), and index 5
            // ("bc") wraps back to 0, so the button never leaves a custom position in place.
            int next = (positionIndex(ec) + 1) % POS_KEYS.length;
            ec.x = POS_X[next];
            ec.y = POS_Y[next];
            Config.save();
            // The button's label is replaced from the new config without a page refresh.
            b.method_25355(positionLabel(ec));
        }));
        // Opens the free-placement HUD editor.
        screen.add(new QpButton(lx, y + 126, lw, 18,
                class_2561.method_43471("lordetix.overview.edit_hud"),
                b -> Nav.open(new HudEditorScreen(screen))).icon(Textures.ICON_EDIT));

        // Module-specific controls mostly start at y + 148, below the shared left-column rows that
        // end at y + 144.
        switch (t) {
            case FPS -> buildFps(s, lx, lw, rx, rw);
            case MINIMAP -> buildMinimap(s, lx, lw, rx, rw);
            case PING -> buildPing(s, lx, lw, rx, rw);
            case CPS -> buildCps(s, lx, lw, rx, rw);
            case ARMOR -> buildArmor(s, lx, lw, rx, rw);
            case DURABILITY -> buildDurability(s, lx, lw, rx, rw);
            case TOGGLE_SPRINT -> buildSprint(s, lx, lw, rx, rw);
            case TRACKER -> buildTracker(s, lx, lw, rx, rw);
            case COORDS -> buildCoords(s, lx, lw, rx, rw);
            case PERFORMANCE -> buildPerformance(s, lx, lw, rx, rw);
            case CUSTOMTEXT -> textField(lx, y + 150, lw, 18,
                    "lordetix.customtext.hint", s.customText, 60, null, text -> {
                Config.settings().customText = text;
                Config.markDirty();
            });
            case KEYSTROKES -> buildKeystrokes(s, lx, lw, rx, rw);
            default -> {}   // no extra settings
        }
    }

    /** Builds typed options from {@link Mods} in a vertical column
     *  starting at {@code (ox, oy)}; ACTION rows bring their own callback. */
    private void buildOptions(List<Mods.Opt> opts, int ox, int oy, int ow) {
        // Modules with no typed options return null from Mods.options, so nothing is built.
        if (opts == null) return;
        int cy = oy;
        for (Mods.Opt o : opts) {
            String key = o.key();
            // Each kind advances the column by its own height: 20 for a checkbox, 28 for a slider
            // and 22 for an action button.
            switch (o.kind()) {
                case BOOL -> {
                    checkbox(ox, cy, ow, o.labelKey(), Mods.on(key),
                            v -> Mods.set(key, v ? 1.0 : 0.0));
                    cy += 20;
                }
                case SLIDER -> {
                    slider(ox, cy, ow, Ui.t(o.labelKey()), o.min(), o.max(),
                            o.step(), Mods.get(key), o.format(), v -> Mods.set(key, v));
                    cy += 28;
                }
                case ACTION -> {
                    Runnable act = o.action();
                    screen.add(new QpButton(ox, cy, ow, 18, class_2561.method_43471(o.labelKey()),
                            b -> act.run()));
                    cy += 22;
                }
            }
        }
    }

    /** Performance module: which metrics to track and the sample window. */
    private void buildPerformance(Settings s, int lx, int lw, int rx, int rw) {
        Settings.PerformanceConfig c = s.performance;
        checkbox(lx, y + 148, lw, "lordetix.perf.frametime", c.frameTime, v -> c.frameTime = v);
        checkbox(lx, y + 166, lw, "lordetix.perf.memory_opt", c.memory, v -> c.memory = v);
        checkbox(lx, y + 184, lw, "lordetix.perf.ping_opt", c.ping, v -> c.ping = v);
        // The sample window slider runs from 2 to 60 seconds and stores the rounded whole number.
        slider(rx, y + 110, rw, Ui.t("lordetix.perf.window"), 2, 60, 1, c.window,
                v -> (int) Math.round(v) + " s", v -> c.window = (int) Math.round(v));
    }

    /** Coordinates module: decimals on or off. */
    private void buildCoords(Settings s, int lx, int lw, int rx, int rw) {
        checkbox(lx, y + 148, lw, "lordetix.coords.decimals", s.coords.decimals,
                v -> s.coords.decimals = v);
    }

    /** CPS module: optional caption and compact suffix. */
    private void buildCps(Settings s, int lx, int lw, int rx, int rw) {
        checkbox(lx, y + 148, lw, "lordetix.fps.label", s.cps.label, v -> s.cps.label = v);
        checkbox(lx, y + 166, lw, "lordetix.fps.compact", s.cps.compact, v -> s.cps.compact = v);
    }

    /** Armor module: orientation, the bars, and the text mode
     *  (off/percent/value, cycled on click). */
    private void buildArmor(Settings s, int lx, int lw, int rx, int rw) {
        Settings.ArmorConfig c = s.armor;
        checkbox(lx, y + 148, lw, "lordetix.armor.vertical", c.vertical, v -> c.vertical = v);
        checkbox(lx, y + 166, lw, "lordetix.armor.bars", c.bars, v -> c.bars = v);
        screen.add(new QpButton(lx, y + 184, lw, 16, armorTextLabel(c), b -> {
            // Cycles 0, 1, 2 (off, percent, value), the indices armorTextLabel uses to pick its
            // key.
            c.text = (c.text + 1) % 3;
            Config.save();
            b.method_25355(armorTextLabel(c));
        }));
    }

    private static class_2561 armorTextLabel(Settings.ArmorConfig c) {
        // c.text indexes this array directly, so it must stay within 0 to 2, the range the cycle
        // above keeps.
        String[] keys = {"lordetix.armor.text_off", "lordetix.armor.text_percent", "lordetix.armor.text_value"};
        return class_2561.method_43469("lordetix.armor.text", Ui.t(keys[c.text]));
    }

    /** Durability module: text mode (both/percent/value), the bar, the colors. */
    private void buildDurability(Settings s, int lx, int lw, int rx, int rw) {
        Settings.DurabilityConfig c = s.durability;
        screen.add(new QpButton(lx, y + 148, lw, 16, durabilityModeLabel(c), b -> {
            // Cycles 0, 1, 2 (both, percent, value), matching the key order in
            // durabilityModeLabel.
            c.mode = (c.mode + 1) % 3;
            Config.save();
            b.method_25355(durabilityModeLabel(c));
        }));
        checkbox(lx, y + 168, lw, "lordetix.durability.bar", c.bar, v -> c.bar = v);
        checkbox(lx, y + 186, lw, "lordetix.durability.colors", c.colors, v -> c.colors = v);
    }

    private static class_2561 durabilityModeLabel(Settings.DurabilityConfig c) {
        String[] keys = {"lordetix.durability.mode_both", "lordetix.durability.mode_percent", "lordetix.durability.mode_value"};
        return class_2561.method_43469("lordetix.durability.mode", Ui.t(keys[c.mode]));
    }

    /** Toggle Sprint module: just the indicator choice. */
    private void buildSprint(Settings s, int lx, int lw, int rx, int rw) {
        checkbox(lx, y + 148, lw, "lordetix.sprint.indicator", s.sprint.indicator, v -> s.sprint.indicator = v);
    }

    /** Tracker module: the death waypoint option + clearing the tracked waypoint. */
    private void buildTracker(Settings s, int lx, int lw, int rx, int rw) {
        checkbox(lx, y + 148, lw, "lordetix.tracker.death_wp", s.waypoints.deathWaypoint,
                v -> s.waypoints.deathWaypoint = v);
        screen.add(new QpButton(lx, y + 166, lw, 16,
                class_2561.method_43471("lordetix.tracker.clear"), b -> {
            // Clearing stores a null waypoint id and saves; the button has no other feedback
            // because the page is not refreshed.
            s.tracker.waypointId = null;
            Config.save();
        }));
    }

    /** Zoom module settings. */
    private void buildZoom(Settings s, int lx, int lw, int rx, int rw) {
        Settings.ZoomConfig c = s.zoom;
        // Left: Zoom Level + Mode (toggle / hold) + Smooth + Reset on release.
        slider(lx, y + 52, lw, Ui.t("lordetix.zoom.level"), 1.5, 30.0, 0.5, c.level,
                v -> String.format(java.util.Locale.ROOT, "%.1fx", v), v -> c.level = v.floatValue());
        screen.add(new QpButton(lx, y + 82, lw, 18, zoomModeLabel(c), b -> {
            // Flips between toggle and hold mode, saves, and relabels the button in place.
            c.toggleMode = !c.toggleMode;
            Config.save();
            b.method_25355(zoomModeLabel(c));
        }));
        checkbox(lx, y + 106, lw, "lordetix.zoom.smooth", c.smooth, v -> c.smooth = v);
        checkbox(lx, y + 124, lw, "lordetix.zoom.reset", c.resetOnRelease, v -> c.resetOnRelease = v);
        // Right: Sensitivity + Min/Max zoom.
        slider(rx, y + 118, rw, Ui.t("lordetix.zoom.sensitivity"), 0.05, 0.6, 0.05,
                c.sensitivity, v -> Math.round(v * 100) + "%", v -> c.sensitivity = v.floatValue());
        // Minimum and maximum zoom are separate sliders, and neither limits the other here.
        slider(rx, y + 142, rw, Ui.t("lordetix.zoom.min"), 1.1, 10.0, 0.1, c.min,
                v -> String.format(java.util.Locale.ROOT, "%.1fx", v), v -> c.min = v.floatValue());
        slider(rx, y + 166, rw, Ui.t("lordetix.zoom.max"), 2.0, 30.0, 0.5, c.max,
                v -> String.format(java.util.Locale.ROOT, "%.1fx", v), v -> c.max = v.floatValue());
    }

    private static class_2561 zoomModeLabel(Settings.ZoomConfig c) {
        return class_2561.method_43469("lordetix.zoom.mode",
                Ui.t(c.toggleMode ? "lordetix.zoom.mode_toggle" : "lordetix.zoom.mode_hold"));
    }

    /** FPS module: optional "FPS" caption, compact suffix, live coloring and
     *  the two thresholds. */
    private void buildFps(Settings s, int lx, int lw, int rx, int rw) {
        Settings.FpsConfig c = s.fps;
        checkbox(lx, y + 148, lw, "lordetix.fps.label", c.label, v -> c.label = v);
        checkbox(lx, y + 166, lw, "lordetix.fps.compact", c.compact, v -> c.compact = v);
        checkbox(lx, y + 184, lw, "lordetix.fps.colors", c.colors, v -> c.colors = v);
        // The good threshold runs from 30 to 240 FPS and the medium one from 10 to 120, both in
        // steps of 5 and stored as whole numbers.
        slider(rx, y + 80, rw, Ui.t("lordetix.fps.good"), 30, 240, 5, c.good,
                v -> (int) Math.round(v) + " FPS", v -> c.good = (int) Math.round(v));
        slider(rx, y + 110, rw, Ui.t("lordetix.fps.medium"), 10, 120, 5, c.medium,
                v -> (int) Math.round(v) + " FPS", v -> c.medium = (int) Math.round(v));
    }

    /** Ping module: caption/compact, colors, and the ping thresholds. */
    private void buildPing(Settings s, int lx, int lw, int rx, int rw) {
        Settings.PingConfig c = s.ping;
        checkbox(lx, y + 148, lw, "lordetix.fps.label", c.label, v -> c.label = v);
        checkbox(lx, y + 166, lw, "lordetix.fps.compact", c.compact, v -> c.compact = v);
        checkbox(lx, y + 184, lw, "lordetix.ping.colors", c.colors, v -> c.colors = v);
        // Below the connection status, which renderDetail wraps to up to 3 lines from y + 76.
        slider(rx, y + 108, rw, Ui.t("lordetix.ping.good"), 20, 200, 5, c.good,
                v -> (int) Math.round(v) + " ms", v -> c.good = (int) Math.round(v));
        slider(rx, y + 138, rw, Ui.t("lordetix.ping.medium"), 50, 500, 10, c.medium,
                v -> (int) Math.round(v) + " ms", v -> c.medium = (int) Math.round(v));
    }

    /** Minimap module: which overlays to draw, the map options and the frame. */
    private void buildMinimap(Settings s, int lx, int lw, int rx, int rw) {
        Settings.MinimapConfig c = s.minimap;
        // Left column: toggles.
        checkbox(lx, y + 148, lw, "lordetix.minimap.north", c.north, v -> c.north = v);
        checkbox(lx, y + 166, lw, "lordetix.minimap.coords", c.coords, v -> c.coords = v);
        screen.add(new QpButton(lx, y + 184, lw, 16, waypointLabel(c), b -> {
            // Cycles 0, 1, 2 (off, markers, names), matching the key order in waypointLabel.
            c.waypoints = (c.waypoints + 1) % 3;
            Config.save();
            b.method_25355(waypointLabel(c));
        }));
        // Two side-by-side checkboxes: circle map | rotate.
        int half = (rw - 4) / 2;
        checkbox(rx, y + 98, half, "lordetix.minimap.circle", c.circle, v -> c.circle = v);
        checkbox(rx + half + 4, y + 98, half, "lordetix.minimap.rotate", c.rotate, v -> c.rotate = v);
        checkbox(lx, y + 204, lw, "lordetix.minimap.biome", c.biome, v -> c.biome = v);
        // Right column: map options.
        slider(rx, y + 120, rw, Ui.t("lordetix.minimap.zoom"), 1, MinimapData.zoomLevels(), 1,
                c.zoom + 1, v -> (int) Math.round(v) + " / " + MinimapData.zoomLevels(),
                v -> c.zoom = (int) Math.round(v) - 1);
        // Size runs from 48 to 128 pixels in steps of 8.
        slider(rx, y + 148, rw, Ui.t("lordetix.minimap.size"), 48, 128, 8, c.size,
                v -> (int) Math.round(v) + " px", v -> c.size = (int) Math.round(v));
        screen.add(new QpButton(rx, y + 178, rw, 18, frameLabel(c), b -> {
            c.frame = (c.frame + 1) % 3;   // teal -> gold -> stone
            Config.save();
            b.method_25355(frameLabel(c));
        }));
    }

    private static class_2561 waypointLabel(Settings.MinimapConfig c) {
        String[] keys = {"lordetix.minimap.wp_off", "lordetix.minimap.wp_markers", "lordetix.minimap.wp_names"};
        return class_2561.method_43469("lordetix.minimap.waypoints", Ui.t(keys[c.waypoints]));
    }

    private static class_2561 frameLabel(Settings.MinimapConfig c) {
        String[] keys = {"lordetix.minimap.frame_teal", "lordetix.minimap.frame_gold", "lordetix.minimap.frame_stone"};
        return class_2561.method_43469("lordetix.minimap.frame", Ui.t(keys[c.frame]));
    }

    private void buildKeystrokes(Settings s, int lx, int lw, int rx, int rw) {
        Settings.KeystrokesConfig c = s.keystrokes;
        screen.add(new QpButton(lx, y + 148, lw, 18, layoutLabel(c), b -> {
            // Cycles 0, 1, 2, the indices layoutLabel and the list summary use to pick their keys.
            c.layout = (c.layout + 1) % 3;   // Classic -> Row -> Column
            Config.save();
            b.method_25355(layoutLabel(c));
        }));
        screen.add(new QpButton(lx, y + 168, lw, 18, spacingLabel(c), b -> {
            // Adds 2 modulo 6, so an even value cycles 0, 2, 4, 0, and spacingLabel builds the key
            // from the number, for example "lordetix.keys.spacing_2".
            c.spacing = (c.spacing + 2) % 6;
            Config.save();
            b.method_25355(spacingLabel(c));
        }));
        checkbox(lx, y + 188, lw, "lordetix.keys.show_cps", c.cps, v -> c.cps = v);
        screen.add(new QpButton(rx, y + 156, rw, 18,
                class_2561.method_43471("lordetix.keys.keys_button"), b -> {
            // Stays on the same detail module; build then shows the keys sub-page instead of the
            // card.
            keysView = true;
            screen.refresh();
        }).icon(Textures.ICON_KEYSTROKES));
    }

    private static class_2561 layoutLabel(Settings.KeystrokesConfig c) {
        String[] keys = {"lordetix.keys.layout_classic", "lordetix.keys.layout_row", "lordetix.keys.layout_column"};
        return class_2561.method_43469("lordetix.keys.layout", Ui.t(keys[c.layout]));
    }

    private static class_2561 spacingLabel(Settings.KeystrokesConfig c) {
        return class_2561.method_43469("lordetix.keys.spacing", Ui.t("lordetix.keys.spacing_" + c.spacing));
    }

    /** Keys sub-page: which keys show. */
    private void buildKeysView() {
        Settings.KeystrokesConfig c = Config.settings().keystrokes;
        screen.add(new QpButton(x + 6, y + 6, 58, 18,
                class_2561.method_43471("lordetix.widgets.back"), b -> {
            keysView = false;
            screen.refresh();
        }).icon(Textures.ICON_BACK));
        KeyId[] ids = KeyId.values();
        for (int i = 0; i < ids.length; i++) {
            KeyId id = ids[i];
            // Places six checkboxes per column, columns 138 pixels apart; index 7 lands in column
            // 1, row 1, at x + 146, y + 60.
            int col = i / 6, row = i % 6;
            checkbox(x + 8 + col * 138, y + 38 + row * 22, 130,
                    "lordetix.keys.name." + id.id, c.isShown(id), v -> c.keys.put(id.id, v));
        }
    }

    @Override
    public void renderBack(class_332 g, int mx, int my, float dt) {
        // Mirrors the mode choice in build, so the drawn text always matches the widgets that
        // exist.
        if (detail == null) {
            renderList(g);
            return;
        }
        if (keysView) {
            // The title starts at x + 72, just right of the 58-pixel back button at x + 6.
            Ui.text(g, Ui.t("lordetix.keys.keys_title"), x + 72, y + 11, Theme.GOLD);
            Ui.text(g, Ui.fit(Ui.t("lordetix.keys.keys_hint"), w - 16), x + 8, y + h - 14, Theme.MUTED);
            return;
        }

        renderDetail(g);
    }

    private void renderList(class_332 g) {
        Settings s = Config.settings();
        boolean searching = !query.trim().isEmpty();
        List<Hit> list = hits();
        // Uses the visibleRows and scroll values left by the last buildList, so each row card
        // lines up with the controls built there.
        for (int slot = 0; slot < visibleRows && scroll + slot < list.size(); slot++) {
            Hit hit = list.get(scroll + slot);
            int ry = y + LIST_TOP + slot * ROW_STEP;
            Gfx.card(g, x + 6, ry, w - 12, ROW_H);
            HudElementType type = hit.widget();
            // Widget rows show the widget's icon; EXTRA rows show the icon of the tab they open.
            Gfx.icon(g, type != null ? iconOf(type) : hit.tab().icon, x + 14, ry + 8);

            // Right-side meta: category + keybind (widgets) or a settings hint.
            String meta;
            if (type != null) {
                meta = Ui.t("lordetix.cat." + type.category.id);
                Integer code = s.moduleKeys.get(type.id);
                // A bound key is appended in brackets after the category name, using the name
                // Input.keyName gives for the stored code.
                if (code != null) meta += "  [" + Input.keyName(code) + "]";
            } else {
                meta = Ui.t("lordetix.modules.setting");
            }
            int metaW = Ui.width(meta);
            Ui.textRight(g, meta, x + w - 122, ry + 5, Theme.MUTED);
            // The title width leaves room for the left offset, 130 pixels of controls and the
            // measured meta text, so the label is trimmed to fit beside them.
            int textW = w - 38 - 130 - metaW;
            Ui.text(g, Ui.fit(labelOf(hit), textW), x + 38, ry + 5, Theme.GOLD);
            // A search shows each hit's static description; otherwise widget rows show the live
            // summary.
            if (type != null && !searching) {
                summary(g, type, s, x + 38, ry + 18, w - 38 - 124);
            } else {
                Ui.text(g, Ui.fit(descOf(hit), w - 38 - 124), x + 38, ry + 18, Theme.MUTED);
            }
        }
        if (list.isEmpty()) {
            // The empty message depends on the source: a search or an empty category says no
            // results, while empty favorites and recents have their own keys.
            String emptyKey = !query.trim().isEmpty() ? "lordetix.modules.no_results"
                    : view == 1 ? "lordetix.modules.no_favorites"
                    : view == 2 ? "lordetix.modules.no_recent" : "lordetix.modules.no_results";
            Ui.textCenter(g, Ui.t(emptyKey), x + w / 2, y + LIST_TOP + 20, Theme.MUTED);
        }
        if (list.size() > visibleRows) {
            // Shows the one-based visible range; with scroll 5, 5 rows and 12 hits it reads "6-10
            // / 12", and the clamp in buildList keeps the end within the list size.
            Ui.textRight(g, (scroll + 1) + "-" + (scroll + visibleRows) + " / " + list.size(),
                    x + w - 8, y + h - 10, Theme.MUTED);
        }
        if (!s.hudEnabled) {
            Ui.text(g, Ui.fit(Ui.t("lordetix.widgets.hud_disabled"), w - 90), x + 6, y + h - 10, Theme.WARN);
        }
    }

    /** The live description shown under each list row. */
    private void summary(class_332 g, HudElementType type, Settings s, int tx, int ty, int maxW) {
        // Modules with typed options: live text from HudState, or the static desc.
        if (Mods.options(type) != null) {
            // Only TEXT-kind modules compute a live line; others, or a null result, fall back to
            // the static description.
            HudState.Line live = type.kind == HudElementType.Kind.TEXT ? HudState.compute(type) : null;
            if (live != null) {
                Ui.text(g, Ui.fit(live.text(), maxW), tx, ty, live.color());
            } else {
                Ui.text(g, Ui.fit(Ui.t(type.labelKey() + ".desc"), maxW), tx, ty, Theme.MUTED);
            }
            return;
        }
        switch (type) {
            case FPS, PING, CPS, DURABILITY, TOGGLE_SPRINT, COORDS, PLAYTIME,
                 SPEED, FALL -> {
                // These modules show their computed HUD text in its own colour, or a no-data
                // message when compute returns null.
                HudState.Line line = HudState.compute(type);
                if (line != null) Ui.text(g, Ui.fit(line.text(), maxW), tx, ty, line.color());
                else Ui.text(g, Ui.fit(Ui.t("lordetix.widgets.no_data"), maxW), tx, ty, Theme.MUTED);
            }
            // Minimap zoom is shown one-based, matching the slider in buildMinimap.
            case MINIMAP -> Ui.text(g, Ui.fit(Ui.t("lordetix.minimap.summary", s.minimap.zoom + 1, s.minimap.size), maxW), tx, ty, Theme.MUTED);
            case ARMOR -> Ui.text(g, Ui.fit(Ui.t("lordetix.armor.summary"), maxW), tx, ty, Theme.MUTED);
            case ZOOM -> Ui.text(g, Ui.fit(Ui.t("lordetix.zoom.summary",
                    String.format(java.util.Locale.ROOT, "%.1f", s.zoom.level)), maxW), tx, ty, Theme.MUTED);
            case TRACKER -> Ui.text(g, Ui.fit(Ui.t("lordetix.tracker.summary"), maxW), tx, ty, Theme.MUTED);
            case PERFORMANCE -> Ui.text(g, Ui.fit(Ui.t("lordetix.perf.summary", s.performance.window), maxW), tx, ty, Theme.MUTED);
            case KEYSTROKES -> {
                // Counts how many keys are set to show, for the summary text next to the layout
                // name.
                int shown = 0;
                for (KeyId id : KeyId.values()) {
                    if (s.keystrokes.isShown(id)) shown++;
                }
                String[] keys = {"lordetix.keys.layout_classic", "lordetix.keys.layout_row", "lordetix.keys.layout_column"};
                Ui.text(g, Ui.fit(Ui.t("lordetix.keys.summary", Ui.t(keys[s.keystrokes.layout]), shown), maxW), tx, ty, Theme.MUTED);
            }
            default -> Ui.text(g, Ui.fit(Ui.t(type.labelKey() + ".desc"), maxW), tx, ty, Theme.MUTED);
        }
    }

    private void renderDetail(class_332 g) {
        HudElementType t = detail;
        Gfx.icon(g, iconOf(t), x + 70, y + 7);
        Ui.text(g, Ui.t(t.labelKey()), x + 90, y + 11, Theme.GOLD);

        int rx = x + 146, rw = w - 146 - 8;
        // Feature modules draw a 90-pixel info card with wrapped text and none of the preview,
        // ping or minimap extras below.
        if (t.kind == HudElementType.Kind.FEATURE) {
            // Feature modules: a static info card instead of a preview.
            Gfx.card(g, rx, y + 30, rw, 90);
            // ZOOM uses its own info key; other feature modules append ".info" to their label key.
            String key = (t == HudElementType.ZOOM) ? "lordetix.zoom.info" : t.labelKey() + ".info";
            Ui.wrap(g, Ui.t(key), rx + 6, y + 36, rw - 12, Theme.TEXT, 8);
            return;
        }

        // Preview height per widget.
        int previewH = switch (t) {
            case MINIMAP -> 64;
            case ARMOR -> 90;
            case TRACKER -> 40;
            case PERFORMANCE -> 70;
            case KEYSTROKES -> 118;
            default -> 40;
        };
        drawPreview(g, t, rx, y + 30, rw, previewH);
        // Connection status under the Ping preview.
        if (t == HudElementType.PING) {
            // The status text wraps to at most 3 lines from y + 76, above the ping sliders that
            // start at y + 108.
            Ui.wrap(g, Ui.t("lordetix.ping.status." + HudState.pingStatus()), rx, y + 76, rw, Theme.MUTED, 3);
        }
        // Info note under the sprint preview.
        if (t == HudElementType.TOGGLE_SPRINT) {
            Ui.wrap(g, Ui.t("lordetix.sprint.info"), rx, y + 76, rw, Theme.MUTED, 4);
        }
        if (t == HudElementType.MINIMAP) {
            // The minimap preview is requested on every frame the card is drawn.
            MinimapData.requestPreview();
        }
        if (!Config.settings().hudEnabled) {
            Ui.text(g, Ui.fit(Ui.t("lordetix.widgets.hud_disabled"), w - 12), x + 6, y + h - 10, Theme.WARN);
        }
    }

    /** Draws a fitted, centered preview of the widget in the given card region. */
    private void drawPreview(class_332 g, HudElementType t, int px, int py, int pw, int ph) {
        Gfx.card(g, px, py, pw, ph);
        Settings s = Config.settings();
        // Measures the widget to fit inside the card with 4 pixels of margin per side; a null
        // result means there is nothing to draw and a placeholder is shown.
        var box = HudPainter.measure(t, Ui.font(), s, true, pw - 8, ph - 8);
        if (box == null) {
            Ui.textCenter(g, Ui.t("lordetix.widgets.nothing"), px + pw / 2, py + ph / 2 - 4, Theme.MUTED);
            return;
        }
        // Centres the box in the card; a 200-wide card with a box 120 wide places it 40 pixels in
        // from the card's left edge.
        int bx = px + (pw - Math.round(box.screenW())) / 2;
        int by = py + (ph - Math.round(box.screenH())) / 2;
        HudPainter.paintBox(g, Ui.font(), box.at(bx, by), s);
    }
}
