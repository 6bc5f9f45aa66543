// Stand-in for Minecraft's NativeImage: holds only what LordeTix calls.
package net.minecraft;

/** A CPU image of ARGB pixels. */
public class class_1011 {
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public void method_61941(int x, int y, int argb) {
        pixels[y * width + x] = argb;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** The ARGB pixels, row by row. */
    public int[] pixels() {
        return pixels;
    }
}
