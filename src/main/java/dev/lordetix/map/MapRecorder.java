package dev.lordetix.map;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2818;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;

/**
 * Records the map by scanning a small budget of client-side chunks each tick,
 * walking a spiral of offsets around the player, nearest first.
 */
public final class MapRecorder {
    /** Chunks scanned per tick for each speed setting. */
    private static final int[] BUDGET = { 2, 4, 8 };

    /**
     * Flat array of (dx, dz) pairs, two ints per chunk offset. A radius of -1 matches no setting,
     * so the first recording tick always builds the spiral.
     */
    private static int[] offsets = new int[0];
    private static int offsetRadius = -1;
    private static int cursor;
    private static int ticks;

    private MapRecorder() {
    }

    /** Rewinds the spiral and the tick counter. */
    public static void reset() {
        cursor = 0;
        ticks = 0;
    }

    /** Rewinds only the spiral, so the recorder starts looking again from the nearest chunks. */
    public static void onWorldObjectChanged() {
        cursor = 0;
    }

    /** Stable folder name for the current client dimension, e.g. {@code minecraft_overworld}. */
    public static String dimensionKey(class_638 world) {
        return WorldKey.sanitize(world.method_27983().method_29177().toString());
    }

    /** Builds the spiral of chunk offsets inside the configured radius, nearest first. */
    private static void buildOffsets(int radius) {
        List<int[]> list = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz <= radius * radius) {
                    list.add(new int[] { dx, dz });
                }
            }
        }
        // Sorting by squared distance puts nearer chunks first. For radius 1 this gives 5 offsets:
        // (0,0), then the four direct neighbours, with the corners outside the circle.
        list.sort((a, b) -> Integer.compare(a[0] * a[0] + a[1] * a[1], b[0] * b[0] + b[1] * b[1]));
        offsets = new int[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            offsets[i * 2] = list.get(i)[0];
            offsets[i * 2 + 1] = list.get(i)[1];
        }
        offsetRadius = radius;
        cursor = 0;
    }

    public static void tick(class_310 mc) {
        Settings.MapConfig mapConfig = Config.settings().map;
        class_638 world = mc.field_1687;
        if (world == null || mc.field_1724 == null || !MapStore.isOpen()) {
            return;
        }

        ticks++;
        // Saves at most 2 dirty regions every 100 ticks, even while recording is off, so disk work
        // stays small and steady.
        if (ticks % 100 == 0) {
            MapStore.saveDirty(2);
        }
        MapStore.setDimension(dimensionKey(world));
        if (!mapConfig.record) {
            return;
        }
        if (offsetRadius != mapConfig.radius) {
            buildOffsets(mapConfig.radius);
        }

        boolean ceiling = world.method_8597().comp_643();
        // Flooring before the shift keeps negative positions in the right chunk. For x = -0.5, the
        // floor is -1 and -1 >> 4 = -1, where a plain cast would give chunk 0.
        int pcx = class_3532.method_15357(mc.field_1724.method_23317()) >> 4;
        int pcz = class_3532.method_15357(mc.field_1724.method_23321()) >> 4;
        int playerY = mc.field_1724.method_31478();
        int count = offsets.length / 2;

        // speed must be 0, 1 or 2 to index BUDGET. The count check skips the loop when the spiral
        // is empty.
        for (int i = 0; i < BUDGET[mapConfig.speed] && count > 0; i++) {
            int cx = pcx + offsets[cursor * 2];
            int cz = pcz + offsets[cursor * 2 + 1];
            // The cursor wraps around, so the spiral keeps cycling round the player. Unloaded
            // chunks still use up budget.
            cursor = (cursor + 1) % count;

            class_2818 chunk = world.method_2935().method_21730(cx, cz);
            if (chunk == null) {
                continue; // not loaded client-side -> never seen -> stays black
            }
            // May be null. The chunk's first row is then shaded as if flat.
            class_2818 north = world.method_2935().method_21730(cx, cz - 1);
            // A region is 32 chunks wide. The arithmetic shift floors negatives, so cx = -1 falls
            // in region -1.
            MapStore.Region region = MapStore.region(cx >> 5, cz >> 5, true);
            if (region == null) {
                continue; // no world open in the store, or its writes are stuck
            }
            if (TerrainSampler.scanChunk(world, chunk, north, playerY, ceiling, region.px)) {
                region.markDirty();
            }
        }
    }
}
