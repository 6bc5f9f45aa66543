// Stand-in for Minecraft's MapColor: holds only what LordeTix calls.
package net.minecraft;

/** A map colour; CLEAR is the colourless one, compared by identity. */
public final class class_3620 {
    /** CLEAR. */
    public static final class_3620 field_16008 = new class_3620(0);
    public static final class_3620 GRASS = new class_3620(0x7FB238);
    public static final class_3620 SAND = new class_3620(0xF7E9A3);
    public static final class_3620 DIRT = new class_3620(0x976D4D);
    public static final class_3620 STONE = new class_3620(0x707070);
    public static final class_3620 WATER = new class_3620(0x4040FF);
    public static final class_3620 NETHER = new class_3620(0x700200);
    public static final class_3620 SNOW = new class_3620(0xFFFFFF);

    /** The colour, 0xRRGGBB. */
    public final int field_16011;

    private class_3620(int color) {
        this.field_16011 = color;
    }
}
