/*
 * Shows the player's waypoints in one of two modes: a scrollable list with search, dimension
 * filter, sort and favorites, or an editor for a draft waypoint. build() creates only the current
 * mode's widgets, and every mode switch is followed by screen.refresh() so they are rebuilt. List
 * mode reads a cached view; setting viewDirty marks it stale, and tick() rebuilds it, also every
 * 20 ticks under distance sort. The editor holds the draft in d* fields, coordinates as text, and
 * save() parses them into a new or existing Waypoint. Rendering re-derives button states from the
 * selection every frame, and widget callbacks read this page's fields lazily.
 */
package dev.lordetix.gui.page;

import dev.lordetix.data.Config;
import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.data.WaypointType;
import dev.lordetix.feature.Notify;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.WpIcon;
import dev.lordetix.gui.widget.ColorSwatch;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.gui.widget.QpCheckbox;
import dev.lordetix.gui.widget.QpTextField;
import dev.lordetix.gui.widget.RowButton;
import dev.lordetix.util.Format;
import dev.lordetix.util.WorldInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.class_2561;
import net.minecraft.class_332;

/** Waypoint manager: scrollable list with filter/sort/favorites, and a quick editor. */
public final class WaypointsPage extends Page {
    /**
     * Each list slot is 24 px tall and each row is drawn 2 px shorter, leaving a gap; visibleRows,
     * listH and the scroll hit area all derive from it.
     */
    private static final int ROW_H = 24;

    /**
     * Chooses which widgets build() creates and which branch renderBack takes.
     */
    private enum Mode {LIST, EDIT}

    /**
     * Swatch colors in on-screen order; swatch i sits at fx + i * 16, so the 12 entries span 192
     * px. PALETTE[5] is the default draft color.
     */
    private static final int[] PALETTE = {0xE04F4F, 0xE0804F, 0xE0B04F, 0xA6D94F, 0x4FD07A, 0x3FD0C2, 0x4FA6E0, 0x4F6FE0, 0x8F5FE0, 0xD95FC0, 0xF0F0F0, 0x8A9199};
    /**
     * Dimension choices the editor always offers; dimensionChoices appends the current and draft
     * dimensions after these.
     */
    private static final String[] BASE_DIMENSIONS = {"minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"};

    private Mode mode = Mode.LIST;
    /**
     * Kept as an id rather than an index so selection survives re-sorting and filtering; a deleted
     * waypoint resolves to null.
     */
    private String selectedId;
    /**
     * Index into view of the waypoint shown in slot 0, clamped to [0, view.size() - visibleRows]
     * wherever it is used.
     */
    private int scroll;

    // list filters
    private String filter = "";
    /**
     * Read by the switch in refreshView to pick the required dimension id.
     */
    private int dimFilter; // 0 all, 1 current, 2 overworld, 3 nether, 4 end
    /**
     * Label key suffixes; the array length is also the cycle modulus of the dimension button, so
     * it must match the cases in refreshView.
     */
    private static final String[] DIM_KEYS = {"all", "current", "overworld", "nether", "end"};

    // cached, filtered+sorted view
    private final List<Waypoint> view = new ArrayList<>();
    /**
     * Set by anything that affects filtering or order; tick() consumes it, so the view stays stale
     * until the next tick.
     */
    private boolean viewDirty = true;
    /**
     * Ticks since the last rebuild; only advanced while sorting by distance.
     */
    private int viewAge;

    private RowButton[] rows = new RowButton[0];

    // editor draft
    private boolean creating;
    /**
     * Id of the waypoint being edited; null while creating.
     */
    private String editId;
    /**
     * Coordinates are held as text so fields can hold partial input such as "-"; they are parsed
     * only in validate and save.
     */
    private String dName = "", dX = "0", dY = "0", dZ = "0", dDesc = "";
    private String dDim = "minecraft:overworld";
    private int dColor = PALETTE[5];
    private boolean dBeam = true, dMarker = true, dShowName = true;
    private String dType = "poi";
    private boolean dTemporary;

    // widgets
    private QpButton editBtn, copyBtn, trackBtn, deleteBtn, sortBtn, visBtn, favBtn;
    private QpButton saveBtn;
    private QpTextField nameField;

