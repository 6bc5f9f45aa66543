package dev.lordetix.menu;

import dev.lordetix.LordeTix;
import dev.lordetix.LordeTixInit;
import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.data.WaypointType;
import dev.lordetix.feature.HudPresets;
import dev.lordetix.feature.Mods;
import dev.lordetix.feature.Notify;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.HudEditorScreen;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.WpIcon;
import dev.lordetix.gui.page.HudWidgetsPage;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.extra.NotifyRenderer;
import dev.lordetix.menu.ui.Card;
import dev.lordetix.menu.ui.CardButton;
import dev.lordetix.menu.ui.GlassField;
import dev.lordetix.menu.ui.Look;
import dev.lordetix.platform.Input;
import dev.lordetix.platform.Nav;
import dev.lordetix.util.Format;
import dev.lordetix.util.WorldInfo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Fullscreen menu with three tabs: Mods, Profiles and Waypoints. Every tab is a two-column
 * grid of cards.
 *
 * <ul>
 *   <li><b>Mods</b> — every HUD module as a card (name, description, ON/OFF), filterable by
 *       category or favourites, and searchable by name, description and category.</li>
 *   <li><b>Profiles</b> — HUD layout presets, a shortcut to the HUD editor, and the save slots.</li>
 *   <li><b>Waypoints</b> — a create card, then all waypoints with favourites first and the
 *       rest nearest-first; clicking one sets or clears it as the active destination, and the
 *       "..." button opens it in the dashboard.</li>
 * </ul>
 *
 * <p>Pressing the open key again closes the screen, but only after it has been released since
 * the screen opened.
 */
public final class ModulesScreen extends class_437 {
    private enum TabId { MODS, PROFILES, WAYPOINTS }

    private final class_437 parent;
    /**
     * Each new instance starts from the session-wide statics below, so reopening restores the last
     * tab and filter.
     */
    private TabId tab = lastTab;
    private HudElementType.Category category = lastCategory;
    private boolean favorites = lastFavorites;
    private String query = "";
    /** Re-grab focus for the search box after a rebuild — set before the rebuild, consumed once. */
    private boolean refocus;
    /**
     * Counted in rows of two cards, not pixels; buildGrid clamps it to the valid range.
     */
    private int scroll;

    /** Remembered per session so reopening lands where you left off. */
    private static TabId lastTab = TabId.MODS;
    private static HudElementType.Category lastCategory;
    private static boolean lastFavorites;

    private static final int CARD_MIN = 38;
    private static final int CARD_MAX = 56;
    /**
     * Recomputed by every buildGrid from the space available.
     */
    private int cardH = 50;
    private static final int GAP = 6;

    /** Modules flagged NEW in the grid. */
    private static final java.util.Set<String> NEW_IDS = java.util.Set.of(
            "compass", "trip", "breadcrumbs", "pickups", "supplies", "toolguard", "nighttimer",
            "food", "lagspikes", "dynview", "bgfps", "particlesaver", "presets", "effects",
            "entities", "chunkinfo", "serverinfo", "session", "crosshair", "clock", "customtext",
            "helditem", "movement", "gcinfo", "perfgraph", "modulelist", "togglesneak", "perfwarn");

    private int px, py, pw, ph;
    private int gridY;
    private int rows;

    private GlassField search;
    private boolean keyWasDown;

    public ModulesScreen(class_437 parent) {
        super(class_2561.method_43471("lordetix.modules.title"));
        this.parent = parent;
        // Record whether the open key is already held, so the screen only closes on a fresh
        // press rather than on the press that opened it.
        keyWasDown = Input.physicallyDown(LordeTixInit.openKey());
    }

