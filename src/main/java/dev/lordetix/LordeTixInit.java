/*
 * Client startup for the mod: loads settings, resets waypoint state, registers five key bindings
 * in one category, a qcnews client command, a HUD element, several render hooks and a shutdown
 * hook, then starts a news refresh. One end-of-tick handler runs every listed feature's tick in a
 * fixed order. It then handles the key presses for quick waypoints, the world map and the modules
 * screen. The static key fields are filled here and read through the public getters, so they stay
 * null until onInitializeClient has run. The qcnews command and the tick handler share the
 * openNewsCompose flag, which passes the screen opening from the command to a later tick.
 */
package dev.lordetix;

import dev.lordetix.data.Config;
import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;
import dev.lordetix.data.WaypointType;
import dev.lordetix.feature.Breadcrumbs;
import dev.lordetix.feature.DeathTracker;
import dev.lordetix.feature.ModuleKeys;
import dev.lordetix.feature.Notify;
import dev.lordetix.feature.PerfTuner;
import dev.lordetix.feature.PerfWarn;
import dev.lordetix.feature.PickupFeed;
import dev.lordetix.feature.SessionStats;
import dev.lordetix.feature.Supplies;
import dev.lordetix.feature.TempWaypoints;
import dev.lordetix.feature.ToggleSneak;
import dev.lordetix.feature.ToggleSprint;
import dev.lordetix.feature.Trip;
import dev.lordetix.feature.ZoomController;
import dev.lordetix.hud.HudRenderer;
import dev.lordetix.hud.HudState;
import dev.lordetix.hud.extra.Crosshair;
import dev.lordetix.hud.minimap.MinimapData;
import dev.lordetix.hud.tracker.TrackerRenderer;
import dev.lordetix.map.MapRecorder;
import dev.lordetix.map.WorldMapScreen;
import dev.lordetix.map.WorldSession;
import dev.lordetix.menu.ModulesScreen;
import dev.lordetix.menu.NewsComposeScreen;
import dev.lordetix.menu.QuickMenu;
import dev.lordetix.news.NewsFeed;
import dev.lordetix.news.NewsPost;
import dev.lordetix.platform.Nav;
import dev.lordetix.render.WaypointBeams;
import dev.lordetix.util.WorldInfo;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Client entrypoint.
 */
public final class LordeTixInit implements ClientModInitializer {

    /**
     * Filled once by onInitializeClient from the values registerKeyBinding returns; the getters
     * below hand out these same instances.
     */
    private static class_304 openKey;
    private static class_304 zoomKey;
    private static class_304 sprintKey;
    private static class_304 mapKey;
    private static class_304 quickWaypointKey;
    /**
     * Set only by the qcnews command and cleared only by the tick handler when it opens the
     * compose screen.
     */
    private static boolean openNewsCompose;

    public static class_304 quickWaypointKey() {
        return quickWaypointKey;
    }

    public static class_304 mapKey() {
        return mapKey;
    }

    public static class_304 zoomKey() {
        return zoomKey;
    }

    public static class_304 sprintKey() {
        return sprintKey;
    }

    public static class_304 openKey() {
        return openKey;
    }