    // layout
    private int listX, listY, listW, listH, visibleRows;
    /**
     * Wall-clock millis until the "copied" hint stops showing; 0 means none.
     */
    private long copiedUntil;

    public WaypointsPage(DashboardScreen screen) {
        super(screen);
    }

    /** Opens the editor with an empty draft at the player position. */
    public void prepareCreate() {
        // Does not refresh the screen itself; callers must call screen.refresh() for the editor
        // widgets to appear.
        creating = true;
        editId = null;
        dName = "";
        dDesc = "";
        dColor = PALETTE[5];
        dBeam = true;
        dMarker = true;
        dShowName = true;
        dType = "poi";
        dTemporary = false;
        if (WorldInfo.ready()) {
            dX = String.valueOf(WorldInfo.blockX());
            dY = String.valueOf(WorldInfo.blockY());
            dZ = String.valueOf(WorldInfo.blockZ());
            dDim = WorldInfo.dimensionId();
        } else {
            dX = "0";
            dY = "0";
            dZ = "0";
            dDim = "minecraft:overworld";
        }
        mode = Mode.EDIT;
    }

    /** Opens the editor with the given coordinates prefilled. */
    public void prepareCreateAt(int wx, int wy, int wz) {
        // Reuses the full reset, then overrides only x, y and z; the dimension stays the player's,
        // or the overworld.
        prepareCreate();
        dX = String.valueOf(wx);
        dY = String.valueOf(wy);
        dZ = String.valueOf(wz);
    }

    /** Selects a waypoint row. */
    public void select(String id) {
        // Not checked against the list; an unknown id simply highlights no row.
        selectedId = id;
    }

    public void focusName() {
        // nameField exists only after buildEdit has run, so this has an effect only after a
        // refresh into edit mode.
        if (nameField != null) {
            screen.focus(nameField);
        }
    }

    private void startEdit(Waypoint wp) {
        creating = false;
        editId = wp.id;
        dName = wp.name;
        dX = String.valueOf(wp.x);
        dY = String.valueOf(wp.y);
        dZ = String.valueOf(wp.z);
        dDim = wp.dimension;
        dColor = wp.color;
        dDesc = wp.description;
        dBeam = wp.beam;
        dMarker = wp.marker;
        dShowName = wp.showName;
        // A waypoint without a type is edited as "poi".
        dType = wp.type == null ? "poi" : wp.type;
        dTemporary = wp.temporary;
        mode = Mode.EDIT;
        // Rebuilds widgets so build() takes the EDIT branch.
        screen.refresh();
    }

    private Waypoint selected() {
        return selectedId == null ? null : WaypointManager.get(selectedId);
    }

    private Waypoint at(int slot) {
        // Maps a fixed row slot to the scrolled view; out-of-range slots give null so they paint
        // and click nothing.
        int index = scroll + slot;
        return index >= 0 && index < view.size() ? view.get(index) : null;
    }

    @Override
    protected void build() {
        // Clears references from the previous mode; the render methods null-check them because
        // only one mode's widgets exist.
        nameField = null;
        editBtn = copyBtn = trackBtn = deleteBtn = sortBtn = visBtn = favBtn = saveBtn = null;
        if (mode == Mode.LIST) {
            viewDirty = true; // force a rebuild after resize/refresh
            buildList();
        } else {
            buildEdit();
        }
    }

    @Override
    public void tick() {
        if (mode != Mode.LIST) {
            return;
        }
        // The distance sort changes as the player moves; re-sort every 20 ticks.
        boolean byDistance = Config.settings().waypoints.sort == 2;
        // Because of short-circuiting, viewAge advances only under distance sort.
        if (viewDirty || (byDistance && ++viewAge >= 20)) {
            refreshView();
        }
    }

    private static int buttonWidth(String... keys) {
        int widest = 0;
        for (String key : keys) {
            widest = Math.max(widest, Ui.width(Ui.t(key)));
        }
        // Icon 16 + gap 6 + label + padding 8, at least 40; a 30 px label gives 60.
        return Math.max(40, 16 + 6 + widest + 8);
    }

