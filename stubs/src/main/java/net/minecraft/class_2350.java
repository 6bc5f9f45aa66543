// Stand-in for Minecraft's Direction: holds only what LordeTix calls.
package net.minecraft;

import java.util.Locale;

public enum class_2350 {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    private static final class_2350[] HORIZONTAL = {SOUTH, WEST, NORTH, EAST};

    /** asString: the lower-case name ("north"). */
    public String method_15434() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** fromRotation: the horizontal direction a yaw in degrees faces (0 = south, 90 = west). */
    public static class_2350 method_10150(double yaw) {
        return HORIZONTAL[Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4)];
    }
}
