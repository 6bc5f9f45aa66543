// Stand-in for Minecraft's Element: holds only what LordeTix calls.
package net.minecraft;

/** Something on a screen that can take input; coordinates are GUI pixels. */
public interface class_364 {
    default void method_25365(boolean focused) {
    }

    default boolean method_25370() {
        return false;
    }

    /** Mouse scrolled over this element. */
    default boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }

    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) {
        return false;
    }

    default boolean keyPressed(int key, int scancode, int modifiers) {
        return false;
    }

    default boolean charTyped(char chr, int modifiers) {
        return false;
    }
}
