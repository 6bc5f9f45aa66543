/*
 * Draws a 3 × 2 grid of live world readout tiles, then four quick-action buttons and a HUD
 * checkbox beneath them, and a key hint. build() places the buttons and checkbox at actionsY().
 * renderBack() redraws the tiles every frame from WorldInfo and WaypointManager, and uses the same
 * actionsY() so the actions header lines up with the buttons. The world tiles fall back to the
 * unavailable text whenever WorldInfo.ready() is false.
 */
package dev.lordetix.gui.page;

import dev.lordetix.LordeTixInit;
import dev.lordetix.data.Config;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.HudEditorScreen;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.gui.widget.QpCheckbox;
import dev.lordetix.menu.ModulesScreen;
import dev.lordetix.platform.Nav;
import dev.lordetix.util.Format;
import dev.lordetix.util.WorldInfo;

import net.minecraft.class_2561;
import net.minecraft.class_332;

/** Dashboard landing page — live world readout, quick actions and the HUD toggle. */
public final class OverviewPage extends Page {
    private static final int PAD = 6;
    private static final int GAP = 4;
    private static final int TILE_H = 34;

    public OverviewPage(DashboardScreen screen) {
        super(screen);
    }

    /**
     * Three columns with two gaps between them: w = 300 gives (300 - 12 - 8) / 3 = 93 px per tile.
     */
    private int tileW() {
        return (w - PAD * 2 - GAP * 2) / 3;
    }

    /**
     * Sits below two tile rows plus 16 px for the actions header, so y + 6 + 2 × 38 + 16 = y + 98;
     * renderBack() draws that header 12 px above it.
     */
    private int actionsY() {
        return y + PAD + (TILE_H + GAP) * 2 + 16;
    }

    @Override
    protected void build() {
        // Two button columns share the width less padding and one gap; button rows sit at ay and
        // ay + 24, and the checkbox sits at ay + 54.
        int bw = (w - PAD * 2 - GAP) / 2;
        int ay = actionsY();
        int lx = x + PAD;
        int rx = lx + bw + GAP;
        screen.add(new QpButton(lx, ay, bw, 20, class_2561.method_43471("lordetix.overview.copy_xyz"),
                b -> WorldInfo.copyPosition()).icon(Textures.ICON_COPY));
        screen.add(new QpButton(rx, ay, bw, 20, class_2561.method_43471("lordetix.overview.waypoint_here"),
                b -> screen.openWaypointCreate()).icon(Textures.ICON_WAYPOINTS));
        screen.add(new QpButton(lx, ay + 24, bw, 20, class_2561.method_43471("lordetix.overview.modules"),
                b -> Nav.open(new ModulesScreen(screen))).icon(Textures.ICON_WIDGETS));
        screen.add(new QpButton(rx, ay + 24, bw, 20, class_2561.method_43471("lordetix.overview.edit_hud"),
                b -> Nav.open(new HudEditorScreen(screen))).icon(Textures.ICON_EDIT));
        screen.add(QpCheckbox.create(lx, ay + 54, bw, class_2561.method_43471("lordetix.settings.hud_enabled"),
                Config.settings().hudEnabled, v -> {
                    Config.settings().hudEnabled = v;
                    Config.save();
                }));
    }

    /**
     * Draws one card at grid cell (col, row) with a muted label and the value beneath it; both are
     * fitted to tw - 12, which keeps 6 px of padding on each side.
     */
    private void tile(class_332 c, int col, int row, String labelKey, String value, int valueColor) {
        int tw = tileW();
        int tx = x + PAD + col * (tw + GAP);
        int ty = y + PAD + row * (TILE_H + GAP);
        Gfx.card(c, tx, ty, tw, TILE_H);
        Ui.text(c, Ui.fit(Ui.t(labelKey), tw - 12), tx + 6, ty + 6, Theme.MUTED);
        Ui.text(c, Ui.fit(value, tw - 12), tx + 6, ty + 19, valueColor);
    }

    @Override
    public void renderBack(class_332 c, int mx, int my, float delta) {
        String na = Ui.t("lordetix.common.unavailable");
        boolean ready = WorldInfo.ready();
        // The time tile needs both a ready world and a day cycle; otherwise it shows the
        // unavailable text.
        boolean cycle = ready && WorldInfo.hasDayCycle();
        // biome is null when the world is not ready, and a null from biomeName() also falls back
        // to the unavailable text.
        String biome = ready ? WorldInfo.biomeName() : null;

        tile(c, 0, 0, "lordetix.overview.position",
                ready ? WorldInfo.blockX() + "  " + WorldInfo.blockY() + "  " + WorldInfo.blockZ() : na,
                Theme.accent());
        tile(c, 1, 0, "lordetix.overview.dimension", ready ? WorldInfo.currentDimensionName() : na, Theme.TEXT);
        tile(c, 2, 0, "lordetix.overview.biome", biome != null ? biome : na, Theme.TEXT);
        tile(c, 0, 1, "lordetix.overview.time",
                cycle ? Format.clock24(WorldInfo.timeOfDay()) + "  " + Ui.t("lordetix.overview.day") + " "
                        + WorldInfo.dayCount() : na, Theme.TEXT);
        tile(c, 1, 1, "lordetix.overview.facing", ready ? WorldInfo.facingName() : na, Theme.TEXT);
        tile(c, 2, 1, "lordetix.overview.saved", Ui.t("lordetix.overview.saved_counts", WaypointManager.count()),
                Theme.TEXT);

        int ay = actionsY();
        Ui.text(c, Ui.t("lordetix.overview.actions"), x + PAD, ay - 12, Theme.GOLD);
        // The display text of the open key fills the argument of the hint text.
        String key = LordeTixInit.openKey().method_16007().getString();
        // The hint sits 76 px below the actions but moves up to 12 px above the page bottom on
        // shorter pages.
        int hy = Math.min(y + h - 12, ay + 76);
        Ui.text(c, Ui.fit(Ui.t("lordetix.overview.hint", key), w - PAD * 2), x + PAD, hy, Theme.MUTED);
    }
}