    @Override
    public void onInitializeClient() {
        // Config loads, and waypoint state is reset, before anything registered below can tick or
        // render and read them.
        Config.load();
        WaypointManager.reset();

        // One category built from the id "main" groups all five bindings below.
        class_304.class_11900 category = class_304.class_11900.method_74698(LordeTix.id("main"));
        openKey = KeyBindingHelper.registerKeyBinding(
            new class_304("key.lordetix.open", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K, category));
        zoomKey = KeyBindingHelper.registerKeyBinding(
            new class_304("key.lordetix.zoom", class_3675.class_307.field_1668, GLFW.GLFW_KEY_C, category));
        sprintKey = KeyBindingHelper.registerKeyBinding(
            new class_304("key.lordetix.toggle_sprint", class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, category));
        mapKey = KeyBindingHelper.registerKeyBinding(
            new class_304("key.lordetix.map", class_3675.class_307.field_1668, GLFW.GLFW_KEY_M, category));
        quickWaypointKey = KeyBindingHelper.registerKeyBinding(
            new class_304("key.lordetix.quick_waypoint", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, category));

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) ->
            dispatcher.register(ClientCommandManager.literal("qcnews")
                .executes(context -> {
                    // With an empty endpoint the command sends an error and returns 0 without
                    // setting the flag; otherwise it returns 1.
                    if (NewsPost.endpoint().isEmpty()) {
                        context.getSource().sendError(class_2561.method_43471("lordetix.compose.error_not_configured"));
                        return 0;
                    }
                    // Opened on the next tick once no screen is showing (the chat screen closes first)
                    openNewsCompose = true;
                    return 1;
                })));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openNewsCompose && client.field_1755 == null) {
                // Cleared before opening, so a single command opens one compose screen.
                openNewsCompose = false;
                Nav.open(new NewsComposeScreen());
            }
            // Feature ticks run every client tick in this order, before any key presses below are
            // looked at.
            WorldSession.tick(client);
            MapRecorder.tick(client);
            HudState.tick(client);
            MinimapData.tick(client);
            TrackerRenderer.tick(client);
            DeathTracker.tick(client);
            Trip.tick(client);
            SessionStats.tick(client);
            TempWaypoints.tick(client);
            ModuleKeys.tick(client);
            ToggleSneak.tick(client);
            PerfWarn.tick(client);
            Breadcrumbs.tick(client);
            PickupFeed.tick(client);
            Supplies.tick(client);
            PerfTuner.tick(client);
            // These two are the only ticks handed a key binding, the sprint and zoom keys
            // registered above.
            ToggleSprint.tick(client, sprintKey);
            ZoomController.tick(client, zoomKey);
            // Loops until method_1436 returns false; a waypoint is made only when field_1687 and
            // field_1724 are set and field_1755 is null, the same guard used for the map and
            // modules keys below.
            while (quickWaypointKey.method_1436()) {
                if (client.field_1687 != null && client.field_1724 != null && client.field_1755 == null) {
                    quickWaypoint(client);
                }
            }
            while (mapKey.method_1436()) {
                if (client.field_1687 != null && client.field_1724 != null && client.field_1755 == null) {
                    Nav.open(new WorldMapScreen());
                }
            }
            while (openKey.method_1436()) {
                if (client.field_1687 != null && client.field_1724 != null && client.field_1755 == null) {
                    Nav.open(new ModulesScreen(null));
                }
            }
        });

        // The HUD renderer is attached ahead of the vanilla chat element, under the id built from
        // "hud".
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, LordeTix.id("hud"), new HudRenderer());

        WaypointBeams.register();
        Crosshair.register();
        QuickMenu.register();

        // Config.saveIfDirty runs last, so anything the calls before it mark dirty is still
        // written.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // Sneak and performance tuning are restored on the way out, after the world session is
            // left.
            WorldSession.leave();
            ToggleSneak.restore(client);
            PerfTuner.restoreAll();
            Config.saveIfDirty();
        });

        // A news refresh is started once at startup, asynchronously, with false as its flag.
        NewsFeed.refreshAsync(false);
        LordeTix.LOGGER.info("LordeTix initialised");
    }

    /** Create a waypoint at the current block position instantly, without opening a menu. */
    private static void quickWaypoint(class_310 client) {
        // Coordinates come from WorldInfo's block position and dimension, and the color from the
        // POI waypoint type.
        Waypoint wp = new Waypoint();
        // The number is the current waypoint count plus one: with three stored, the name is built
        // with 4, so it follows how many exist now rather than how many were ever made.
        wp.name = class_1074.method_4662("lordetix.wp.default_name", WaypointManager.count() + 1);
        wp.x = WorldInfo.blockX();
        wp.y = WorldInfo.blockY();
        wp.z = WorldInfo.blockZ();
        wp.dimension = WorldInfo.dimensionId();
        wp.color = WaypointType.POI.color;
        WaypointManager.add(wp);
        // The notice shows the new waypoint's name and uses its color.
        Notify.post(Notify.Category.WAYPOINT, class_1074.method_4662("lordetix.wp.quick_created", wp.name), wp.color);
    }
}
