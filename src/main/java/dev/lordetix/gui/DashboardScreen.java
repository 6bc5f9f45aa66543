package dev.lordetix.gui;

import dev.lordetix.LordeTix;
import dev.lordetix.LordeTixInit;
import dev.lordetix.data.Config;
import dev.lordetix.gui.page.CustomizePage;
import dev.lordetix.gui.page.HudWidgetsPage;
import dev.lordetix.gui.page.KeybindsPage;
import dev.lordetix.gui.page.MapPage;
import dev.lordetix.gui.page.NewsPage;
import dev.lordetix.gui.page.OverviewPage;
import dev.lordetix.gui.page.Page;
import dev.lordetix.gui.page.SettingsPage;
import dev.lordetix.gui.page.WaypointsPage;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.extra.NotifyRenderer;
import dev.lordetix.menu.ModulesScreen;
import dev.lordetix.platform.Input;
import dev.lordetix.platform.Nav;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;
import net.minecraft.class_7529;

/**
 * The LordeTix main menu: a header, a sidebar of grouped tabs and the
 * active tab's page. Compact / Normal / Large sizes shrink to fit small
 * windows.
 */
public final class DashboardScreen extends class_437 {

    /** A main-menu tab. {@link #group} indexes {@link #GROUP_KEYS}. */
    public enum Tab {
        NEWS("news", Textures.ICON_NEWS, 0),
        OVERVIEW("overview", Textures.ICON_OVERVIEW, 0),
        MAP("map", Textures.ICON_MINIMAP, 1),
        WAYPOINTS("waypoints", Textures.ICON_WAYPOINTS, 1),
        WIDGETS("widgets", Textures.ICON_WIDGETS, 2),
        CUSTOMIZE("customize", Textures.ICON_EDIT, 2),
        KEYBINDS("keybinds", Textures.ICON_KEYSTROKES, 2),
        SETTINGS("settings", Textures.ICON_SETTINGS, 2);

        public final String key;
        public final class_2960 icon;
        final int group;

        Tab(String key, class_2960 icon, int group) {
            this.key = key;
            this.icon = icon;
            this.group = group;
        }
    }

    private static final String[] GROUP_KEYS = {
            "lordetix.group.home", "lordetix.group.explore",
            "lordetix.group.client"};
    private static final int SIDEBAR_W = 104;

    /** Remembers the last open tab so a reopen lands where the user left off. */
    private static Tab lastTab = Tab.NEWS;

    private final EnumMap<Tab, Page> pages = new EnumMap<>(Tab.class);
    private Tab tab;
    private int winX, winY, winW, winH;
    private boolean keyWasDown;
    /** Group-header labels as {y, group index}, for render-time drawing. */
    private final List<int[]> groupLabels = new ArrayList<>();

    private int chipW;
    /** Set by the waypoint-create openers; the name field is focused once the editor is built. */
    private boolean focusName;

    public DashboardScreen() {
        super(class_2561.method_43471("lordetix.title"));
        this.tab = lastTab;
        // All pages are constructed up front so each keeps its state across tab switches.
        pages.put(Tab.NEWS, new NewsPage(this));
        pages.put(Tab.OVERVIEW, new OverviewPage(this));
        pages.put(Tab.WAYPOINTS, new WaypointsPage(this));
        pages.put(Tab.MAP, new MapPage(this));
        pages.put(Tab.WIDGETS, new HudWidgetsPage(this));
        pages.put(Tab.SETTINGS, new SettingsPage(this));
        pages.put(Tab.CUSTOMIZE, new CustomizePage(this));
        pages.put(Tab.KEYBINDS, new KeybindsPage(this));
        // If the open-menu key is held when the menu opens, ignore it until released.
        keyWasDown = openKeyDown();
    }

