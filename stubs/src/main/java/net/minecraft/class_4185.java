// Stand-in for Minecraft's ButtonWidget: holds only what LordeTix calls.
package net.minecraft;

import java.util.function.Supplier;

/** A button: pressed by a left click or Enter/Space while active and visible. */
public abstract class class_4185 extends class_339 {
    public static final class_7841 field_40754 = Supplier::get;
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress,
                         class_7841 narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** A plain vanilla-looking button, as the game's own screens use. */
    public static class_4185 plain(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        return new class_4185(x, y, width, height, message, onPress, field_40754) {
        };
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    protected void onClick(double mx, double my) {
        onPress();
    }

    @Override
    public boolean keyPressed(int key, int scancode, int modifiers) {
        // Enter, Space, keypad Enter.
        if (!field_22763 || !field_22764 || (key != 257 && key != 32 && key != 335)) return false;
        onPress();
        return true;
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_75752(ctx, mouseX, mouseY, delta);
    }

    /** Draws the button's contents; the vanilla look is a grey box with the centred label. */
    protected void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        int fill = !field_22763 ? 0xff3c3c3c : method_49606() || method_25370() ? 0xff8c8c8c : 0xff6c6c6c;
        drawBox(ctx, x, y, x + method_25368(), y + method_25364(), fill);
        drawCenteredMessage(ctx);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    @FunctionalInterface
    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> text);
    }
}
