/*
 * Confirms the mod loads under Fabric. Its container is found, and running the client entry points
 * registers five key bindings in a fixed order with default keys K, C, R, M and B. It also checks
 * that a settings file appears in the run directory.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** The loader finds fabric.mod.json and runs the client entry point. */
class LoadTest {
    @TempDir
    static Path runDir;

    @Test
    void entryPointRegistersKeysAndWritesDefaultSettings() {
        // Set before the entry points run, so the settings file lands in the temporary directory
        // checked at the end.
        System.setProperty("lordetix.runDir", runDir.toString());
        assertTrue(FabricLoader.getInstance().getModContainer("lordetix").isPresent());

        FabricLoader.getInstance().invokeClientEntrypoints();

        // Whole lists are compared, so an added, missing or reordered binding fails.
        List<class_304> keys = KeyBindingHelper.registeredKeys();
        assertEquals(List.of("key.lordetix.open", "key.lordetix.zoom", "key.lordetix.toggle_sprint",
                "key.lordetix.map", "key.lordetix.quick_waypoint"),
            keys.stream().map(class_304::method_1431).toList());
        assertEquals(List.of(GLFW.GLFW_KEY_K, GLFW.GLFW_KEY_C, GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_M, GLFW.GLFW_KEY_B),
            keys.stream().map(k -> k.method_1429().method_1444()).toList());
        assertTrue(Files.isRegularFile(runDir.resolve("config/lordetix/settings.json")));
    }
}