    protected void method_25426() {
        // The panel is at most 470×310 and keeps a 12 px margin on smaller windows.
        pw = Math.min(field_22789 - 24, 470);
        ph = Math.min(field_22790 - 24, 310);
        px = (field_22789 - pw) / 2;
        py = (field_22790 - ph) / 2;

        int tx = px + 10;
        for (TabId t : TabId.values()) {
            String key = "lordetix.modules.tab_" + t.name().toLowerCase(java.util.Locale.ROOT);
            int w = Ui.width(Ui.t(key).toUpperCase(java.util.Locale.ROOT)) + 16;
            // Switching tabs resets the scroll and rebuilds, so the new tab starts at its top.
            method_37063(new CardButton(tx, py + 8, w, 18, class_2561.method_43471(key), b -> {
                tab = t;
                lastTab = t;
                scroll = 0;
                method_41843();
            }).tab().selected(tab == t));
            tx += w + 4;
        }
        // Search field, top right
        int sw = Math.min(130, pw - (tx - px) - 40);
        search = method_37063(new GlassField(field_22793, px + pw - 10 - sw, py + 8, sw, 18,
                class_2561.method_43471("lordetix.modules.search_hint")));
        search.method_1880(32);
        search.method_1852(query);
        search.method_1863(text -> {
            // Only a real change rebuilds; an unchanged value would otherwise rebuild and reset
            // the scroll for nothing.
            if (!text.equals(query)) {
                query = text;
                scroll = 0;
                // Rebuilding the widget tree drops focus — flag it back so you can keep typing.
                refocus = true;
                method_41843();
            }
        });
        // Applied to the field just created, since the old one was dropped by the rebuild.
        if (refocus) {
            refocus = false;
            method_25395(search);
            search.method_25365(true);
        }
        // Settings gear next to the search box opens the dashboard.
        method_37063(new CardButton(px + pw - 10 - sw - 22, py + 8, 18, 18, class_2561.method_43473(),
                b -> Nav.open(new DashboardScreen())).tab().icon(Textures.ICON_SETTINGS));

        // The Mods tab pushes the grid down by 20 px to make room for the 14 px chip row.
        gridY = py + 38;
        if (tab == TabId.MODS) {
            buildCategoryChips();
            gridY += 20;
        }
        buildGrid();
    }

    /** Row of chips under the tab bar. Chips beyond the panel's width are simply not shown. */
    private void buildCategoryChips() {
        int cx = px + 10;
        int y = py + 38;
        // While searching, no chip shows as selected, because a search ignores the category and
        // favourites filters.
        boolean searching = !query.isBlank();
        cx = chip(cx, y, class_2561.method_43471("lordetix.modules.all"), !searching && category == null && !favorites, () -> {
            category = null;
            favorites = false;
        });
        for (HudElementType.Category c : HudElementType.Category.values()) {
            cx = chip(cx, y, class_2561.method_43471("lordetix.cat." + c.id),
                    !searching && category == c && !favorites, () -> {
                        category = c;
                        favorites = false;
                    });
        }
        chip(cx, y, class_2561.method_43471("lordetix.modules.favorites"), !searching && favorites, () -> {
            favorites = true;
            category = null;
        });
    }

    private int chip(int x, int y, class_2561 label, boolean selected, Runnable action) {
        int w = Ui.width(label.getString().toUpperCase(java.util.Locale.ROOT)) + 10;
        // An overflowing chip is skipped and x is returned unchanged, so a narrower chip after it
        // may still fit.
        if (x + w > px + pw - 10) return x;
        method_37063(new CardButton(x, y, w, 14, label, b -> {
            action.run();
            // Stored after the action so the statics hold the new filter for the next time the
            // screen opens.
            lastCategory = category;
            lastFavorites = favorites;
            query = ""; // a chip is an explicit filter choice — drop any search text
            scroll = 0;
            method_41843();
        }).tab().selected(selected));
        return x + w + 3;
    }

    private int colW() {
        // For example, pw = 470 gives (470 - 20 - 6) / 2 = 222 px per column.
        return (pw - 20 - GAP) / 2;
    }

