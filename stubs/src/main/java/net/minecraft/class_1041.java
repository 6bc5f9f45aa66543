// Stand-in for Minecraft's Window: holds only what LordeTix calls.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

/** The real GLFW window (no GL context), 1280x720 at GUI scale 2. */
public class class_1041 {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    public static final int SCALE = 2;

    private final long handle;

    /** Opens the window; GLFW must be usable (a display, or xvfb-run). */
    public class_1041(String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not be initialised (no display?)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, title, 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not create the window");
    }

    /** getHandle. */
    public long method_4490() {
        return handle;
    }

    /** getScaledWidth. */
    public int method_4486() {
        return WIDTH / SCALE;
    }

    /** getScaledHeight. */
    public int method_4502() {
        return HEIGHT / SCALE;
    }

    /** Glue: the window's close button was pressed. */
    public boolean shouldClose() {
        return GLFW.glfwWindowShouldClose(handle);
    }

    /** Glue: closes the window and ends GLFW. */
    public void close() {
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }
}