    private void refreshView() {
        viewDirty = false;
        viewAge = 0;
        view.clear();
        // Case-insensitive substring match against name or description; an empty or blank filter
        // keeps everything.
        String f = filter.trim().toLowerCase(Locale.ROOT);
        for (Waypoint wp : WaypointManager.all()) {
            if (!f.isEmpty() && !wp.name.toLowerCase(Locale.ROOT).contains(f)
                && !wp.description.toLowerCase(Locale.ROOT).contains(f)) {
                continue;
            }
            String want = switch (dimFilter) {
                // With the world not ready, "current" filters nothing because want stays null.
                case 1 -> WorldInfo.ready() ? WorldInfo.dimensionId() : null;
                case 2 -> "minecraft:overworld";
                case 3 -> "minecraft:the_nether";
                case 4 -> "minecraft:the_end";
                default -> null;
            };
            if (want != null && !want.equals(wp.dimension)) {
                continue;
            }
            view.add(wp);
        }
        // Sort setting: 0 newest first, 1 name, 2 distance, 3 recently tracked.
        switch (Config.settings().waypoints.sort) {
            case 1 -> view.sort(Comparator.comparing(wp -> wp.name.toLowerCase(Locale.ROOT)));
            case 2 -> {
                boolean ready = WorldInfo.ready();
                String dimension = ready ? WorldInfo.dimensionId() : null;
                // Player position is captured once so the comparator stays consistent during the
                // sort.
                double px = ready ? WorldInfo.x() : 0;
                double pz = ready ? WorldInfo.z() : 0;
                view.sort(Comparator.comparingDouble(wp -> {
                    if (!ready || !Objects.equals(wp.dimension, dimension)) {
                        // Waypoints in other dimensions, or all of them while the world is not
                        // ready, sort last.
                        return Double.MAX_VALUE;
                    }
                    double dx = wp.x + .5 - px;
                    double dz = wp.z + .5 - pz;
                    // Squared horizontal distance from the block center, ignoring y; skipping sqrt
                    // keeps the order. Waypoint x=10, z=0 with the player at 0.5, 0.5 gives 9.5² +
                    // (-0.5)² = 90.5.
                    return dx * dx + dz * dz;
                }));
            }
            case 3 -> {
                List<String> recent = Config.settings().recentDestinations;
                view.sort(Comparator.comparingInt(wp -> {
                    // Earlier entries in recentDestinations come first; never-tracked waypoints
                    // get MAX_VALUE and go last.
                    int i = recent.indexOf(wp.id);
                    return i < 0 ? Integer.MAX_VALUE : i;
                }));
            }
            // Newest first by creation time.
            default -> view.sort(Comparator.comparingLong((Waypoint wp) -> wp.created).reversed());
        }
        // Favorites float to the top, preserving the chosen order within each group.
        List<String> favs = Config.settings().favoriteWaypoints;
        // List.sort is stable, so this second pass groups favorites first without disturbing the
        // order from the pass above.
        view.sort(Comparator.comparingInt(wp -> favs.contains(wp.id) ? 0 : 1));
        // max(1, ...) guards the case where tick() runs before buildList has set visibleRows.
        int maxScroll = Math.max(0, view.size() - Math.max(1, visibleRows));
        scroll = Math.max(0, Math.min(scroll, maxScroll));
    }

    private class_2561 sortLabel() {
        // Indexed by the sort setting, which the sort button keeps in 0..3.
        String[] keys = {"lordetix.wp.sort_new", "lordetix.wp.sort_name", "lordetix.wp.sort_dist", "lordetix.wp.sort_recent"};
        return class_2561.method_43469("lordetix.wp.sort", Ui.t(keys[Config.settings().waypoints.sort]));
    }

    private boolean isTracked(Waypoint wp) {
        // Null waypoint or no tracked id gives false.
        return wp != null && wp.id.equals(Config.settings().tracker.waypointId);
    }

