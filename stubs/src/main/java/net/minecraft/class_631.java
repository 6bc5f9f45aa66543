// Stand-in for Minecraft's ClientChunkManager: holds only what LordeTix calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** The chunks loaded around the player: a square of the view distance, loaded as the player moves. */
public class class_631 {
    private final class_1937 world;
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private int centerX, centerZ, radius = -1;

    public class_631(class_1937 world) {
        this.world = world;
    }

    /** The loaded chunk, or null. */
    public class_2818 method_21730(int cx, int cz) {
        return chunks.get(key(cx, cz));
    }

    /** The number of loaded chunks. */
    public int method_14151() {
        return chunks.size();
    }

    /** Loads the chunks within {@code r} of chunk (cx, cz) and unloads the others. */
    public void update(int cx, int cz, int r) {
        if (cx == centerX && cz == centerZ && r == radius) return;
        centerX = cx;
        centerZ = cz;
        radius = r;
        chunks.values().removeIf(c -> Math.abs(c.method_12004().x - cx) > r || Math.abs(c.method_12004().z - cz) > r);
        for (int x = cx - r; x <= cx + r; x++) {
            for (int z = cz - r; z <= cz + r; z++) {
                long k = key(x, z);
                if (!chunks.containsKey(k)) chunks.put(k, new class_2818(world, new class_1923(x, z)));
            }
        }
    }

    private static long key(int cx, int cz) {
        return (long) cx << 32 | (cz & 0xFFFFFFFFL);
    }
}
