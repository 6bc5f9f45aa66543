/*
 * Clickable card row. Each frame it asks the supplier whether the row is selected and draws the
 * shared card chrome for that and the hover state. It then passes the same bounds and flags to the
 * caller's Painter, so the content lands on top of the chrome. The label is empty, so all visible
 * text comes from the painter.
 */
package dev.lordetix.gui.widget;

import dev.lordetix.gui.Gfx;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/** Clickable "row" card: base card chrome plus caller-painted content. */
public final class RowButton extends class_4185 {
    @FunctionalInterface
    public interface Painter {
        void paint(class_332 ctx, int x, int y, int w, int h, boolean hovered, boolean selected);
    }

    private final BooleanSupplier selected;
    private final Painter painter;

    public RowButton(int x, int y, int width, int height, class_4185.class_4241 onPress,
                     BooleanSupplier selected, Painter painter) {
        super(x, y, width, height, class_2561.method_43473(), onPress, field_40754);
        this.selected = selected;
        this.painter = painter;
    }

    public void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Selection is polled each frame, so it follows outside state without rebuilding the row.
        boolean sel = selected.getAsBoolean();
        boolean hovered = method_49606();
        Gfx.card(ctx, method_46426(), method_46427(), method_25368(), method_25364(), hovered, sel);
        painter.paint(ctx, method_46426(), method_46427(), method_25368(), method_25364(), hovered, sel);
    }
}