    private void buildList() {
        int bx = x + 6;
        int by = y + 6;
        int wNew = buttonWidth("lordetix.common.new");
        int wEdit = buttonWidth("lordetix.common.edit");
        int wCopy = buttonWidth("lordetix.common.copy");
        // Sized for the wider of both labels so the button keeps its width when the label swaps.
        int wTrack = buttonWidth("lordetix.wp.track", "lordetix.wp.untrack");
        int wDelete = buttonWidth("lordetix.common.delete", "lordetix.common.confirm");

        // Refresh before focusing: the name field only exists once the editor has been built.
        screen.add(new QpButton(bx, by, wNew, 18, class_2561.method_43471("lordetix.common.new"), b -> {
            prepareCreate();
            screen.refresh();
            focusName();
        }).icon(Textures.ICON_PLUS));
        bx += wNew + 3;
        editBtn = screen.add(new QpButton(bx, by, wEdit, 18, class_2561.method_43471("lordetix.common.edit"), b -> {
            Waypoint wp = selected();
            if (wp != null) {
                startEdit(wp);
            }
        }).icon(Textures.ICON_EDIT));
        bx += wEdit + 3;
        copyBtn = screen.add(new QpButton(bx, by, wCopy, 18, class_2561.method_43471("lordetix.common.copy"), b -> {
            Waypoint wp = selected();
            if (wp != null) {
                WorldInfo.copyToClipboard(wp.x + " " + wp.y + " " + wp.z);
                // The hint is drawn by renderList for 1.5 s.
                copiedUntil = System.currentTimeMillis() + 1500;
            }
        }).icon(Textures.ICON_COPY));
        bx += wCopy + 3;
        trackBtn = screen.add(new QpButton(bx, by, wTrack, 18, class_2561.method_43471("lordetix.wp.track"), b -> {
            Waypoint wp = selected();
            if (wp == null) {
                return;
            }
            // Toggles tracking; setting it also records a recent destination, which can change the
            // order under "recent" sort, hence viewDirty.
            boolean clear = isTracked(wp);
            Config.settings().tracker.waypointId = clear ? null : wp.id;
            if (!clear) {
                Config.settings().touchDestination(wp.id);
                viewDirty = true;
            }
            Notify.post(Notify.Category.WAYPOINT,
                Ui.t(clear ? "lordetix.notify.dest_cleared" : "lordetix.notify.dest_set", wp.name), wp.color);
            Config.save();
        }).icon(Textures.ICON_TRACKER));
        bx += wTrack + 3;
        deleteBtn = screen.add(QpButton.confirm(bx, by, wDelete, 18,
            class_2561.method_43471("lordetix.common.delete"),
            class_2561.method_43471("lordetix.common.confirm"), () -> {
                Waypoint wp = selected();
                if (wp != null) {
                    // Tracking is cleared before removal so the tracker never keeps a removed id.
                    if (isTracked(wp)) {
                        Config.settings().tracker.waypointId = null;
                        Config.save();
                    }
                    WaypointManager.remove(wp.id);
                    Notify.post(Notify.Category.WAYPOINT,
                        Ui.t("lordetix.notify.wp_deleted", wp.name), 0xFFE06C6C);
                    selectedId = null;
                    viewDirty = true;
                }
            }).icon(Textures.ICON_TRASH));

        // filter row
        int filterY = y + 28;
        // Leaves 6 px margins and room for four 3 px gaps. With w=400: avail 379, search 102, dim
        // 75, sort 106, fav 20, vis 73; widths 376 plus gaps 12 equal w-12.
        int avail = w - 12 - 9;
        int searchW = avail * 27 / 100;
        int dimW = avail * 20 / 100;
        int sortW = avail * 28 / 100;
        int favW = 20;
        int visW = avail - searchW - dimW - sortW - favW - 3;
        int filterX = x + 6;
        // searchField places the field at x+6 itself and resets nameField.
        searchField(filterY, searchW);
        filterX += searchW + 3;
        screen.add(new QpButton(filterX, filterY, dimW, 18, dimLabel(), b -> {
            // Cycles 0..4; scroll resets because the filtered list changes.
            dimFilter = (dimFilter + 1) % DIM_KEYS.length;
            scroll = 0;
            viewDirty = true;
            // Updates the label in place without a rebuild.
            b.method_25355(dimLabel());
        }));
        filterX += dimW + 3;
        sortBtn = screen.add(new QpButton(filterX, filterY, sortW, 18, sortLabel(), b -> {
            // Cycles the four sort modes and persists the choice.
            Config.settings().waypoints.sort = (Config.settings().waypoints.sort + 1) % 4;
            Config.save();
            b.method_25355(sortLabel());
            viewDirty = true;
        }));
        filterX += sortW + 3;
        favBtn = screen.add(new QpButton(filterX, filterY, favW, 18, class_2561.method_43470("\u2605"), b -> {
            Waypoint wp = selected();
            if (wp == null) {
                return;
            }
            List<String> favs = Config.settings().favoriteWaypoints;
            // remove returns false when absent, so this toggles favorite membership.
            if (!favs.remove(wp.id)) {
                favs.add(wp.id);
            }
            Config.save();
            viewDirty = true;
        }));
        filterX += favW + 3;
        visBtn = screen.add(new QpButton(filterX, filterY, visW, 18, class_2561.method_43471("lordetix.wp.hide"), b -> {
            Waypoint wp = selected();
            if (wp != null) {
                // Visibility does not affect filtering or order, so the view is not marked dirty;
                // renderList updates the button label.
                wp.visible = !wp.visible;
                WaypointManager.update(wp);
            }
        }));

        // list area
        listX = x + 6;
        listY = y + 50;
        listW = w - 12 - 8;
        // Height below the toolbar and filter row, minus margin and the 20 px details strip; h=230
        // gives 148, so 6 rows and listH=144.
        int available = h - 50 - 6 - 26;
        visibleRows = Math.max(1, available / ROW_H);
        listH = visibleRows * ROW_H;
        rows = new RowButton[visibleRows];
        for (int slot = 0; slot < visibleRows; slot++) {
            final int sl = slot;
            // All three callbacks look up at(sl) each call, so a slot always reflects the current
            // scroll and view.
            rows[slot] = screen.add(new RowButton(listX, listY + slot * ROW_H, listW, ROW_H - 2,
                b -> { Waypoint wp = at(sl); if (wp != null) selectedId = wp.id; },
                () -> { Waypoint wp = at(sl); return wp != null && wp.id.equals(selectedId); },
                (c, rx, ry, rw, rh, hov, sel) -> { Waypoint wp = at(sl); if (wp != null) { paintRow(c, wp, rx, ry, rw, rh, sel); } }));
        }
        // Rebuilds at once so the first frame has rows, and clamps scroll against the new
        // visibleRows.
        refreshView();
    }

