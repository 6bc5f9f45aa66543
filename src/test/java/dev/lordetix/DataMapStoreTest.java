/*
 * Drives MapStore directly for world "w": it writes packed colours into regions, switches
 * dimension, closes and reopens the world, and checks what reads back from disk. The run covers a
 * corrupt region file that is set aside and a recorded region that is pushed out of the cache and
 * then read again.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dev.lordetix.map.MapStore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Recorded map regions are saved per world and dimension and read back. */
class DataMapStoreTest {
    @TempDir
    static Path runDir;

    @Test
    void regionsComeBackAfterSavingAndABrokenOneIsSetAside() throws Exception {
        // Set before MapStore.open, so region files are written under the temp directory.
        System.setProperty("lordetix.runDir", runDir.toString());
        Path overworld = runDir.resolve("config/lordetix/worlds/w/map/minecraft_overworld");
        MapStore.open("w");
        set(-1, 5, (short) 0x1234);
        set(7, -1, (short) 0x55);

        // Regions are kept per dimension, so the nether has no colour at the block written in the
        // overworld.
        MapStore.setDimension("minecraft_the_nether");
        assertEquals(0, MapStore.get(-1, 5));
        // Closing saves the recorded overworld regions; a 3-byte r.2.2.bin is then dropped beside
        // them as a file too short to be a region.
        MapStore.close();
        Files.write(overworld.resolve("r.2.2.bin"), new byte[] {1, 2, 3});

        MapStore.open("w");
        MapStore.setDimension("minecraft_overworld");
        assertEquals(0x1234, MapStore.get(-1, 5));
        assertEquals(0x55, MapStore.get(7, -1));
        // -505 >> 9 = -1, so this reads region (-1,-1), which was never written; 1024 >> 9 = 2, so
        // the next line reads the broken region 2.2; both give 0.
        assertEquals(0, MapStore.get(-505, -1));
        assertEquals(0, MapStore.get(1024, 1024));
        List<String> files = Files.list(overworld).map(p -> p.getFileName().toString()).toList();
        assertFalse(files.contains("r.2.2.bin"));
        assertTrue(files.stream().anyMatch(f -> f.startsWith("r.2.2.bin.broken-")), files.toString());
        assertTrue(files.stream().noneMatch(f -> f.endsWith(".tmp")), files.toString());

        // 24 regions opened after it push r.3.0 out of the cache: it reads back whole, and only it,
        // being recorded, is written.
        set(1536, 0, (short) 0x77);
        // Opens regions 10..33 at z 10 without marking any dirty; 1536 >> 9 = 3 puts the recorded
        // pixel in r.3.0.
        for (int i = 0; i < 24; i++) MapStore.region(10 + i, 10, true);
        assertEquals(0x77, MapStore.get(1536, 0));
        // Waits up to 5000 ms for background writes, so a wrongly written r.10.10 would already
        // exist.
        MapStore.awaitWrites(5000);
        assertFalse(Files.exists(overworld.resolve("r.10.10.bin")));
    }

    /** Records one packed colour, as the recorder does. */
    private static void set(int x, int z, short colour) {
        // x >> 9 is floor division by 512, so x = -1 lands in region -1, and x & 511 gives 511
        // within it; rows are z with stride MapStore.SIZE.
        MapStore.Region r = MapStore.region(x >> 9, z >> 9, true);
        r.px[(z & 511) * MapStore.SIZE + (x & 511)] = colour;
        r.markDirty();
    }
}
