// Stand-in for Minecraft's FluidState: holds only what LordeTix calls.
package net.minecraft;

/** A fluid state: none, or one in a tag. */
public class class_3610 {
    public static final class_3610 EMPTY = new class_3610(null);
    public static final class_3610 WATER = new class_3610(class_3486.field_15517);

    private final class_6862<class_3610> tag;

    private class_3610(class_6862<class_3610> tag) {
        this.tag = tag;
    }

    /** Whether this fluid is in the tag. */
    public boolean method_15767(class_6862<class_3610> tag) {
        return this.tag != null && this.tag == tag;
    }
}
