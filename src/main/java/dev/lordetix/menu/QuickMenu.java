/*
 * Registers one after-init hook that runs for every screen but acts only on the title screen.
 * There it may jump to a panel named by the QC_DEBUG_SCREEN environment variable, or queue the
 * first-launch tour. When customMenu is on, it also restyles the menu. The restyle finds the four
 * vanilla buttons by label and size, hides them, and puts MenuButtons in their boxes. It then adds
 * a side panel sized to the free width. A render hook on that screen paints other wide buttons
 * dark and draws a version tag.
 */
package dev.lordetix.menu;

import dev.lordetix.LordeTix;
import dev.lordetix.data.Config;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.menu.ui.Backdrop;
import dev.lordetix.menu.ui.CardButton;
import dev.lordetix.menu.ui.Look;
import dev.lordetix.platform.Nav;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4749;
import net.minecraft.class_500;
import net.minecraft.class_526;

/**
 * Restyles the vanilla main menu and adds a LordeTix panel next to the
 * vanilla buttons. Widgets are reached through {@link Screens}; if the
 * vanilla buttons are not found, the menu is left as it is.
 */
public final class QuickMenu {

    /**
     * Set once the tour is queued, or once a debug jump takes its place. It is never reset, so the
     * tour is queued at most once per run.
     */
    private static boolean tutorialQueued;
    /**
     * Limits the debug jump to the first title screen of the run.
     */
    private static boolean debugShown;

