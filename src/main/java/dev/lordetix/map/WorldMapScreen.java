/*
 * Draws a full-screen top-down map from the terrain colours stored in MapStore regions, with an
 * optional chunk grid, a breadcrumb trail, waypoint markers, the player arrow, a legend, a scale
 * bar and a footer info line. The view is a world centre (cx, cz) plus a scale in screen pixels
 * per block, and the four conversion helpers derive every on-screen position from those three
 * values. Each render call first polls the raw mouse buttons for panning, clicks and right-clicks,
 * then re-centres on the player while follow is on, then draws the layers back to front and
 * finally the widgets. Zoom and follow changes are written into the shared Config settings and
 * marked dirty, and they are saved together with dirty map data when the screen is removed.
 */
package dev.lordetix.map;

import dev.lordetix.LordeTixInit;
import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.data.WaypointType;
import dev.lordetix.feature.Breadcrumbs;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.WpIcon;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.gui.widget.QpTextField;
import dev.lordetix.platform.Input;
import dev.lordetix.platform.Nav;
import dev.lordetix.util.Format;
import dev.lordetix.util.WorldInfo;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_2818;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Full-screen world map: pannable/zoomable colour map, waypoints, player arrow and a quick toolbar. */
public final class WorldMapScreen extends class_437 {
    /**
     * Scale is screen pixels per block, and scroll zoom is clamped to this range, so at 0.25 one
     * pixel covers four blocks.
     */
    private static final double MIN_SCALE = 0.25;
    private static final double MAX_SCALE = 12.0;
    /**
     * Heights in pixels of the toolbar and footer bars, and the map area lies between them.
     */
    private static final int TOP = 26;
    private static final int BOTTOM = 16;
    /**
     * Indexed by cfg.detail, so detail must be 0 to 2; each entry is the smallest on-screen size
     * in pixels that one sampled terrain cell may have.
     */
    private static final int[] MIN_CELL = {2, 3, 4};
    /**
     * Fill for unexplored ground, and it is also reused for the legend swatch so the two look the
     * same.
     */
    private static final int BACKGROUND = 0xFF14171B;

    private double scale = Config.settings().map.scale;
    /**
     * World coordinates shown at the horizontal centre of the screen and the vertical centre of
     * the map area, not of the whole screen.
     */
    private double cx, cz;
    private boolean follow;

    /**
     * Button states from the previous poll, so that presses and releases are detected as
     * transitions rather than as held states.
     */
    private boolean leftWasDown;
    private boolean rightWasDown;
    private boolean keyWasDown;
    private boolean dragging;
    /**
     * Mouse position at the previous poll, and drag deltas are measured from it.
     */
    private int lastMx, lastMy;
    private QpButton followButton;
    /**
     * Set after each render's waypoint pass and read by the next pollMouse, so a click acts on
     * what was under the cursor in the previous frame.
     */
    private Waypoint hoveredWp;
    /**
     * Kept separately from the field so that a rebuilt search field can restore the text.
     */
    private String search = "";
    private QpTextField searchField;

    public WorldMapScreen() {
        super(class_2561.method_43471("lordetix.map.title"));
        follow = Config.settings().map.follow;
        // When the world is not ready, the view stays centred on 0, 0.
        if (WorldInfo.ready()) {
            cx = WorldInfo.x();
            cz = WorldInfo.z();
        }
        // The key that opened the map is still held, so recording it here stops the tick check
        // from seeing a fresh press and closing the map at once.
        keyWasDown = mapKeyDown();
        // Likewise the click that opened it (a button acts on press) does not start a pan.
        leftWasDown = Input.mouseDown(Input.MOUSE_LEFT);
    }

    private static int buttonWidth(String key) {
        // The label width plus a fixed 28 px.
        return Ui.width(Ui.t(key)) + 28;
    }

