// Stand-in for Minecraft's ChunkPos: holds only what LordeTix calls.
package net.minecraft;

public class class_1923 {
    public final int x;
    public final int z;

    public class_1923(int x, int z) {
        this.x = x;
        this.z = z;
    }

    /** First block x of the chunk. */
    public int method_8326() {
        return x << 4;
    }

    /** First block z of the chunk. */
    public int method_8328() {
        return z << 4;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
