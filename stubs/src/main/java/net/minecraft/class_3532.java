// Stand-in for Minecraft's MathHelper: holds only what LordeTix calls.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** floor. */
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    /** wrapDegrees: the angle in [-180, 180). */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}