    private class_2561 dimLabel() {
        return class_2561.method_43469("lordetix.wp.dim_filter",
            Ui.t("lordetix.wp.dim_" + DIM_KEYS[dimFilter]));
    }

    private void searchField(int filterY, int fw) {
        // Clears nameField so focusName never focuses the search box; the search field's reference
        // is not kept.
        nameField = null;
        textField(x + 6, filterY, fw, 18, "lordetix.wp.search_hint", filter, 30, null,
            s -> {
                filter = s;
                scroll = 0;
                viewDirty = true;
            });
    }

    private void paintRow(class_332 c, Waypoint wp, int rx, int ry, int rw, int rh, boolean selected) {
        WpIcon.draw(c, WaypointType.of(wp), rx + 9, ry + rh / 2, wp.color);

        int tx = rx + 18;
        int right = rx + rw - 6;
        // Distance is shown only in the same dimension. It is 3D, measured to the block center in
        // x and z but to the block's y.
        boolean sameDimension = WorldInfo.ready() && Objects.equals(wp.dimension, WorldInfo.dimensionId());
        String rightText;
        int rightColor;
        if (sameDimension) {
            double dx = wp.x + .5 - WorldInfo.x();
            double dy = wp.y - WorldInfo.y();
            double dz = wp.z + .5 - WorldInfo.z();
            rightText = Format.distance(Math.sqrt(dx * dx + dy * dy + dz * dz));
            rightColor = Theme.accent();
        } else {
            rightText = Ui.t("lordetix.wp.other_dimension");
            rightColor = Theme.WARN;
        }
        String name = wp.name.isEmpty() ? Ui.t("lordetix.wp.unnamed") : wp.name;
        if (!wp.visible) {
            name += " (" + Ui.t("lordetix.wp.hidden") + ")";
        }
        if (wp.temporary) {
            name += " (" + Ui.t("lordetix.wp.temp") + ")";
        }
        // Favorite star and the hidden and temporary suffixes are added to the display name only.
        if (Config.settings().favoriteWaypoints.contains(wp.id)) {
            name = "\u2605 " + name;
        }
        int nameColor = !wp.visible ? Theme.DISABLED : selected ? Theme.GOLD : Theme.TEXT;
        // Name is truncated to leave room for the right-hand text plus 8 px.
        Ui.text(c, Ui.fit(name, right - tx - Ui.width(rightText) - 8), tx, ry + 3, nameColor);
        Ui.textRight(c, rightText, right, ry + 3, rightColor);

        String line2 = wp.x + ", " + wp.y + ", " + wp.z + "  |  " + WorldInfo.dimensionName(wp.dimension);
        int line2Width = right - tx;
        // The tracked marker takes 11 px from the second line.
        if (isTracked(wp)) {
            Gfx.full(c, Textures.DIAMOND, right - 7, ry + 13, 7, 7, 7, 7);
            line2Width -= 11;
        }
        Ui.text(c, Ui.fit(line2, line2Width), tx, ry + 13, Theme.MUTED);
    }