    @Override
    protected void method_25426() {
        // Buttons are placed left to right from x = 6, and each one advances x by its width plus a
        // 4 px gap; the search field then takes whatever room is left before the close button.
        int x = 6;
        int y = 4;
        String[] keys = {"lordetix.map.recenter", "lordetix.map.follow_on", "lordetix.map.add_here",
                "lordetix.map.waypoints", "lordetix.common.close"};
        // The close width is needed first because that button is right-aligned and the search
        // field's width depends on where it starts.
        int closeW = buttonWidth(keys[4]);
        int w = buttonWidth(keys[0]);
        method_37063(new QpButton(x, y, w, 18, class_2561.method_43471(keys[0]), b -> {
            // This only moves the view and leaves follow as it is.
            if (WorldInfo.ready()) {
                cx = WorldInfo.x();
                cz = WorldInfo.z();
            }
        }).icon(Textures.ICON_TRACKER));
        x += w + 4;

        // The wider of the on and off labels is used so that toggling never resizes the button.
        w = Math.max(buttonWidth(keys[1]), buttonWidth(keys[1].replace("_on", "_off")));
        // The button is kept in a field so that the drag, search and reset paths, which change
        // follow, can refresh its label.
        followButton = method_37063(new QpButton(x, y, w, 18, followLabel(), b -> {
            follow = !follow;
            Config.settings().map.follow = follow;
            Config.markDirty();
            b.method_25355(followLabel());
        }));
        x += w + 4;

        w = buttonWidth(keys[2]);
        method_37063(new QpButton(x, y, w, 18, class_2561.method_43471(keys[2]), b -> {
            DashboardScreen dash = new DashboardScreen();
            dash.openWaypointCreate();
            Nav.open(dash);
        }).icon(Textures.ICON_PLUS));
        x += w + 4;

        w = buttonWidth(keys[3]);
        method_37063(new QpButton(x, y, w, 18, class_2561.method_43471(keys[3]),
                b -> Nav.open(new DashboardScreen().startOn(DashboardScreen.Tab.WAYPOINTS)))
                .icon(Textures.ICON_WAYPOINTS));
        x += w + 4;

        w = buttonWidth("lordetix.map.reset_view");
        method_37063(new QpButton(x, y, w, 18, class_2561.method_43471("lordetix.map.reset_view"), b -> {
            // This resets zoom to 2.0 and turns follow on; cx and cz are not touched here because
            // the next render snaps them to the player.
            scale = 2.0;
            Config.settings().map.scale = scale;
            Config.markDirty();
            follow = true;
            Config.settings().map.follow = true;
            if (followButton != null) {
                followButton.method_25355(followLabel());
            }
        }));
        x += w + 4;

        int closeX = this.field_22789 - closeW - 6;
        // The search width is capped at 140 px and limited to the gap before the close button: for
        // example, a gap of 100 px gives 94 px, while a gap under 66 px gives less than 60 px, and
        // then no field is added.
        int sw = Math.min(140, closeX - x - 6);
        // The field is cleared first so that a layout too narrow for a field leaves nothing for
        // the tick check to consult.
        searchField = null;
        if (sw >= 60) {
            searchField = method_37063(new QpTextField(this.field_22793, x, y, sw, 18,
                    class_2561.method_43471("lordetix.map.search_hint")));
            searchField.method_1880(32);
            // This restores the previous query into the new field.
            searchField.method_1852(search);
            // On each text change, the query is stored and the view jumps to the first match;
            // follow is turned off so the next render does not snap back to the player.
            searchField.method_1863(t -> {
                search = t;
                Waypoint match = firstMatch();
                if (match != null) {
                    follow = false;
                    if (followButton != null) {
                        followButton.method_25355(followLabel());
                    }
                    // Adding 0.5 centres the view on the middle of the block rather than on its
                    // corner.
                    cx = match.x + 0.5;
                    cz = match.z + 0.5;
                }
            });
        }

        method_37063(new QpButton(closeX, y, closeW, 18, class_2561.method_43471(keys[4]),
                b -> method_25419()).icon(Textures.ICON_CLOSE));
    }

