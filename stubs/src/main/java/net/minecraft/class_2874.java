// Stand-in for Minecraft's DimensionType: holds only what LordeTix calls.
package net.minecraft;

/** comp_643 is hasCeiling; bottomY and height give the build range. */
public record class_2874(boolean comp_643, int bottomY, int height) {
}
