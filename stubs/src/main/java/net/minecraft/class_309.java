// Stand-in for Minecraft's Keyboard: holds only what LordeTix calls.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** The clipboard is GLFW's; without a window it is kept in memory. */
public class class_309 {
    private final class_310 client;
    private String memory = "";

    public class_309(class_310 client) {
        this.client = client;
    }

    /** getClipboard. */
    public String method_1460() {
        class_1041 w = client.method_22683();
        if (w == null) return memory;
        String s = GLFW.glfwGetClipboardString(w.method_4490());
        return s == null ? "" : s;
    }

    /** setClipboard. */
    public void method_1455(String text) {
        class_1041 w = client.method_22683();
        if (w == null) memory = text;
        else GLFW.glfwSetClipboardString(w.method_4490(), text);
    }
}