    private boolean matches(Waypoint wp) {
        // The match is a case-insensitive substring test on the trimmed query, and a blank query
        // matches every waypoint, so the map shows all of them. Locale.ROOT keeps the case mapping
        // independent of the user's language.
        String q = search.trim().toLowerCase(Locale.ROOT);
        return q.isEmpty() || wp.name.toLowerCase(Locale.ROOT).contains(q);
    }

    private Waypoint firstMatch() {
        // The result is the first hit in WaypointManager.all() order within the current dimension,
        // or null when the query is blank or the world is not ready.
        if (search.trim().isEmpty() || !WorldInfo.ready()) {
            return null;
        }
        String dim = WorldInfo.dimensionId();
        for (Waypoint wp : WaypointManager.all()) {
            if (Objects.equals(wp.dimension, dim) && matches(wp)) {
                return wp;
            }
        }
        return null;
    }

    private class_2561 followLabel() {
        return class_2561.method_43471(follow ? "lordetix.map.follow_on" : "lordetix.map.follow_off");
    }

    private boolean mapKeyDown() {
        // Not gated on field_22787: the constructor reads the key before init sets it.
        return Input.physicallyDown(LordeTixInit.mapKey());
    }

    /** Pressing the map key again closes the map (ignored while typing in the search field). */
    @Override
    public void method_25393() {
        super.method_25393();
        boolean down = mapKeyDown() && (searchField == null || !searchField.method_25370());
        // Only a transition to pressed closes the map. Because keyWasDown is updated after this
        // check, holding the key does not fire again.
        if (down && !keyWasDown) {
            method_25419();
            return;
        }
        keyWasDown = down;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling over the toolbar or footer is passed to the default handling instead of
        // zooming.
        if (mouseY < TOP || mouseY > this.field_22790 - BOTTOM) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        // Each notch zooms in by 1.25 or out by 0.8. For example, scale 2.0 becomes 2.5, while at
        // 12.0 the clamp keeps it at 12.0.
        double factor = verticalAmount > 0 ? 1.25 : (verticalAmount < 0 ? 0.8 : 1.0);
        double next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        // When the clamp leaves the scale unchanged, nothing moves and nothing is saved.
        if (next != scale) {
            if (!follow) {
                // Zoom about the world point under the cursor.
                double wx = screenToWorldX(mouseX);
                double wz = screenToWorldZ(mouseY);
                scale = next;
                cx = wx - (mouseX - this.field_22789 / 2.0) / scale;
                cz = wz - (mouseY - areaCenterY()) / scale;
            } else {
                // While following, zoom stays about the player, because render re-centres on the
                // player anyway.
                scale = next;
            }
            Config.settings().map.scale = scale;
            Config.markDirty();
        }
        // The scroll is consumed even when the scale is clamped.
        return true;
    }

    /** Manual pan, click-to-open-waypoint and right-click-to-create, polled from the raw mouse button state. */
    private void pollMouse(int mx, int my) {
        boolean left = Input.mouseDown(Input.MOUSE_LEFT);
        boolean right = Input.mouseDown(Input.MOUSE_RIGHT);
        // The bounds are inclusive, matching the test used for the scroll zoom.
        boolean inMap = my >= TOP && my <= this.field_22790 - BOTTOM;

        // A press starts a drag only inside the map area, and it records where the press began for
        // the click test below.
        if (left && !leftWasDown && inMap) {
            dragging = true;
            pressX = mx;
            pressY = my;
        }
        // A click that never really moved, released over a waypoint → open it in the dashboard.
        if (!left && leftWasDown && inMap && hoveredWp != null
                && Math.abs(mx - pressX) <= 2 && Math.abs(my - pressY) <= 2) {
            DashboardScreen dash = new DashboardScreen();
            dash.openWaypoint(hoveredWp.id);
            Nav.open(dash);
            return;
        }
        if (dragging && left) {
            // The delta is taken from the previous poll, not from the press point, and dividing by
            // scale turns pixels into blocks. For example, at scale 2, a 10 px drag to the right
            // lowers cx by 5, so the map moves with the cursor.
            int dx = mx - lastMx;
            int dy = my - lastMy;
            if (dx != 0 || dy != 0) {
                cx -= dx / scale;
                cz -= dy / scale;
                // Any real movement ends follow, or else the next render would pull the view back
                // to the player.
                follow = false;
                if (followButton != null) {
                    followButton.method_25355(followLabel());
                }
            }
        }
        if (!left) {
            dragging = false;
        }

        if (right && !rightWasDown && inMap) {
            // Flooring maps a negative coordinate to its own block: -0.3 becomes block -1 rather
            // than 0.
            createWaypointAt((int) Math.floor(screenToWorldX(mx)), (int) Math.floor(screenToWorldZ(my)));
        }

        // These are updated last so that the next poll can see transitions against this frame's
        // state.
        leftWasDown = left;
        rightWasDown = right;
        lastMx = mx;
        lastMy = my;
    }