    private QuickMenu() {
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Debug: jump straight into a panel screen.
            String debug = System.getenv("QC_DEBUG_SCREEN");
            // An unset variable or the value "title" means no jump.
            if (screen instanceof class_442 && debug != null && !debug.equals("title") && !debugShown) {
                debugShown = true;
                tutorialQueued = true; // no tutorial on top of it
                // Deferred to the client thread. An unknown name reopens the same title screen.
                client.execute(() -> Nav.open(switch (debug) {
                    case "modules" -> new ModulesScreen(screen);
                    case "news" -> new DashboardScreen().startOn(DashboardScreen.Tab.NEWS);
                    case "customize" -> new DashboardScreen().startOn(DashboardScreen.Tab.CUSTOMIZE);
                    case "settings" -> new DashboardScreen().startOn(DashboardScreen.Tab.SETTINGS);
                    case "keybinds" -> new DashboardScreen().startOn(DashboardScreen.Tab.KEYBINDS);
                    case "tutorial" -> new TutorialScreen(screen);
                    case "compose" -> new NewsComposeScreen();
                    case "compose_delete" -> new NewsComposeScreen().startDelete();
                    default -> screen;
                }));
                return;
            }
            // First launch: the quick tour, opened on the next tick and only
            // if the title screen is still the current screen.
            if (screen instanceof class_442
                    && !Config.settings().tutorialDone
                    && !tutorialQueued) {
                tutorialQueued = true;
                client.execute(() -> {
                    if (client.field_1755 == screen) {
                        Nav.open(new TutorialScreen(screen));
                    }
                });
            }
            if (!(screen instanceof class_442) || !Config.settings().customMenu) return;
            // Any RuntimeException is logged as a warning instead of propagating, so the title
            // screen still opens, possibly only partly restyled.
            try {
                apply(client, screen);
            } catch (RuntimeException e) {
                LordeTix.LOGGER.warn("Custom main menu could not be applied: {}", e.toString());
            }
        });
    }

    /**
     * Compares against the key's text in the current language, not the key itself. Only visible
     * buttons 20 high and at least 98 wide can match; the first match wins, and null means none.
     */
    private static class_339 find(List<class_339> widgets, String translationKey) {
        String wanted = class_1074.method_4662(translationKey);
        for (var w : widgets) {
            if (w instanceof class_4185 && w.field_22764 && w.method_25364() == 20
                    && w.method_25368() >= 98 && wanted.equals(w.method_25369().getString())) {
                return w;
            }
        }
        return null;
    }

    private static void apply(class_310 client, class_437 screen) {
        var widgets = Screens.getButtons(screen);
        var single = find(widgets, "menu.singleplayer");
        var multi = find(widgets, "menu.multiplayer");
        var options = find(widgets, "menu.options");
        var quit = find(widgets, "menu.quit");
        if (single == null || multi == null || options == null || quit == null) {
            return; // unsupported layout: leave the vanilla menu untouched
        }

        // Hide the vanilla buttons, keeping their boxes.
        int[][] boxes = new int[4][];
        var vanilla = new class_339[] { single, multi, options, quit };
        for (int i = 0; i < vanilla.length; i++) {
            // Position and size are saved before hiding. The buttons are also deactivated, so they
            // can no longer be clicked.
            boxes[i] = new int[] { vanilla[i].method_46426(), vanilla[i].method_46427(), vanilla[i].method_25368(), vanilla[i].method_25364() };
            vanilla[i].field_22764 = false;
            vanilla[i].field_22763 = false;
        }

        // Our main block: the same four entries in the same places, restyled.
        int[] sb = boxes[0];
        widgets.add(new MenuButton(sb[0], sb[1], sb[2], sb[3],
                class_2561.method_43471("lordetix.menu.singleplayer"),
                b -> Nav.open(new class_526(screen))));
        int[] mb = boxes[1];
        widgets.add(new MenuButton(mb[0], mb[1], mb[2], mb[3],
                class_2561.method_43471("lordetix.menu.multiplayer"),
                b -> Nav.open(client.field_1690.field_21840
                        ? new class_500(screen)
                        : new class_4749(screen))));
        int[] ob = boxes[2];
        widgets.add(new MenuButton(ob[0], ob[1], ob[2], ob[3],
                class_2561.method_43471("lordetix.menu.options"),
                b -> Nav.open(new class_429(screen, client.field_1690))));
        int[] qb = boxes[3];
        widgets.add(new MenuButton(qb[0], qb[1], qb[2], qb[3],
                class_2561.method_43471("lordetix.menu.quit"), b -> client.method_1592()));

        // ── Left side menu ─────────────────────────────────────────
        int freeLeft = screen.field_22789 / 2 - 124 - 6 - 20; // 20px margin
        int panelW = Math.min(120, freeLeft);
        boolean withIcons = panelW >= 100;
        // Below 56 pixels the panel is replaced by one fixed button at the top left.
        if (panelW >= 56) {
            String[] keys = {
                    "lordetix.menu.p_news",
                    "lordetix.menu.p_modules",
                    "lordetix.menu.p_customize",
                    "lordetix.menu.p_settings",
                    "lordetix.menu.p_tutorial",
            };
            // Icons match keys by index, and the click switch also uses the index, so keys, icons
            // and cases must keep the same order.
            class_2960[] icons = {
                    Textures.ICON_NEWS,
                    Textures.ICON_WIDGETS,
                    Textures.ICON_EDIT,
                    Textures.ICON_SETTINGS,
                    Textures.ICON_OVERVIEW,
            };
            int bx = 14;
            int by = sb[1];
            int padTop = 30;
            // The backdrop starts padTop above the first button and adds 22 per entry plus 4; with
            // five keys it is 30 + 110 + 4 = 144 pixels high.
            widgets.add(new Backdrop(8, by - padTop, panelW + 12, padTop + keys.length * 22 + 4, (ctx, bx0, by0, bw, bh, hov) -> {
                // The title scale is capped at 1.25 and shrinks so "LORDETIX" fits the inner
                // width.
                float ts = Math.min(1.25f, (bw - 12) / (float) Ui.width("LORDETIX"));
                Ui.textScaled(ctx, "LORDETIX", bx0 + 6, by0 + 7, ts, Look.TITLE);
                // The fit width is divided by 0.75 because the text is then drawn at 0.75 scale.
                Ui.textScaled(ctx, Ui.fit(Ui.t("lordetix.by"), Math.round((bw - 12) / 0.75f)),
                        bx0 + 6, by0 + 19, 0.75f, Look.MUTED);
            }));
            for (int i = 0; i < keys.length; i++) {
                // Copies i into an effectively final local for the lambda.
                int index = i;
                widgets.add(new CardButton(bx, by + i * 22, panelW, 20, class_2561.method_43471(keys[i]), b -> {
                    switch (index) {
                        case 0 -> Nav.open(new DashboardScreen().startOn(DashboardScreen.Tab.NEWS));
                        case 1 -> Nav.open(new ModulesScreen(screen));
                        case 2 -> Nav.open(new DashboardScreen().startOn(DashboardScreen.Tab.CUSTOMIZE));
                        case 3 -> Nav.open(new DashboardScreen().startOn(DashboardScreen.Tab.SETTINGS));
                        default -> Nav.open(new TutorialScreen(screen));
                    }
                }).icon(withIcons ? icons[index] : null));
            }
        } else {
            // Not enough room for the panel: a single entry point.
            widgets.add(new CardButton(10, 24, 100, 20,
                    class_2561.method_43471("lordetix.menu.qc_modules"), b -> Nav.open(new ModulesScreen(screen))));
        }

        // Other full-width buttons (e.g. from other mods) get the same dark
        // look; the list is collected once here.
        var others = new ArrayList<class_339>();
        // Uses the same size test as find but excludes this class's widgets. The four vanilla
        // buttons fail the visibility check because they were hidden above.
        for (var w : widgets) {
            if (w instanceof class_4185
                    && !(w instanceof MenuButton) && !(w instanceof CardButton) && !(w instanceof Backdrop)
                    && w.field_22764 && w.method_25364() == 20 && w.method_25368() >= 98) {
                others.add(w);
            }
        }

        // Registered on this screen instance only. The others list is a fixed snapshot, so buttons
        // added later are not repainted.
        ScreenEvents.afterRender(screen).register((scr, ctx, mouseX, mouseY, tickDelta) -> {
            if (!others.isEmpty()) {
                for (var w : others) {
                    int x = w.method_46426();
                    int y = w.method_46427();
                    // Hover uses half-open bounds: x is inside, x plus width is not.
                    boolean hover = mouseX >= x && mouseX < x + w.method_25368()
                            && mouseY >= y && mouseY < y + w.method_25364();
                    // Drawn after the screen renders, so it covers the button's own look with a
                    // dark fill, a black outline and its label trimmed to width minus 8.
                    ctx.method_25294(x, y, x + w.method_25368(), y + w.method_25364(), hover ? 0xFF303030 : 0xFF0A0A0A);
                    Gfx.outline(ctx, x, y, w.method_25368(), w.method_25364(), 0xFF000000);
                    Ui.textCenter(ctx, Ui.fit(w.method_25369().getString(), w.method_25368() - 8),
                            x + w.method_25368() / 2, y + 6, hover ? 0xFFFFFFFF : Theme.TEXT);
                }
            }
            // LordeTix version tag in the top-right corner.
            String ver = "v" + LordeTix.version();
            // The tag box is the text width plus 10, placed 4 pixels from the right edge and 14
            // pixels high.
            int vw = Ui.width(ver) + 10;
            int vx = scr.field_22789 - vw - 4;
            ctx.method_25294(vx, 4, vx + vw, 18, 0xA0000000);
            Gfx.outline(ctx, vx, 4, vw, 14, 0xFF000000);
            Ui.text(ctx, ver, vx + 5, 7, Theme.accent());
        });
    }
}