    /** Two columns; the number of rows fits the panel height, with the card height kept
     *  between CARD_MIN and CARD_MAX. */
    private void buildGrid() {
        // Keeps 24 px at the bottom for the footer.
        int bottom = py + ph - 24;
        int gridH = bottom - gridY;
        // For example, on the Mods tab with ph = 310, gridH = 228, so rows = round(234 / 56) = 4
        // and cardH = (228 - 18) / 4 = 52.
        rows = Math.max(1, Math.round((gridH + GAP) / (float) CARD_MAX));
        cardH = (gridH - (rows - 1) * GAP) / rows;
        // With a single row the loop stops, so cardH can end up below CARD_MIN.
        while (cardH < CARD_MIN && rows > 1) { // squeezed: fewer, taller rows instead
            rows--;
            cardH = (gridH - (rows - 1) * GAP) / rows;
        }
        // Capping can leave unused space below the last row.
        cardH = Math.min(CARD_MAX, cardH);
        int count = switch (tab) {
            case MODS -> modules().size();
            case PROFILES -> HudPresets.NAMES.length + 4; // presets + HUD editor + 3 slots
            case WAYPOINTS -> waypoints().size() + 1;     // + the create card
        };
        // Count is rounded up to whole rows; for example, 23 cards make 12 rows, so with 4 visible
        // rows the maximum scroll is 8.
        int maxScroll = Math.max(0, ((count + 1) / 2) - rows);
        // This also clamps wheel scrolling, which only checks the lower bound.
        scroll = Math.max(0, Math.min(scroll, maxScroll));
        int first = scroll * 2;
        // Only the cards in visible rows become widgets; the rest are not added at all.
        for (int i = first; i < count && i < first + rows * 2; i++) {
            int col = (i - first) % 2;
            int row = (i - first) / 2;
            int x = px + 10 + col * (colW() + GAP);
            int y = gridY + row * (cardH + GAP);
            switch (tab) {
                case MODS -> moduleCard(modules().get(i), x, y);
                case PROFILES -> profileCard(i, x, y);
                case WAYPOINTS -> waypointCard(i, x, y);
            }
        }
    }

    // ── Search ──────────────────────────────────────────────────────────────────

    private boolean matches(String... texts) {
        // The query is trimmed and lower-cased, an empty query matches everything, and null texts
        // are skipped.
        String q = query.trim().toLowerCase(java.util.Locale.ROOT);
        if (q.isEmpty()) return true;
        for (String t : texts) if (t != null && t.toLowerCase(java.util.Locale.ROOT).contains(q)) return true;
        return false;
    }

    /** Mods filtered by category, favourites or search, sorted by name. */
    private List<HudElementType> modules() {
        Settings s = Config.settings();
        List<HudElementType> out = new ArrayList<>();
        boolean searching = !query.isBlank();
        for (HudElementType t : HudElementType.WIDGETS) {
            // A non-blank query bypasses the category and favourites filters, so search covers
            // every module.
            if (!searching && ((favorites && !s.isFavorite(t)) || (!favorites && category != null && t.category != category))) {
                continue;
            }
            if (!matches(Ui.t(t.labelKey()), Ui.t(t.labelKey() + ".desc"), Ui.t("lordetix.cat." + t.category.id))) continue;
            out.add(t);
        }
        // Sorted by translated label, so the order depends on the active language.
        out.sort(java.util.Comparator.comparing(type -> Ui.t(type.labelKey()).toLowerCase(java.util.Locale.ROOT)));
        return out;
    }

    /** Waypoints filtered by search, favourites first, then nearest-first. */
    private List<Waypoint> waypoints() {
        List<Waypoint> out = new ArrayList<>();
        for (Waypoint wp : WaypointManager.all()) {
            if (matches(wp.name, wp.description)) out.add(wp);
        }
        java.util.List<String> favs = Config.settings().favoriteWaypoints;
        // If the world is not ready, every distance is equal, and the stable sort leaves
        // non-favourites in manager order.
        String dim = WorldInfo.ready() ? WorldInfo.dimensionId() : null;
        out.sort(java.util.Comparator.<Waypoint>comparingInt(wp -> favs.contains(wp.id) ? 0 : 1)
                .thenComparingDouble(wp -> distance(wp, dim)));
        return out;
    }

