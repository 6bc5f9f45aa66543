/*
 * Tests settings persistence through Config against one JUnit temp directory that the static setup
 * names as the run directory. Both tests share that directory and Config's static state, and
 * @Order runs the legacy migration test before the broken-file test, which reuses the folder the
 * first test left.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.hud.HudElementType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Settings persistence -- legacy migration, sanitized load, broken file set aside, reset, atomic save. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DataConfigTest {
    /**
     * Static, so JUnit creates it once and both ordered tests see the same files.
     */
    @TempDir
    static Path runDir;
    static Path dir;

    @BeforeAll
    static void runDir() {
        // Set before any Config call, so every path Config resolves lands under the temp
        // directory.
        System.setProperty("lordetix.runDir", runDir.toString());
        dir = runDir.resolve("config/lordetix");
    }

    /** Runs first: the migration runs once per game, before the first read. */
    @Test
    @Order(1)
    void legacyQuickpanelSettingsAreMigratedAndSanitized() throws Exception {
        Path legacy = Files.createDirectories(runDir.resolve("config/quickpanel"));
        // The test expects these values back changed: hudScale 9 as 2.0, fps.medium 70 (above good
        // 60) as 55, minimap.size 100 as 72, circle false as true, a null zoom as level 4.0, and
        // the minimap's x 1.5 and y 0.2 as 1.0 and 0.02.
        Files.writeString(legacy.resolve("settings.json"), "{\"version\": 5, \"hudScale\": 9, \"tutorialDone\": true,"
            + " \"fps\": {\"good\": 60, \"medium\": 70}, \"minimap\": {\"size\": 100, \"circle\": false},"
            + " \"zoom\": null, \"elements\": {\"minimap\": {\"enabled\": true, \"x\": 1.5, \"y\": 0.2}}}");
        Files.writeString(legacy.resolve("waypoints.json"), "old");
        Files.writeString(legacy.resolve("notes.json"), "old");
        // A notes.json already in the new folder must stay as it is, and the
        // waypoints.json.migrated marker must stop the legacy waypoints.json from being copied
        // again.
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("notes.json"), "new");
        Files.writeString(dir.resolve("waypoints.json.migrated"), "old"); // moved into a world before

        Config.load();

        Settings s = Config.settings();
        assertTrue(s.tutorialDone);
        assertEquals(2.0f, s.hudScale);
        assertEquals(55, s.fps.medium);
        assertEquals(72, s.minimap.size);
        assertTrue(s.minimap.circle);
        assertEquals(4.0f, s.zoom.level);
        Settings.ElementConfig map = s.element(HudElementType.MINIMAP);
        assertEquals(List.of(true, 1.0, 0.02), List.of(map.enabled, map.x, map.y));
        // The legacy settings file is expected to stay where it is.
        assertTrue(Files.exists(legacy.resolve("settings.json")));
        assertEquals("new", Files.readString(dir.resolve("notes.json")));
        assertFalse(Files.exists(dir.resolve("waypoints.json")));
    }

    @Test
    @Order(2)
    void brokenFileIsSetAsideAndResetKeepsTheTutorialFlag() throws Exception {
        // A truncated JSON object, so the parse fails.
        Files.writeString(dir.resolve("settings.json"), "{\"hudScale\": 1.5,");

        Config.load();

        assertEquals(1.0f, Config.settings().hudScale);
        // After the failed parse, settings.json is expected to hold defaults again, hudScale 1.0.
        assertTrue(Files.readString(dir.resolve("settings.json")).contains("\"hudScale\": 1.0"));
        // The broken copy keeps the original name plus a "broken-" suffix, so it is found by
        // prefix.
        Path broken = files().filter(p -> p.getFileName().toString().startsWith("settings.json.broken-"))
            .findFirst().orElse(null);
        assertNotNull(broken);
        assertEquals("{\"hudScale\": 1.5,", Files.readString(broken));

        Config.settings().tutorialDone = true;
        Config.settings().hudScale = 1.7f;
        // Reset must restore hudScale from 1.7 to 1.0 but keep tutorialDone true, and save at
        // once.
        Config.reset();

        String saved = Files.readString(dir.resolve("settings.json"));
        assertTrue(saved.contains("\"tutorialDone\": true") && saved.contains("\"hudScale\": 1.0"), saved);
        // Saving is expected to go through a .tmp file that is gone once the save finishes.
        assertTrue(files().noneMatch(p -> p.toString().endsWith(".tmp")));
    }

    private static Stream<Path> files() throws Exception {
        // The listing is collected into a list first, then streamed again for the filters above.
        return Files.list(dir).toList().stream();
    }
}