    /**
     * The mouse position where the current left press began.
     */
    private int pressX, pressY;

    /** Right-click → dashboard waypoint creation pre-filled at this exact map position (and surface height). */
    private void createWaypointAt(int wx, int wz) {
        // The player's block Y is used as a fallback height, or 64 when no world is ready.
        int y = WorldInfo.ready() ? WorldInfo.blockY() : 64;
        // When the world is missing or no chunk comes back, the fallback height is kept.
        class_2818 chunk = field_22787.field_1687 == null
                ? null
                : field_22787.field_1687.method_2935().method_21730(wx >> 4, wz >> 4);
        if (chunk != null) {
            // Chunk is found from the block coordinates shifted by 4. Under a ceiling the surface
            // is the floor below the player, not the roof; the waypoint stands on the block above.
            int top = TerrainSampler.surfaceY(field_22787.field_1687, chunk, wx, wz, y,
                    field_22787.field_1687.method_8597().comp_643());
            // When no surface is found, the fallback height also stands.
            if (top != TerrainSampler.NO_SURFACE) {
                y = top + 1;
            }
        }
        DashboardScreen dash = new DashboardScreen();
        dash.openWaypointCreateAt(wx, y, wz);
        Nav.open(dash);
    }

    private double areaCenterY() {
        // This is the midpoint of the map area, not of the screen. For example, a height of 240
        // gives 26 + (240 - 26 - 16) / 2 = 125.
        return TOP + (this.field_22790 - TOP - BOTTOM) / 2.0;
    }

    private double screenToWorldX(double sx) {
        // This is the inverse of worldToScreenX, and the screen's centre column maps to exactly
        // cx.
        return cx + (sx - this.field_22789 / 2.0) / scale;
    }

    private double screenToWorldZ(double sy) {
        return cz + (sy - areaCenterY()) / scale;
    }

    private int worldToScreenX(double wx) {
        // The result is rounded to a whole pixel, so neighbouring cell edges share the same
        // column.
        return (int) Math.round(this.field_22789 / 2.0 + (wx - cx) * scale);
    }

