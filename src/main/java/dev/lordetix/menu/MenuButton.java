/*
 * Draws a button whose translucent body colour and label colour follow its state, over a black
 * outline. The label is shortened to fit inside the button and drawn centred.
 */
package dev.lordetix.menu;

import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Button with custom drawing: a translucent body that shifts with hover, press and disabled
 * state, and a label shrunk to fit the button's width.
 */
public final class MenuButton extends class_4185 {
    private static final int BODY = 0xA0000000;
    private static final int BODY_HOVER = 0xB0383838;
    private static final int BODY_PRESSED = 0xD0000000;
    private static final int BODY_DISABLED = 0x70000000;

    public MenuButton(int x, int y, int width, int height, class_2561 label, class_4185.class_4241 onPress) {
        super(x, y, width, height, label, onPress, field_40754);
    }

    public void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        int w = method_25368();
        int h = method_25364();
        boolean hovered = method_49606() || method_25370();
        // Pressed needs the pointer over the button, field_22763 set and the mouse held, so
        // holding the mouse elsewhere never darkens it.
        boolean pressed = method_49606() && field_22763 && Gfx.mouseDown();

        // A false field_22763 picks the disabled colour before anything else; otherwise pressed
        // beats hovered.
        int body = !field_22763 ? BODY_DISABLED : pressed ? BODY_PRESSED : hovered ? BODY_HOVER : BODY;
        ctx.method_25294(x, y, x + w, y + h, body);
        Gfx.outline(ctx, x, y, w, h, 0xFF000000);

        int color = !field_22763 ? 0xFF7A7F8A : hovered ? 0xFFFFFFFF : Theme.TEXT;
        // Subtracting 8 leaves 4 pixels of padding on each side.
        String label = Ui.fit(method_25369().getString(), w - 8);
        // (h - 8) / 2 centres 8-pixel-high text: with h = 20 the text starts at y + 6, or y + 7
        // while pressed.
        Ui.textCenter(ctx, label, x + w / 2, y + (h - 8) / 2 + (pressed ? 1 : 0), color);
    }
}