    private static double distance(Waypoint wp, String dim) {
        // Another dimension, or no world, sorts last, and the card then shows the dimension name
        // instead of a distance.
        if (dim == null || !java.util.Objects.equals(dim, wp.dimension)) return Double.MAX_VALUE;
        // Measures to the block centre on the horizontal plane only; height is ignored.
        double dx = wp.x + 0.5 - WorldInfo.x();
        double dz = wp.z + 0.5 - WorldInfo.z();
        return Math.sqrt(dx * dx + dz * dz);
    }

    // ── Drawing ─────────────────────────────────────────────────────────────────

    /** Word-wrapped two-line description, the second line shortened to fit. */
    private static String[] wrap2(String text, int width) {
        String[] words = text.split(" ");
        StringBuilder first = new StringBuilder();
        int i = 0;
        // If the first word alone is too wide, the first line stays empty and all text goes to the
        // shortened second line.
        while (i < words.length && Ui.width(first + (first.length() > 0 ? " " : "") + words[i]) <= width) {
            if (first.length() > 0) first.append(' ');
            first.append(words[i++]);
        }
        StringBuilder rest = new StringBuilder();
        for (; i < words.length; i++) {
            if (rest.length() > 0) rest.append(' ');
            rest.append(words[i]);
        }
        return new String[]{first.toString(), Ui.fit(rest.toString(), width)};
    }

    /** An icon drawn at 1.5× scale. */
    private void drawIcon(class_332 c, net.minecraft.class_2960 icon, int x, int y) {
        // Push and pop keep the 1.5× scale from leaking into later drawing.
        c.method_51448().pushMatrix();
        c.method_51448().translate(x, y);
        c.method_51448().scale(1.5f, 1.5f);
        Gfx.icon(c, icon, 0, 0);
        c.method_51448().popMatrix();
    }

    /** Title plus two-line grey description, vertically centred in the card. */
    private void textBlock(class_332 c, int x, int y, int w, int h, String title, int titleColor, String desc) {
        // For example, w = 222 leaves 154 px for text.
        int tw = w - 42 - 26; // 1.5× icon + gap, button on the right
        // Centres about 32 px of text (title plus two lines) and stays at least 4 px from the top;
        // cardH = 52 gives top = y + 10.
        int top = y + Math.max(4, (h - 32) / 2);
        Ui.text(c, Ui.fit(title.toUpperCase(java.util.Locale.ROOT), tw), x + 40, top, titleColor);
        String[] lines = wrap2(desc, tw);
        Ui.text(c, lines[0], x + 40, top + 12, Look.TEXT);
        Ui.text(c, lines[1], x + 40, top + 22, Look.TEXT);
    }

    /** Small button at the right edge of a card. Its own widget, so it keeps its own click. */
    private void optionsButton(int x, int y, class_2561 label, Runnable action) {
        // An 18×14 button, 24 px in from the card's right edge, vertically centred.
        method_37063(new CardButton(x + colW() - 24, y + cardH / 2 - 7, 18, 14, label, b -> action.run()).tab());
    }

