// Stand-in for Minecraft's WorldChunk: holds only what LordeTix calls.
package net.minecraft;

/** A 16x16 column area of a world; it keeps the floor height of each column. */
public class class_2818 implements class_1922 {
    private final class_1937 world;
    private final class_1923 pos;
    private final int[] ground = new int[256];
    private final class_2902 surface;

    public class_2818(class_1937 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
        int[] top = new int[256];
        for (int i = 0; i < 256; i++) {
            int x = pos.method_8326() + (i & 15), z = pos.method_8328() + (i >> 4);
            ground[i] = world.groundY(x, z);
            top[i] = world.surfaceY(x, z, ground[i]);
        }
        surface = new class_2902(top);
    }

    public class_1923 method_12004() {
        return pos;
    }

    /** The block at a world position inside this chunk (x and z are taken modulo 16). */
    @Override
    public class_2680 method_8320(class_2338 p) {
        return world.stateAt(p.getX(), p.getY(), p.getZ(), ground[(p.getZ() & 15) << 4 | (p.getX() & 15)]);
    }

    /** The heightmap of a kind (the stand-in keeps WORLD_SURFACE only). */
    public class_2902 method_12032(class_2902.class_2903 type) {
        return surface;
    }
}
