/*
 * Builds the identifiers for the bundled GUI and HUD images once, when the class is first
 * initialised. Each constant comes from a short name passed through gui(), which wraps it as
 * textures/gui/<name>.png and hands that path to LordeTix.id. The constants are grouped so that
 * the states of one control (normal, hover, pressed, selected, disabled, focus) sit next to each
 * other, and drawing code can pick one per frame. Nothing here loads or checks the image files, so
 * a name with no matching PNG only shows up when something draws with it.
 */
package dev.lordetix.gui;

import dev.lordetix.LordeTix;

import net.minecraft.class_2960;

/** Texture identifiers for the bundled GUI and HUD art. */
public final class Textures {
    /**
     * The private constructor keeps the class from being instantiated, because it only holds
     * constants.
     */
    private Textures() {}

    /**
     * The name must be bare, with no folder and no extension: gui("panel_window") asks LordeTix.id
     * for "textures/gui/panel_window.png", and gui("x.png") would end in ".png.png".
     */
    private static class_2960 gui(String name) {
        return LordeTix.id("textures/gui/" + name + ".png");
    }

    // Window, inner panel and background tile.
    public static final class_2960 PANEL_WINDOW = gui("panel_window");
    /**
     * The static fields are initialised in declaration order when the class loads, which calls
     * gui() once per constant.
     */
    public static final class_2960 PANEL_INNER = gui("panel_inner");
    public static final class_2960 BG_TILE = gui("bg_tile");

    // Buttons, tabs, slider, checkbox, input field, list rows, scrollbar.
    public static final class_2960 BTN_NORMAL = gui("button_normal");
    /**
     * Hover, pressed and disabled are separate images of the same button, drawn in place of
     * BTN_NORMAL for that state.
     */
    public static final class_2960 BTN_HOVER = gui("button_hover");
    public static final class_2960 BTN_PRESSED = gui("button_pressed");
    public static final class_2960 BTN_DISABLED = gui("button_disabled");
    /**
     * There are three tab states, and TAB_SELECTED marks the active tab.
     */
    public static final class_2960 TAB_NORMAL = gui("tab_normal");
    public static final class_2960 TAB_HOVER = gui("tab_hover");
    public static final class_2960 TAB_SELECTED = gui("tab_selected");
    /**
     * The slider track and its handle are separate images, with a hover variant for the handle
     * only.
     */
    public static final class_2960 SLIDER_TRACK = gui("slider_track");
    public static final class_2960 SLIDER_HANDLE = gui("slider_handle");
    public static final class_2960 SLIDER_HANDLE_HOVER = gui("slider_handle_hover");
    /**
     * The four checkbox images cover every pairing of checked or unchecked with hovered or not.
     */
    public static final class_2960 CHECK_OFF = gui("checkbox_off");
    public static final class_2960 CHECK_OFF_HOVER = gui("checkbox_off_hover");
    public static final class_2960 CHECK_ON = gui("checkbox_on");
    public static final class_2960 CHECK_ON_HOVER = gui("checkbox_on_hover");
    /**
     * FIELD_FOCUS is the alternative to FIELD for an input that has focus.
     */
    public static final class_2960 FIELD = gui("field");
    public static final class_2960 FIELD_FOCUS = gui("field_focus");
    /**
     * The list rows have plain, hover and selected variants.
     */
    public static final class_2960 ROW = gui("row");
    public static final class_2960 ROW_HOVER = gui("row_hover");
    public static final class_2960 ROW_SELECTED = gui("row_selected");
    public static final class_2960 SCROLL_TRACK = gui("scroll_track");
    public static final class_2960 SCROLL_THUMB = gui("scroll_thumb");
    public static final class_2960 SEPARATOR = gui("separator");
    public static final class_2960 DIAMOND = gui("diamond");

    // Waypoint colour swatch.
    public static final class_2960 SWATCH = gui("swatch");
    /**
     * SWATCH_SELECTED is the counterpart of SWATCH for the chosen colour.
     */
    public static final class_2960 SWATCH_SELECTED = gui("swatch_selected");

    // Tab and action icons.
    public static final class_2960 ICON_OVERVIEW = gui("icon_overview");
    /**
     * Each icon is a separate image under the same textures/gui folder.
     */
    public static final class_2960 ICON_COORDINATES = gui("icon_coordinates");
    public static final class_2960 ICON_TIME = gui("icon_time");
    public static final class_2960 ICON_WAYPOINTS = gui("icon_waypoints");
    public static final class_2960 ICON_NOTES = gui("icon_notes");
    public static final class_2960 ICON_NEWS = gui("icon_news");
    public static final class_2960 ICON_SETTINGS = gui("icon_settings");
    public static final class_2960 ICON_CLOSE = gui("icon_close");
    public static final class_2960 ICON_PLUS = gui("icon_plus");
    public static final class_2960 ICON_COPY = gui("icon_copy");
    public static final class_2960 ICON_TRASH = gui("icon_trash");
    public static final class_2960 ICON_EDIT = gui("icon_edit");

    // HUD chrome.
    public static final class_2960 HUD_FRAME = gui("hud_frame");
    public static final class_2960 FPS_ICON = gui("fps_icon");
    /**
     * There are four ping images, one per tier plus ping_none.
     */
    public static final class_2960 PING_GOOD = gui("ping_good");
    public static final class_2960 PING_MEDIUM = gui("ping_medium");
    public static final class_2960 PING_BAD = gui("ping_bad");
    public static final class_2960 PING_NONE = gui("ping_none");
    /**
     * There are three alternative minimap frames, each a separate image.
     */
    public static final class_2960 MINIMAP_FRAME_TEAL = gui("minimap_frame_teal");
    public static final class_2960 MINIMAP_FRAME_GOLD = gui("minimap_frame_gold");
    public static final class_2960 MINIMAP_FRAME_STONE = gui("minimap_frame_stone");
    public static final class_2960 MINIMAP_ARROW = gui("minimap_arrow");
    public static final class_2960 MINIMAP_NORTH = gui("minimap_north");
    /**
     * The key released and pressed images form a two-state pair for the same key cap.
     */
    public static final class_2960 KEY_RELEASED = gui("key_released");
    public static final class_2960 KEY_PRESSED = gui("key_pressed");
    // Overview tile icons.
    public static final class_2960 ICON_FPS = gui("icon_fps");
    /**
     * These constants follow the same icon_ naming as the tab icons above.
     */
    public static final class_2960 ICON_MINIMAP = gui("icon_minimap");
    public static final class_2960 ICON_PING = gui("icon_ping");
    public static final class_2960 ICON_KEYSTROKES = gui("icon_keystrokes");
    public static final class_2960 ICON_WIDGETS = gui("icon_widgets");

    // Widget-menu icons.
    public static final class_2960 ICON_BACK = gui("icon_back");
    /**
     * ICON_BACK sits with the widget-menu icons rather than with the action icons.
     */
    public static final class_2960 ICON_CPS = gui("icon_cps");
    public static final class_2960 ICON_ARMOR = gui("icon_armor");
    public static final class_2960 ICON_DURABILITY = gui("icon_durability");
    public static final class_2960 ICON_ZOOM = gui("icon_zoom");
    public static final class_2960 ICON_SPRINT = gui("icon_sprint");
    public static final class_2960 ICON_TRACKER = gui("icon_tracker");
}
