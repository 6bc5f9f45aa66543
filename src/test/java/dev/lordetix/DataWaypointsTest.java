/*
 * Tests waypoint persistence: WaypointCodec's one-line-per-waypoint export text, and
 * WaypointManager's per-world files under the run directory, including the move of a legacy
 * waypoints.json into the first world opened.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointCodec;
import dev.lordetix.data.WaypointManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Waypoint export/import text and per-world waypoint files. */
class DataWaypointsTest {
    @TempDir
    static Path runDir;

    @Test
    void exportImportRoundTripSkipsDeathsBadLinesAndDuplicates() {
        // The ';' in the name is the field separator, so the round trip is expected to give "Home,
        // base".
        Waypoint home = waypoint("Home; base", 100, -60, -200);
        home.dimension = "minecraft:the_nether";
        // The alpha byte is expected to be dropped: 0xFF112233 comes back as 0x112233.
        home.color = 0xFF112233;
        Waypoint death = waypoint("Death", 1, 2, 3);
        // A waypoint of kind "death" is expected to be left out of the export.
        death.kind = "death";

        // Of the appended lines, only Bare is expected back: NaN has non-numeric coordinates,
        // QCWP2 has another header, Short has too few fields and High has y 20001. Bare is
        // accepted despite its leading space, lowercase colour, empty type and CRLF, and gets the
        // overworld and poi defaults.
        String text = WaypointCodec.encode(List.of(home, death))
            + "QCWP1;NaN;x;1;2;;FFFFFF;poi\nQCWP2;Other;1;2;3;;FFFFFF;poi\nQCWP1;Short;1;2\n"
            + "QCWP1;High;0;20001;0;;FFFFFF;poi\n QCWP1;Bare;1;2;3;;00ff00;\r\n";
        List<Waypoint> in = WaypointCodec.decode(text);

        assertEquals(List.of("Home, base", "Bare"), in.stream().map(w -> w.name).toList());
        Waypoint back = in.get(0);
        assertEquals(List.of(100, -60, -200, 0x112233), List.of(back.x, back.y, back.z, back.color));
        assertEquals("minecraft:the_nether", back.dimension);
        assertEquals(List.of("minecraft:overworld", "poi"), List.of(in.get(1).dimension, in.get(1).type));

        home.name = "Home, base";
        // A duplicate needs the same name, position and dimension; changing only the dimension
        // ends the match.
        assertTrue(WaypointCodec.isDuplicate(back, List.of(home)));
        back.dimension = "minecraft:overworld";
        assertFalse(WaypointCodec.isDuplicate(back, List.of(home)));
    }

    @Test
    void eachWorldHasItsOwnFileAndTheLegacyFileMovesIntoTheFirst() throws Exception {
        // Set before the first switchWorld, so the legacy file and the world folders are read from
        // the temp directory.
        System.setProperty("lordetix.runDir", runDir.toString());
        Path dir = Files.createDirectories(runDir.resolve("config/lordetix"));
        // The null entry is expected to be skipped, x 40000000 clamped to 30,000,000, and "Copy"
        // dropped because it repeats id "a".
        Files.writeString(dir.resolve("waypoints.json"), "{\"version\": 2, \"waypoints\": [null,"
            + " {\"id\": \"a\", \"name\": \"Old\", \"x\": 40000000}, {\"id\": \"a\", \"name\": \"Copy\"}]}");

        WaypointManager.switchWorld("one");
        assertEquals(List.of("Old"), names());
        assertEquals(30_000_000, WaypointManager.all().get(0).x);
        // The legacy file is renamed with a .migrated suffix rather than deleted, which also marks
        // the migration as done.
        assertFalse(Files.exists(dir.resolve("waypoints.json")));
        assertTrue(Files.exists(dir.resolve("waypoints.json.migrated")));
        WaypointManager.add(waypoint("A", 0, 0, 0));

        WaypointManager.switchWorld("two");
        assertEquals(List.of(), names());
        WaypointManager.add(waypoint("B", 0, 0, 0));

        // Coming back to world one reloads its own file, holding the migrated waypoint and the one
        // added there.
        WaypointManager.switchWorld("one");
        assertEquals(List.of("Old", "A"), names());
        // Each world writes to worlds/<key>/waypoints.json, so B appears only in world two's file.
        assertTrue(Files.readString(dir.resolve("worlds/two/waypoints.json")).contains("\"name\": \"B\""));
    }

    private static List<String> names() {
        return WaypointManager.all().stream().map(w -> w.name).toList();
    }

    private static Waypoint waypoint(String name, int x, int y, int z) {
        Waypoint wp = new Waypoint();
        wp.name = name;
        wp.x = x;
        wp.y = y;
        wp.z = z;
        return wp;
    }
}