    private void moduleCard(HudElementType t, int x, int y) {
        boolean always = Mods.alwaysOn(t);
        // Registered before the overlapping card, so it comes first among the screen's children
        // for clicks.
        optionsButton(x, y, class_2561.method_43470("..."), () -> openSettings(t));
        method_37063(new Card(x, y, colW(), cardH, class_2561.method_43471(t.labelKey()), b -> {
            // Always-on modules cannot be toggled, so a click opens their settings instead.
            if (always) {
                openSettings(t);
                return;
            }
            Settings.ElementConfig ec = Config.settings().element(t);
            ec.enabled = !ec.enabled;
            Config.save();
        }, (c, cx, cy, cw, ch, hover) -> {
            // Read on every frame, so a toggle shows without a rebuild.
            boolean on = always || Config.settings().element(t).enabled;
            if (on) c.method_25294(cx + 1, cy + 1, cx + 3, cy + ch - 1, Look.ON); // live accent
            if (NEW_IDS.contains(t.id)) Ui.textScaled(c, Ui.t("lordetix.news.new"), cx + 8, cy + 4, 0.75f, Look.BADGE);
            drawIcon(c, HudWidgetsPage.iconOf(t), cx + 9, cy + (ch - 24) / 2 + 3);
            textBlock(c, cx, cy, cw, ch, Ui.t(t.labelKey()), on ? Look.TITLE : 0xFFB8BCC0, Ui.t(t.labelKey() + ".desc"));
            if (!always) {
                String s = Ui.t(on ? "lordetix.modules.on" : "lordetix.modules.off");
                // The text is drawn at 0.75 scale, so its width is scaled the same way to
                // right-align it 8 px from the edge.
                Ui.textScaled(c, s, cx + cw - 8 - Math.round(Ui.width(s) * 0.75f), cy + 4, 0.75f, on ? Look.ON : Look.MUTED);
            }
            // Placed 30 px from the right edge so it sits left of the ON/OFF label.
            if (Config.settings().isFavorite(t)) Ui.textScaled(c, "\u2605", cx + cw - 30, cy + 4, 0.75f, Look.BADGE);
        }));
    }

    /** Opens a module's settings in the dashboard, with this screen as the back target. */
    private void openSettings(HudElementType t) {
        Config.settings().touchRecent(t);
        Config.markDirty();
        DashboardScreen dash = new DashboardScreen();
        dash.openModule(t, this);
        Nav.open(dash);
    }

    private void profileCard(int index, int x, int y) {
        int presets = HudPresets.NAMES.length;
        if (index < presets) {
            String name = HudPresets.NAMES[index];
            // Clicking the card applies the preset.
            method_37063(new Card(x, y, colW(), cardH, class_2561.method_43471("lordetix.preset." + name), b -> {
                HudPresets.apply(name);
                Notify.post(Notify.Category.CONFIG, Ui.t("lordetix.notify.preset", Ui.t("lordetix.preset." + name)), 0xFF55D16B);
            }, (c, cx, cy, cw, ch, hover) -> {
                drawIcon(c, Textures.ICON_WIDGETS, cx + 9, cy + (ch - 24) / 2 + 3);
                textBlock(c, cx, cy, cw, ch, Ui.t("lordetix.preset." + name), Look.TITLE,
                        Ui.t("lordetix.preset." + name + ".desc"));
            }));
            return;
        }
        // slot = 0 is the editor shortcut; slot = 1 to 3 are slots 1 to 3, matching the extra 4 in
        // the card count.
        int slot = index - presets;
        if (slot == 0) { // shortcut into the HUD editor
            method_37063(new Card(x, y, colW(), cardH, class_2561.method_43471("lordetix.overview.edit_hud"), b -> Nav.open(new HudEditorScreen(this)), (c, cx, cy, cw, ch, hover) -> {
                drawIcon(c, Textures.ICON_EDIT, cx + 9, cy + (ch - 24) / 2 + 3);
                textBlock(c, cx, cy, cw, ch, Ui.t("lordetix.overview.edit_hud"), Look.TITLE, Ui.t("lordetix.modules.editor_desc"));
            }));
            return;
        }
        // "Save" button on the right saves the current layout; clicking the card loads the slot.
        optionsButton(x, y, class_2561.method_43471("lordetix.modules.save_short"), () -> {
            HudPresets.save(slot);
            Notify.post(Notify.Category.CONFIG, Ui.t("lordetix.notify.slot_saved", slot), 0xFF55D16B);
        });
        method_37063(new Card(x, y, colW(), cardH, class_2561.method_43469("lordetix.modules.layout", slot), b -> {
            // Notifies only when load reports success.
            if (HudPresets.load(slot)) {
                Notify.post(Notify.Category.CONFIG, Ui.t("lordetix.notify.slot_loaded", slot), 0xFF55D16B);
            }
        }, (c, cx, cy, cw, ch, hover) -> {
            drawIcon(c, Textures.ICON_COPY, cx + 9, cy + (ch - 24) / 2 + 3);
            // Checked on every frame, so a save is reflected at once.
            boolean saved = HudPresets.hasSlot(slot);
            textBlock(c, cx, cy, cw, ch, Ui.t("lordetix.modules.layout", slot),
                    saved ? Look.TITLE : 0xFFB8BCC0,
                    Ui.t(saved ? "lordetix.modules.layout_saved" : "lordetix.modules.layout_empty"));
        }));
    }

