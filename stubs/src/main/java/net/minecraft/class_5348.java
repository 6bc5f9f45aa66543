// Stand-in for Minecraft's StringVisitable: holds only what LordeTix calls.
package net.minecraft;

public interface class_5348 {
    /** The plain text. */
    String getString();
}
