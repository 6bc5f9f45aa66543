package dev.lordetix.gui.widget;

import dev.lordetix.gui.Gfx;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

/** Text input with an empty-state placeholder and our own frame. */
public final class QpTextField extends class_342 {
    public QpTextField(class_327 textRenderer, int x, int y, int width, int height, class_2561 placeholder) {
        // The widget message is left empty; the placeholder only shows while the field is empty.
        super(textRenderer, x, y, width, height, class_2561.method_43473());
        method_47404(placeholder);
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Our own frame instead of the vanilla skin: translucent fill, flat border.
        ctx.method_25294(method_46426(), method_46427(), method_46426() + method_25368(),
                method_46427() + method_25364(), 0x70202226);
        Gfx.outline(ctx, method_46426(), method_46427(), method_25368(), method_25364(),
                method_25370() ? 0xffc8cdd2 : 0xff7e8389);

        // Inset the vanilla text rendering inside the frame, then restore the bounds.
        int ox = method_46426(), oy = method_46427(), ow = method_25368(), oh = method_25364();
        method_1858(false);   // the frame above replaces the vanilla background
        // Text is inset 4px on each side and the 8px line is centred vertically.
        method_46421(ox + 4);
        method_46419(oy + (oh - 8) / 2);
        method_25358(ow - 8);
        super.method_48579(ctx, mouseX, mouseY, delta);
        // The bounds are restored so hit-testing and layout use the full frame outside this draw.
        method_46421(ox);
        method_46419(oy);
        method_25358(ow);
        // The background flag is restored so the field's state outside render is unchanged.
        method_1858(true);
    }
}
