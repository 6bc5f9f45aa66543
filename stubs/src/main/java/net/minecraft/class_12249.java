// Stand-in for Minecraft's RenderLayers: holds only what LordeTix calls.
package net.minecraft;

public final class class_12249 {
    private static final class_1921 LIGHTNING = new class_1921("lightning");

    private class_12249() {
    }

    /** The lightning layer: translucent position-colour quads. */
    public static class_1921 method_76003() {
        return LIGHTNING;
    }
}