    private int worldToScreenY(double wz) {
        return (int) Math.round(areaCenterY() + (wz - cz) * scale);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // Drawn manually in render so the terrain sits between background and widgets.
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Polling happens first so that a drag already moves this frame, and it uses the waypoint
        // hovered in the previous frame.
        pollMouse(mouseX, mouseY);
        // Follow re-centres on the player every frame, which overrides the Recenter button and any
        // search jump while it is on.
        if (follow && WorldInfo.ready()) {
            cx = WorldInfo.x();
            cz = WorldInfo.z();
        }
        Settings.MapConfig cfg = Config.settings().map;

        // Background, then the terrain area (toolbar and footer get their own solid bars over it).
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF0B0C0E);
        int bottom = this.field_22790 - BOTTOM;
        ctx.method_25294(0, TOP, this.field_22789, bottom, BACKGROUND);
        drawTerrain(ctx, cfg, bottom);
        if (cfg.grid) {
            drawGrid(ctx, bottom);
        }
        drawTrail(ctx, bottom);
        Waypoint hovered = null;
        if (cfg.waypoints) {
            hovered = drawWaypoints(ctx, cfg, mouseX, mouseY, bottom);
        }
        drawPlayer(ctx, bottom);
        // Toolbar + footer bars give the widgets and labels a crisp backing.
        ctx.method_25294(0, 0, this.field_22789, TOP, 0xFF1B1E24);
        // A one-pixel accent line along the lower edge of the toolbar.
        ctx.method_25294(0, TOP - 1, this.field_22789, TOP, Theme.accent());
        ctx.method_25294(0, bottom, this.field_22789, this.field_22790, 0xFF1B1E24);
        ctx.method_25294(0, bottom, this.field_22789, bottom + 1, Theme.accent());

