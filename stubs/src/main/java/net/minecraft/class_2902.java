// Stand-in for Minecraft's Heightmap: holds only what LordeTix calls.
package net.minecraft;

/** One value per column of a chunk: the y above its topmost block. */
public class class_2902 {
    private final int[] values;

    public class_2902(int[] values) {
        this.values = values;
    }

    /** Value of the local column (0..15, 0..15). */
    public int method_12603(int x, int z) {
        return values[(z & 15) << 4 | (x & 15)];
    }

    /** Heightmap kinds. */
    public enum class_2903 {
        /** WORLD_SURFACE: topmost non-air block + 1. */
        field_13202
    }
}