    @Override
    protected void method_25426() {
        // Size tier 0/1/2 = compact/normal/large, shrunk to fit the window.
        int[][] sizes = {{400, 240}, {470, 270}, {560, 320}};
        // menuSize indexes the size table directly, so only 0, 1 and 2 are valid; any other value
        // throws here.
        int[] size = sizes[Config.settings().menuSize];
        // The window keeps a 4px margin on each side. On a 380px-wide screen, tier 0 gives winW =
        // min(400, 372) = 372.
        winW = Math.min(size[0], this.field_22789 - 8);
        winH = Math.min(size[1], this.field_22790 - 8);
        winX = (this.field_22789 - winW) / 2;
        winY = (this.field_22790 - winH) / 2;
        // Computed before the close button is placed because the button's x depends on it;
        // drawStatic reuses the same value.
        chipW = Ui.width("v" + LordeTix.version()) + 12;

        // Close sits in the header's right edge, clear of the version chip.
        add(new QpButton(winX + winW - 8 - chipW - 22, winY + 6, 18, 18,
                class_2561.method_43473(), b -> method_25419()).icon(Textures.ICON_CLOSE));

        // Sidebar tabs with group headers injected before each group.
        Tab[] tabs = Tab.values();
        int top = winY + 34;
        // Space for the tabs: the panel height (winH - 38) minus 6px of bottom padding.
        int avail = winH - 38 - 6;
        int headers = GROUP_KEYS.length;
        // Each of the three group headers takes 11px, and the rest is split evenly between the
        // tabs, clamped to 16–22px. For winH 240: avail 196, (196 - 33) / 8 = 20. For winH 270 the
        // result is 24, so it is clamped to 22. At the 16px floor, the tabs can run past the panel
        // bottom.
        int step = Math.max(16, Math.min(22, (avail - headers * 11) / tabs.length));
        int ty = top;
        int lastGroup = -1;
        groupLabels.clear();
        for (Tab t : tabs) {
            // A header is emitted whenever the group changes. Tabs of one group must stay adjacent
            // in enum order, or that group gets a second header.
            if (t.group != lastGroup) {
                groupLabels.add(new int[]{ty, t.group});
                ty += 11;
                lastGroup = t.group;
            }
            add(new QpButton(winX + 12, ty, 96, step - 2,
                    class_2561.method_43471("lordetix.tab." + t.key),
                    b -> {
                        // The widgets tab opens the separate module screen.
                        if (t == Tab.WIDGETS) {
                            // The widgets tab never becomes the active tab from the sidebar. Its
                            // page is only reached through openModule.
                            Nav.open(new ModulesScreen(this));
                        } else {
                            showTab(t);
                        }
                    })
                    .style(QpButton.Style.TAB)
                    .icon(t.icon)
                    .selected(t == tab));
            ty += step;
        }

        // 118 equals 8 + SIDEBAR_W + 6, so cx and cw must change together with SIDEBAR_W.
        // drawStatic repeats the same geometry.
        int cx = winX + 8 + SIDEBAR_W + 6;
        int cw = winW - 118 - 8;
        // Only the active page is laid out. Other pages keep their state and are laid out again
        // when showTab triggers a rebuild.
        pages.get(tab).init(cx, winY + 30, cw, winH - 38);
        if (focusName) {
            focusName = false;
            ((WaypointsPage) pages.get(Tab.WAYPOINTS)).focusName();
        }
    }

    private void drawStatic(class_332 g) {
        // Optional background dim.
        if (Config.settings().dimBackground) {
            g.method_25294(0, 0, this.field_22789, this.field_22790, 0x90000000);
        }
        int accent = Theme.accent();

        // Window + outline.
        g.method_25294(winX, winY, winX + winW, winY + winH, 0xD0303236);
        Gfx.outline(g, winX, winY, winW, winH, 0xFF6E7378);

        // Header — diamond + title + by.
        Gfx.full(g, Textures.DIAMOND, winX + 12, winY + 9, 9, 9, 7, 7);
        String title = Ui.t("lordetix.title").toUpperCase(Locale.ROOT);
        Ui.textScaled(g, title, winX + 26, winY + 7, 1.25f, 0xFFFFFFFF);
        // The title is drawn at 1.25× scale, so the "by" label is offset by the scaled, rounded
        // width.
        int titleW = Math.round(Ui.width(title) * 1.25f);
        Ui.text(g, Ui.t("lordetix.by"), winX + 26 + titleW + 8, winY + 11, Theme.MUTED);

        // Version chip: card fill and border, accent text.
        String ver = "v" + LordeTix.version();
        int chipX = winX + winW - 8 - chipW;
        g.method_25294(chipX, winY + 6, chipX + chipW, winY + 24, 0x90484B50);
        Gfx.outline(g, chipX, winY + 6, chipW, 18, 0xFF7E8389);
        Ui.textCenter(g, ver, chipX + chipW / 2, winY + 11, accent);

        // Sidebar + content panels.
        Ui.separator(g, winX + 8, winY + 25, winW - 16);
        g.method_25294(winX + 8, winY + 30, winX + 8 + SIDEBAR_W, winY + winH - 8, 0x40000000);
        Gfx.outline(g, winX + 8, winY + 30, SIDEBAR_W, winH - 38, 0xFF55595F);
        // Section group headers.
        for (int[] label : groupLabels) {
            Ui.text(g, Ui.t(GROUP_KEYS[label[1]]), winX + 14, label[0] + 1, Theme.MUTED);
        }
        // Must match the content rectangle passed to the page in method_25426.
        int cx = winX + 8 + SIDEBAR_W + 6;
        int cw = winW - 118 - 8;
        g.method_25294(cx, winY + 30, cx + cw, winY + winH - 8, 0x40000000);
        Gfx.outline(g, cx, winY + 30, cw, winH - 38, 0xFF55595F);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float deltaTicks) {
        // No vanilla backdrop.
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float deltaTicks) {
        drawStatic(g);
        // Display-only content sits between the panel background and the
        // widgets, so it can never paint over a button or text field.
        Page page = pages.get(tab);
        page.renderBack(g, mouseX, mouseY, deltaTicks);
        // Order matters: page background, then widgets, then the page foreground, then
        // notifications on top of everything.
        super.method_25394(g, mouseX, mouseY, deltaTicks); // draws the widgets
        page.renderFront(g, mouseX, mouseY, deltaTicks);
        NotifyRenderer.draw(g);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Read before the page's tick, which may end a capture with this very key.
        boolean closable = method_25422();
        pages.get(tab).tick();
        // Close when the open-menu key is newly pressed, unless a text field
        // has focus or a keybind is being captured. The first tick after
        // opening ignores a still-held key.
        boolean down = openKeyDown();
        // The close fires only on a press edge. It is suppressed while a text field has focus or a
        // keybind is being captured, so typing the key's character or binding it does not close
        // the menu.
        if (down && !keyWasDown && !textInputFocused() && closable) {
            method_25419();
            return;
        }
        // Not reached on close; the screen is gone by then.
        keyWasDown = down;
    }