        // This is stored only after drawing, so that the next pollMouse sees this frame's hover.
        this.hoveredWp = hovered;
        drawLegend(ctx, bottom);
        drawScale(ctx, bottom);
        drawInfo(ctx, mouseX, mouseY, hovered, bottom);
        super.method_25394(ctx, mouseX, mouseY, delta); // widgets above the terrain and bars
    }

    private void drawTerrain(class_332 ctx, Settings.MapConfig cfg, int bottom) {
        // bpc is the number of blocks per sampled cell, doubled until one cell spans at least
        // MIN_CELL pixels. For example, at scale 0.25 with detail 1 (3 px), bpc goes 1, 2, 4, 8,
        // 16, and the cell is then 4 px.
        int bpc = 1;
        while (bpc * scale < MIN_CELL[cfg.detail]) {
            bpc *= 2;
        }
        double wx0 = screenToWorldX(0);
        double wx1 = screenToWorldX(this.field_22789);
        double wz0 = screenToWorldZ(TOP);
        double wz1 = screenToWorldZ(bottom);
        // floorDiv keeps the cell indices rounding down for negative coordinates as well.
        int gx0 = Math.floorDiv((int) Math.floor(wx0), bpc);
        int gx1 = Math.floorDiv((int) Math.ceil(wx1), bpc);
        int gz0 = Math.floorDiv((int) Math.floor(wz0), bpc);
        int gz1 = Math.floorDiv((int) Math.ceil(wz1), bpc);
        // Each cell is coloured from the block at its middle, and with bpc 1 that is the block
        // itself.
        int half = bpc / 2;

        for (int gz = gz0; gz <= gz1; gz++) {
            // The row's pixel span is clamped to the map area, and rows that end up with no height
            // are skipped.
            int py0 = Math.max(TOP, worldToScreenY((double) gz * bpc));
            int py1 = Math.min(bottom, worldToScreenY((double) (gz + 1) * bpc));
            if (py1 <= py0) {
                continue;
            }
            int wz = gz * bpc + half;
            MapStore.Region region = null;
            // The region is cached across the row and fetched again only when the sampled block
            // crosses into another region (block >> 9). MIN_VALUE marks that nothing has been
            // fetched yet.
            int regionX = Integer.MIN_VALUE;
            int regionZ = Integer.MIN_VALUE;
            int runStart = gx0;
            int runColor = 0;
            // The loop runs one step past gx1 with colour 0 so that the last run is flushed.
            for (int gx = gx0; gx <= gx1 + 1; gx++) {
                int color = 0;
                if (gx <= gx1) {
                    int wx = gx * bpc + half;
                    int rx = wx >> 9;
                    int rz = wz >> 9;
                    if (rx != regionX || rz != regionZ) {
                        regionX = rx;
                        regionZ = rz;
                        region = MapStore.region(rx, rz, false);
                    }
                    if (region != null) {
                        // The index is row-major, z * SIZE + x, and masking with SIZE - 1 keeps
                        // the local coordinates non-negative for negative world coordinates.
                        short v = region.px[(wz & MapStore.SIZE - 1) * MapStore.SIZE + (wx & MapStore.SIZE - 1)];
                        // A stored 0 means unrecorded, so the colour stays 0 and the background
                        // shows through; recorded colours are forced opaque.
                        if (v != 0) {
                            color = 0xFF000000 | TerrainSampler.unpack(v);
                        }
                    }
                }
                // Neighbouring cells of one colour are merged into a single fill, so three equal
                // cells in a row cost one draw call.
                if (color != runColor) {
                    // Runs of colour 0 are never filled.
                    if (runColor != 0) {
                        int px0 = Math.max(0, worldToScreenX((double) runStart * bpc));
                        int px1 = Math.min(this.field_22789, worldToScreenX((double) gx * bpc));
                        if (px1 > px0) {
                            ctx.method_25294(px0, py0, px1, py1, runColor);
                        }
                    }
                    runStart = gx;
                    runColor = color;
                }
            }
        }
    }

    private void drawGrid(class_332 ctx, int bottom) {
        // Below one pixel per block, the lines would crowd together, so the grid is skipped.
        if (scale < 1.0) {
            return;
        }
        int line = 0x30FFFFFF;
        // There is one line per 16-block chunk, with >> 4 flooring negatives. Every 32nd chunk
        // line, meaning every 512 blocks, is drawn brighter.
        int c0 = (int) Math.floor(screenToWorldX(0)) >> 4;
        int c1 = (int) Math.ceil(screenToWorldX(this.field_22789)) >> 4;
        for (int c = c0; c <= c1; c++) {
            int sx = worldToScreenX(c * 16.0);
            ctx.method_25294(sx, TOP, sx + 1, bottom, c % 32 == 0 ? 0x60FFFFFF : line);
        }
        int z0 = (int) Math.floor(screenToWorldZ(TOP)) >> 4;
        int z1 = (int) Math.ceil(screenToWorldZ(bottom)) >> 4;
        for (int c = z0; c <= z1; c++) {
            int sy = worldToScreenY(c * 16.0);
            // Horizontal lines outside the map area are skipped.
            if (sy < TOP || sy >= bottom) {
                continue;
            }
            ctx.method_25294(0, sy, this.field_22789, sy + 1, c % 32 == 0 ? 0x60FFFFFF : line);
        }
    }

    private Waypoint drawWaypoints(class_332 ctx, Settings.MapConfig cfg, int mx, int my, int bottom) {
        if (!WorldInfo.ready()) {
            return null;
        }
        String dimension = WorldInfo.dimensionId();
        String tracked = Config.settings().tracker.waypointId;
        Waypoint hovered = null;
        for (Waypoint wp : WaypointManager.all()) {
            // Only markers that are visible, in the current dimension and matching the search are
            // drawn.
            if (!wp.marker || !wp.visible || !Objects.equals(wp.dimension, dimension) || !matches(wp)) {
                continue;
            }
            int sx = worldToScreenX(wp.x + 0.5);
            int sy = worldToScreenY(wp.z + 0.5);
            // Markers are culled once they are more than 8 px beyond the map area.
            if (sx < -8 || sx > this.field_22789 + 8 || sy < TOP - 8 || sy > bottom + 8) {
                continue;
            }
            // The icon and label are drawn only when the marker is at least 4 px inside the map
            // area.
            if (sy >= TOP + 4 && sy <= bottom - 4) {
                if (wp.id.equals(tracked)) {
                    // The tracked waypoint gets a white 13 px box centred on its icon.
                    Gfx.outline(ctx, sx - 6, sy - 6, 13, 13, 0xFFFFFFFF);
                }
                WpIcon.draw(ctx, WaypointType.of(wp), sx, sy, wp.color);
                if (cfg.names && wp.showName && !wp.name.isEmpty()) {
                    double dx = wp.x + 0.5 - WorldInfo.x();
                    double dz = wp.z + 0.5 - WorldInfo.z();
                    // The label is the name fitted to 100 px, followed by the horizontal distance
                    // from the player, ignoring height.
                    String label = Ui.fit(wp.name, 100) + "  " + Format.distance(Math.sqrt(dx * dx + dz * dz));
                    ctx.method_51433(this.field_22793, label, sx + 7, sy - 4, 0xFFFFFFFF, true);
                }
            }
            // The hover radius is 5 px, and when markers overlap, the one later in the list wins.
            if (Math.abs(mx - sx) <= 5 && Math.abs(my - sy) <= 5) {
                hovered = wp;
            }
        }
        return hovered;
    }

    private void drawPlayer(class_332 ctx, int bottom) {
        if (!WorldInfo.ready()) {
            return;
        }
        int sx = worldToScreenX(WorldInfo.x());
        int sy = worldToScreenY(WorldInfo.z());
        // The arrow is hidden when it is within 4 px of either bar.
        if (sx < -6 || sx > this.field_22789 + 6 || sy < TOP + 4 || sy > bottom - 4) {
            return;
        }
        // The matrix is pushed and popped so that the translation and rotation apply only to the
        // arrow.
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(sx, sy);
        // The arrow is turned by the player's yaw plus 180 degrees, and drawing it at -4 centres
        // the 9 px texture on the player.
        ctx.method_51448().rotate((float) Math.toRadians(WorldInfo.yaw() + 180.0f));
        Gfx.full(ctx, Textures.MINIMAP_ARROW, -4, -4, 9, 9, 9, 9);
        ctx.method_51448().popMatrix();
    }

    /**
     * Draws the breadcrumb points of the current dimension as small accent-coloured
     * squares, only when the breadcrumbs map overlay is on.
     */
    private void drawTrail(class_332 ctx, int bottom) {
        if (!Breadcrumbs.drawOnMap() || !WorldInfo.ready()) {
            return;
        }
        // The theme colour is given a fixed, partly transparent alpha.
        int col = 0xC0000000 | Theme.accentRgb();
        for (int[] p : Breadcrumbs.points(WorldInfo.dimensionId())) {
            // The x and z come from entries 0 and 2 of each point, and entry 1 is not used.
            int sx = worldToScreenX(p[0] + 0.5);
            int sy = worldToScreenY(p[2] + 0.5);
            if (sx < 0 || sx > this.field_22789 || sy < TOP || sy > bottom) {
                continue;
            }
            ctx.method_25294(sx - 1, sy - 1, sx + 2, sy + 2, col);
        }
    }

    private void drawScale(class_332 ctx, int bottom) {
        // Choose the smallest 1/2/5 block length whose bar is at least 50 px wide.
        double[] steps = {1, 2, 5};
        double blocks = 1;
        outer:
        for (double pow = 1; pow <= 100_000; pow *= 10) {
            for (double step : steps) {
                double value = step * pow;
                if (value * scale >= 50) {
                    blocks = value;
                    break outer;
                }
            }
        }
        // The bar is right-aligned 10 px from the screen edge and sits 10 px above the footer.
        int len = (int) Math.round(blocks * scale);
        int x1 = this.field_22789 - 10;
        int x0 = x1 - len;
        int y = bottom - 10;
        ctx.method_25294(x0 - 4, y - 12, x1 + 4, y + 4, 0xB0000000);
        ctx.method_25294(x0, y, x1, y + 2, 0xFFFFFFFF);
        ctx.method_25294(x0, y - 3, x0 + 1, y + 2, 0xFFFFFFFF);
        ctx.method_25294(x1 - 1, y - 3, x1, y + 2, 0xFFFFFFFF);
        String label = Format.distance(blocks);
        Ui.textCenter(ctx, label, (x0 + x1) / 2, y - 11, Theme.TEXT);
    }

    private void drawLegend(class_332 ctx, int bottom) {
        if (this.field_22789 < 360) {
            return; // screen too narrow for the legend
        }
        String[] labels = {Ui.t("lordetix.map.legend_you"), Ui.t("lordetix.map.legend_waypoint"),
                Ui.t("lordetix.map.legend_unexplored")};
        // The width fits the widest label plus 22 px for the swatch column, and the height allows
        // 11 px per row plus 6.
        int w = 22;
        for (String l : labels) {
            w = Math.max(w, Ui.width(l) + 22);
        }
        int h = labels.length * 11 + 6;
        int x = 6;
        int y = bottom - h - 6;
        ctx.method_25294(x, y, x + w, y + h, 0xB0000000);
        Gfx.outline(ctx, x, y, w, h, 0xFF000000);
        int ly = y + 4;
        Gfx.full(ctx, Textures.MINIMAP_ARROW, x + 4, ly - 1, 9, 9, 9, 9);
        Ui.text(ctx, labels[0], x + 18, ly, Theme.TEXT);
        ly += 11;
        ctx.method_25294(x + 5, ly, x + 12, ly + 7, Theme.accent());
        Gfx.outline(ctx, x + 5, ly, 7, 7, 0xFF000000);
        Ui.text(ctx, labels[1], x + 18, ly, Theme.TEXT);
        ly += 11;
        // The unexplored swatch uses BACKGROUND so that it matches the empty map.
        ctx.method_25294(x + 5, ly, x + 12, ly + 7, BACKGROUND);
        Gfx.outline(ctx, x + 5, ly, 7, 7, 0x80FFFFFF);
        Ui.text(ctx, labels[2], x + 18, ly, Theme.TEXT);
    }

    private void drawInfo(class_332 ctx, int mx, int my, Waypoint hovered, int bottom) {
        int ty = bottom + 4;
        int leftColor = Theme.TEXT;
        String left;
        // The text shown is, in order of priority, the hovered waypoint, then the cursor's world
        // block over the map, then the player's block, which is 0, 0 when no world is ready.
        if (hovered != null) {
            String name = hovered.name.isEmpty() ? Ui.t("lordetix.wp.unnamed") : hovered.name;
            double dx = hovered.x + 0.5 - WorldInfo.x();
            double dz = hovered.z + 0.5 - WorldInfo.z();
            left = name + "  " + hovered.x + ", " + hovered.y + ", " + hovered.z + "  "
                    + Format.distance(Math.sqrt(dx * dx + dz * dz));
            // The waypoint's colour is made opaque for its text.
            leftColor = 0xFF000000 | hovered.color;
        } else if (my >= TOP && my <= bottom) {
            int wx = (int) Math.floor(screenToWorldX(mx));
            int wz = (int) Math.floor(screenToWorldZ(my));
            left = Ui.t("lordetix.map.cursor", wx, wz);
        } else {
            left = Ui.t("lordetix.map.player", WorldInfo.ready() ? WorldInfo.blockX() : 0,
                    WorldInfo.ready() ? WorldInfo.blockZ() : 0);
        }
        // Both footer texts are fitted to half the width so they cannot overlap.
        Ui.text(ctx, Ui.fit(left, this.field_22789 / 2 - 8), 6, ty, leftColor);

        String hint = Ui.t("lordetix.map.hint");
        Ui.textRight(ctx, Ui.fit(hint, this.field_22789 / 2 - 8), this.field_22789 - 6, ty, Theme.MUTED);

        // A warning appears under the toolbar when no map store is open or recording is switched
        // off.
        if (!MapStore.isOpen() || !Config.settings().map.record) {
            Ui.textCenter(ctx, Ui.t(MapStore.isOpen() ? "lordetix.map.recording_off" : "lordetix.map.no_world"),
                    this.field_22789 / 2, TOP + 8, Theme.WARN);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25432() {
        // On removal, dirty map data and the zoom and follow settings changed here are written
        // out.
        MapStore.saveDirty(4);
        Config.saveIfDirty();
        super.method_25432();
    }
}
