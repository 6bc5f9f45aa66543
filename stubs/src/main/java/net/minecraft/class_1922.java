// Stand-in for Minecraft's BlockView: holds only what LordeTix calls.
package net.minecraft;

public interface class_1922 {
    /** The block state at a world position. */
    class_2680 method_8320(class_2338 pos);
}