    /** False while the keybinds page is capturing a key, so the menu stays
     *  open and the page can read Escape / that keystroke itself. */
    public boolean method_25422() {
        // A page that is not a KeybindsPage always allows closing.
        return !(pages.get(tab) instanceof KeybindsPage k && k.isCapturing());
    }

    /** Forwards scrolling to the active page first. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (pages.get(tab).scrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25432() {
        // Pending config changes are written before the screen is torn down, whichever way it was
        // closed.
        Config.saveIfDirty();
        super.method_25432();
    }

    // Navigation & host API for pages.

    /** True when a text field in this menu owns keyboard focus (any page). */
    private boolean textInputFocused() {
        class_364 focused = method_25399();
        return focused instanceof class_342 || focused instanceof class_7529;
    }

    /** The open-menu hotkey currently held down (physical). */
    private boolean openKeyDown() {
        // Reads as released while field_22787 is null.
        return field_22787 != null
                && Input.physicallyDown(LordeTixInit.openKey());
    }

    /** Registers a widget on the window. */
    public <T extends class_364 & class_4068 & class_6379> T add(T widget) {
        return method_37063(widget);
    }

    /** Rebuilds the widget set. */
    public void refresh() {
        method_41843();
    }

    /** Focuses a widget already added to the window. */
    public void focus(class_364 element) {
        method_25395(element);
    }

    public void showTab(Tab target) {
        this.tab = target;
        lastTab = target;
        // Rebuild only once the screen has been initialized.
        if (this.field_22787 != null && this.field_22789 > 0) method_41843();
    }

    /** Opens the menu on a specific page. */
    public DashboardScreen startOn(Tab target) {
        // Does not rebuild; meant to be chained before the screen is opened.
        this.tab = target;
        lastTab = target;
        return this;
    }

    /** Opens the menu on the waypoints page with the add flow active. */
    public void openWaypointCreate() {
        ((WaypointsPage) pages.get(Tab.WAYPOINTS)).prepareCreate();
        focusName = true;
        showTab(Tab.WAYPOINTS);
    }

    /** Opens the menu on the waypoints page with the add flow seeded at a
     *  specific location. */
    public void openWaypointCreateAt(int x, int y, int z) {
        ((WaypointsPage) pages.get(Tab.WAYPOINTS)).prepareCreateAt(x, y, z);
        // Same order as openWaypointCreate: seed, ask for focus, then rebuild.
        focusName = true;
        showTab(Tab.WAYPOINTS);
    }

    /** Opens the menu on the widgets page with a widget's detail page open. */
    public void openModule(HudElementType type, class_437 back) {
        ((HudWidgetsPage) pages.get(Tab.WIDGETS)).openDetail(type, back);
        // The detail page is set before the rebuild so the page initializes into it.
        showTab(Tab.WIDGETS);
    }

    /** Opens the menu on the waypoints page with a waypoint selected. */
    public void openWaypoint(String id) {
        ((WaypointsPage) pages.get(Tab.WAYPOINTS)).select(id);
        // Selection is set before the rebuild so the page initializes with it.
        showTab(Tab.WAYPOINTS);
    }
}
