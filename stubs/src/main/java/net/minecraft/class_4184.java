// Stand-in for Minecraft's Camera: holds only what LordeTix calls.
package net.minecraft;

/** The render camera. The stand-in game has only the first-person view, so it sits at the eyes. */
public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);

    /** Places the camera for a frame at the focused entity's interpolated eye position. */
    public void update(class_1297 focused, float tickDelta) {
        pos = focused.method_30950(tickDelta).method_1031(0, focused.method_5751(), 0);
    }

    /** getPos. */
    public class_243 method_19326() {
        return pos;
    }
}