    private void waypointCard(int index, int x, int y) {
        // Index 0 is always the create card, so waypoint i sits at index i + 1.
        if (index == 0) {
            method_37063(new Card(x, y, colW(), cardH, class_2561.method_43471("lordetix.modules.new_waypoint"), b -> {
                DashboardScreen dash = new DashboardScreen();
                dash.openWaypointCreate();
                Nav.open(dash);
            }, (c, cx, cy, cw, ch, hover) -> {
                drawIcon(c, Textures.ICON_PLUS, cx + 9, cy + (ch - 24) / 2 + 3);
                textBlock(c, cx, cy, cw, ch, Ui.t("lordetix.modules.new_waypoint"), Look.TITLE,
                        Ui.t("lordetix.modules.new_waypoint_desc"));
            }));
            return;
        }
        List<Waypoint> list = waypoints();
        // Skips an index that no longer has a waypoint in the freshly filtered list.
        if (index - 1 >= list.size()) return;
        Waypoint wp = list.get(index - 1);
        // Actions capture the id, not the list position.
        String id = wp.id;
        optionsButton(x, y, class_2561.method_43470("..."), () -> {
            DashboardScreen dash = new DashboardScreen();
            dash.openWaypoint(id);
            Nav.open(dash);
        });
        // Tap the body to set / clear the active destination.
        method_37063(new Card(x, y, colW(), cardH, class_2561.method_43470(wp.name), b -> {
            Settings s = Config.settings();
            // Clicking the current destination clears it; any other waypoint replaces it.
            boolean clear = id.equals(s.tracker.waypointId);
            s.tracker.waypointId = clear ? null : id;
            if (!clear) {
                s.touchDestination(id);
            }
            Config.save();
            Notify.post(Notify.Category.WAYPOINT,
                    Ui.t(clear ? "lordetix.notify.dest_cleared" : "lordetix.notify.dest_set", wp.name), wp.color);
        }, (c, cx, cy, cw, ch, hover) -> {
            int mid = cy + ch / 2;
            c.method_25294(cx + 8, mid - 12, cx + 32, mid + 12, 0x60000000);
            WpIcon.draw(c, WaypointType.of(wp), cx + 20, mid, wp.color);
            String dim = WorldInfo.ready() ? WorldInfo.dimensionId() : null;
            double d = distance(wp, dim);
            String where = wp.x + ", " + wp.y + ", " + wp.z + "  "
                    + (d == Double.MAX_VALUE ? WorldInfo.dimensionName(wp.dimension) : Format.distance(d));
            String name = (Config.settings().favoriteWaypoints.contains(id) ? "\u2605 " : "") + wp.name;
            textBlock(c, cx, cy, cw, ch, name, wp.visible ? Look.TITLE : 0xFFB8BCC0, where);
            if (id.equals(Config.settings().tracker.waypointId)) {
                String target = Ui.t("lordetix.modules.target");
                Ui.textScaled(c, target, cx + cw - 8 - Math.round(Ui.width(target) * 0.75f), cy + 4, 0.75f, 0xFF55D16B);
            }
        }));
    }