    // ---- Editor ----

    private static Integer parse(String s) {
        try {
            // Returns null for empty, non-numeric or out-of-int-range text; "-" alone also fails.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String validate() {
        // Only coordinates are validated; an empty name is replaced in save().
        if (parse(dX) == null || parse(dY) == null || parse(dZ) == null) {
            return Ui.t("lordetix.wp.error_coords");
        }
        return null;
    }

    private List<String> dimensionChoices() {
        // Mutable copy. The current dimension, then the draft's, are appended when not already
        // present, so custom dimensions can be chosen.
        List<String> choices = new ArrayList<>(List.of(BASE_DIMENSIONS));
        String current = WorldInfo.dimensionId();
        if (current != null && !choices.contains(current)) {
            choices.add(current);
        }
        if (dDim != null && !choices.contains(dDim)) {
            choices.add(dDim);
        }
        return choices;
    }

    private class_2561 dimensionLabel() {
        return class_2561.method_43470(Ui.t("lordetix.wp.dimension",
            WorldInfo.dimensionName(dDim)));
    }

    private class_2561 typeLabel() {
        return class_2561.method_43469("lordetix.wp.type",
            Ui.t(WaypointType.of(dType).labelKey()));
    }

    private void buildEdit() {
        int fx = x + 8;
        int fw = w - 16;
        // Optional minus and at most 8 digits, so the int range cannot overflow. Empty and "-" are
        // allowed while typing but fail parse, which disables Save.
        Predicate<String> intFilter = s -> s.matches("-?\\d{0,8}");

        nameField = textField(fx, y + 18, fw, 18, "lordetix.wp.name_hint", dName, 40, null, s -> dName = s);
        textField(fx, y + 52, 52, 18, "lordetix.wp.x", dX, 9, intFilter, s -> dX = s);
        textField(fx + 58, y + 52, 52, 18, "lordetix.wp.y", dY, 9, intFilter, s -> dY = s);
        textField(fx + 116, y + 52, 52, 18, "lordetix.wp.z", dZ, 9, intFilter, s -> dZ = s);
        screen.add(new QpButton(fx + 176, y + 52, fw - 176, 18, class_2561.method_43471("lordetix.wp.use_position"), b -> {
            if (!WorldInfo.ready()) {
                return;
            }
            dX = String.valueOf(WorldInfo.blockX());
            dY = String.valueOf(WorldInfo.blockY());
            dZ = String.valueOf(WorldInfo.blockZ());
            dDim = WorldInfo.dimensionId();
            screen.refresh();
        }));

        screen.add(new QpButton(fx + 176, y + 86, fw - 176, 18, typeLabel(), b -> {
            WaypointType old = WaypointType.of(dType);
            WaypointType next = old.next();
            // The color follows the type only while it still equals the old type's color, so a
            // custom pick is kept.
            if (dColor == old.color) {
                dColor = next.color;
            }
            dType = next.id;
            // Refresh so the type label and the selected swatch show the new values.
            screen.refresh();
        }));

        screen.add(new QpButton(fx, y + 86, 170, 18, dimensionLabel(), b -> {
            List<String> choices = dimensionChoices();
            // If dDim is absent, indexOf returns -1 and the next choice is index 0.
            int index = choices.indexOf(dDim);
            dDim = choices.get((index + 1) % choices.size());
            b.method_25355(dimensionLabel());
        }));

        // Color swatches. The selected one is read lazily so every frame can detect a change.
        for (int i = 0; i < PALETTE.length; i++) {
            final int color = PALETTE[i];
            // The selected check reads dColor lazily, so a change from the type button shows
            // without rebuilding the swatches.
            screen.add(new ColorSwatch(fx + i * 16, y + 121, color, () -> dColor == color, b -> dColor = color));
        }

        textField(fx, y + 154, fw, 18, "lordetix.wp.description_hint", dDesc, 100, null, s -> dDesc = s);

        // Four checkboxes with three 4 px gaps fit in fw.
        int cw = (fw - 12) / 4;
        screen.add(QpCheckbox.create(fx, y + 174, cw, class_2561.method_43471("lordetix.wp.opt_beam"), dBeam, v -> dBeam = v));
        screen.add(QpCheckbox.create(fx + cw + 4, y + 174, cw, class_2561.method_43471("lordetix.wp.opt_marker"), dMarker, v -> dMarker = v));
        screen.add(QpCheckbox.create(fx + 2 * (cw + 4), y + 174, cw, class_2561.method_43471("lordetix.wp.opt_name"), dShowName, v -> dShowName = v));
        screen.add(QpCheckbox.create(fx + 3 * (cw + 4), y + 174, cw, class_2561.method_43471("lordetix.wp.opt_temp"), dTemporary, v -> dTemporary = v));

        // Save and Cancel are 60 px each with a 4 px gap, right-aligned as a 124 px group.
        int bx = x + w - 8 - 124;
        saveBtn = screen.add(new QpButton(bx, y + 1, 60, 16, class_2561.method_43471("lordetix.common.save"), b -> save()));
        screen.add(new QpButton(bx + 64, y + 1, 60, 16, class_2561.method_43471("lordetix.common.cancel"), b -> {
            // Cancel discards the draft; the d* fields are overwritten by the next create or edit.
            mode = Mode.LIST;
            screen.refresh();
        }));
    }

    private void save() {
        // Rechecked here because the Save button's state is only updated while rendering.
        if (validate() != null) {
            return;
        }
        String name = dName.trim();
        if (name.isEmpty()) {
            // Default name numbered from the current count; with 3 waypoints it gets 4.
            name = Ui.t("lordetix.wp.default_name", WaypointManager.count() + 1);
        }
        // If the edited waypoint was removed meanwhile, the draft is saved as a new one.
        Waypoint wp = creating ? new Waypoint() : WaypointManager.get(editId);
        boolean isNew = creating;
        if (wp == null) {
            wp = new Waypoint();
            isNew = true;
        }
        wp.name = name;
        // parse cannot return null here because validate passed, so unboxing is sound.
        wp.x = parse(dX);
        wp.y = parse(dY);
        wp.z = parse(dZ);
        wp.dimension = dDim;
        wp.color = dColor;
        wp.description = dDesc.trim();
        wp.beam = dBeam;
        wp.marker = dMarker;
        wp.showName = dShowName;
        wp.type = dType;
        wp.temporary = dTemporary;

        if (isNew) {
            WaypointManager.add(wp);
            Notify.post(Notify.Category.WAYPOINT,
                Ui.t("lordetix.wp.quick_created", wp.name), wp.color);
        } else {
            WaypointManager.update(wp);
        }
        // The saved waypoint becomes the selection in the rebuilt list.
        selectedId = wp.id;
        mode = Mode.LIST;
        viewDirty = true;
        screen.refresh();
    }

    // ---- Rendering ----

    @Override
    public void renderBack(class_332 c, int mx, int my, float delta) {
        if (mode == Mode.LIST) {
            renderList(c);
        } else {
            renderEdit(c);
        }
    }

    private void renderList(class_332 c) {
        Waypoint sel = selected();
        boolean has = sel != null;
        // Button states are set every frame because selection and tracking change without a
        // rebuild.
        if (editBtn != null) {
            editBtn.field_22763 = has;
        }
        if (copyBtn != null) {
            copyBtn.field_22763 = has;
        }
        if (deleteBtn != null) {
            deleteBtn.field_22763 = has;
        }
        if (favBtn != null) {
            favBtn.field_22763 = has;
            favBtn.selected(has && Config.settings().favoriteWaypoints.contains(sel.id));
        }
        if (trackBtn != null) {
            trackBtn.field_22763 = has;
            trackBtn.method_25355(class_2561.method_43471(isTracked(sel)
                ? "lordetix.wp.untrack" : "lordetix.wp.track"));
        }
        if (visBtn != null) {
            visBtn.field_22763 = has;
            visBtn.method_25355(class_2561.method_43471(has && !sel.visible
                ? "lordetix.wp.show" : "lordetix.wp.hide"));
        }

        // Keep the scroll position valid as the filtered list shrinks/grows.
        int maxScroll = Math.max(0, view.size() - visibleRows);
        scroll = Math.max(0, Math.min(scroll, maxScroll));
        for (int slot = 0; slot < rows.length; slot++) {
            // Slots past the end of the view are hidden.
            rows[slot].field_22764 = scroll + slot < view.size();
        }

        if (view.isEmpty()) {
            // Distinguishes "no waypoints at all" from "nothing matches the filters".
            String key = WaypointManager.count() == 0 ? "lordetix.wp.empty" : "lordetix.wp.no_match";
            Ui.wrap(c, Ui.t(key), listX + 10, listY + 20, listW - 20, Theme.MUTED, 3);
        } else {
            // A scrollbar appears only when rows overflow, so maxScroll > 0 and the division is
            // safe.
            if (view.size() > visibleRows) {
                int trackX = listX + listW + 2;
                Gfx.nine(c, Textures.SCROLL_TRACK, trackX, listY, 6, listH, 6, 6, 2);
                // Thumb size follows the visible fraction, at least 12 px. listH 144 with 6 of 24
                // rows gives 36; scroll 9 of 18 puts it 108 * 9 / 18 = 54 px down.
                int thumbH = Math.max(12, listH * visibleRows / view.size());
                int thumbY = listY + (listH - thumbH) * scroll / maxScroll;
                Gfx.nine(c, Textures.SCROLL_THUMB, trackX, thumbY, 6, thumbH, 6, 6, 2);
            }
        }

        // details strip
        int sy = listY + listH + 4;
        // Details strip under the list: the selection's description, or the shown and total counts
        // when nothing is selected.
        Gfx.card(c, listX, sy, listW + 8, 20);
        if (sel != null) {
            String text = sel.description.isEmpty() ? Ui.t("lordetix.wp.no_description") : sel.description;
            Ui.text(c, Ui.fit(text, listW - 4), listX + 6, sy + 6, sel.description.isEmpty() ? Theme.MUTED : Theme.TEXT);
        } else {
            Ui.text(c, Ui.fit(Ui.t("lordetix.wp.count", view.size(), WaypointManager.count()), listW - 4), listX + 6, sy + 6,
                Theme.MUTED);
        }
        if (System.currentTimeMillis() < copiedUntil) {
            Ui.textRight(c, Ui.t("lordetix.common.copied"), x + w - 8, sy + 6, Theme.accent());
        }
    }

    private void renderEdit(class_332 c) {
        int fx = x + 8;
        Ui.text(c, Ui.t(creating ? "lordetix.wp.title_new" : "lordetix.wp.title_edit"), fx, y + 6, Theme.GOLD);
        Ui.text(c, Ui.t("lordetix.wp.label_coords"), fx, y + 42, Theme.MUTED);
        Ui.text(c, Ui.t("lordetix.wp.label_dimension"), fx, y + 76, Theme.MUTED);
        Ui.text(c, Ui.t("lordetix.wp.label_color"), fx, y + 110, Theme.MUTED);
        Ui.text(c, Ui.t("lordetix.wp.label_description"), fx, y + 144, Theme.MUTED);

        // Validation runs every frame, and its result drives both the Save button and the error
        // text.
        String error = validate();
        if (saveBtn != null) {
            saveBtn.field_22763 = error == null;
        }
        if (error != null) {
            Ui.text(c, Ui.fit(error, w - 16 - 72), fx + 72, y + 42, Theme.DANGER);
        }
    }

    @Override
    public boolean scrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // The hit area is 8 px wider than the rows so it includes the scrollbar.
        if (mode != Mode.LIST || !Gfx.inside((int) mouseX, (int) mouseY, listX, listY, listW + 8, listH)) {
            return false;
        }
        int maxScroll = Math.max(0, view.size() - visibleRows);
        // One row per wheel event regardless of magnitude; negative vertical moves down the list.
        scroll = Math.max(0, Math.min(maxScroll, scroll + (vertical < 0 ? 1 : -1)));
        return true;
    }
}
