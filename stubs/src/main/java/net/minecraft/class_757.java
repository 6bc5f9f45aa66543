// Stand-in for Minecraft's GameRenderer: holds only what LordeTix calls.
package net.minecraft;

/** The game renderer: here only its camera. */
public class class_757 {
    private final class_4184 camera = new class_4184();

    /** getCamera. */
    public class_4184 method_19418() {
        return camera;
    }
}