    // ── Screen ──────────────────────────────────────────────────────────────────

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);

        Look.box(ctx, px, py, pw, ph, Look.PANEL, Look.PANEL_BORDER);
        ctx.method_25294(px + 1, py + 32, px + pw - 1, py + 33, Look.PANEL_BORDER); // under the tab bar
        ctx.method_25294(px + 1, py + ph - 20, px + pw - 1, py + ph - 19, Look.PANEL_BORDER); // above the footer
        // Footer: version left, tab info with a small green marker right.
        Ui.text(ctx, "LORDETIX  v" + LordeTix.version(), px + 10, py + ph - 13, Look.MUTED);
        String footer = footer();
        int fw = Ui.width(footer);
        int fx = px + pw - 10 - fw;
        // A 6×6 marker, 4 px left of the footer text.
        ctx.method_25294(fx - 10, py + ph - 12, fx - 4, py + ph - 6, 0xFF55D16B);
        Ui.text(ctx, footer, fx, py + ph - 13, Look.MUTED);
    }

    private String footer() {
        return switch (tab) {
            case MODS -> {
                int on = 0;
                // Counts enabled modules across all widgets, ignoring the current filter and
                // search.
                for (HudElementType t : HudElementType.WIDGETS) if (Config.settings().element(t).enabled) on++;
                yield Ui.t("lordetix.modules.footer_mods", HudElementType.WIDGETS.size(), on)
                        .toUpperCase(java.util.Locale.ROOT);
            }
            case PROFILES -> Ui.t("lordetix.modules.footer_profiles").toUpperCase(java.util.Locale.ROOT);
            case WAYPOINTS -> Ui.t("lordetix.modules.footer_waypoints", WaypointManager.count())
                    .toUpperCase(java.util.Locale.ROOT);
        };
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);

        // Must stay in step with the counts in buildGrid, or the scrollbar and the grid disagree.
        int total = switch (tab) {
            case MODS -> modules().size();
            case PROFILES -> HudPresets.NAMES.length + 4;
            case WAYPOINTS -> waypoints().size() + 1;
        };
        int totalRows = (total + 1) / 2;
        if (totalRows > rows) {
            int trackH = rows * (cardH + GAP) - GAP;
            // For example, 4 visible rows of 52 px give a track of 226 px, and with 12 total rows
            // the bar is 226 × 4 / 12 = 75 px (at least 12).
            int barH = Math.max(12, trackH * rows / totalRows);
            int barY = gridY + (trackH - barH) * scroll / Math.max(1, totalRows - rows);
            ctx.method_25294(px + pw - 5, barY, px + pw - 3, barY + barH, 0x80FFFFFF);
        }
        // Only the Mods tab can be empty; the other tabs always have at least one card.
        if (tab == TabId.MODS && total == 0) {
            Ui.textCenter(ctx, Ui.t(favorites ? "lordetix.modules.no_favorites" : "lordetix.modules.no_results"),
                    px + pw / 2, gridY + 20, Look.MUTED);
        }
        // Draw the notification toasts over the menu.
        NotifyRenderer.draw(ctx);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Moves one row per wheel event whatever its size, none for a horizontal one; the upper
        // bound is enforced by the rebuild.
        scroll = Math.max(0, scroll + (verticalAmount < 0 ? 1 : (verticalAmount > 0 ? -1 : 0)));
        method_41843(); // clamp + place at the new scroll position
        return true;
    }

    /** Closes on a fresh press of the open key (see ctor), unless the search box is focused. */
    @Override
    public void method_25393() {
        super.method_25393();
        boolean down = Input.physicallyDown(LordeTixInit.openKey());
        // Returns before updating keyWasDown because the screen is closing.
        if (down && !keyWasDown && (search == null || !search.method_25370())) { // not while typing
            method_25419();
            return;
        }
        keyWasDown = down;
    }

    /** Don't pause the game while this screen is open. */
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Saves pending changes before handing control back to the parent screen.
        Config.saveIfDirty();
        Nav.open(parent);
    }
}
