/*
 * Draws a 14px colour cell: an opaque square of the given colour inside a frame texture, which
 * switches to its selected variant when the supplier says so. A light overlay appears while the
 * cell is hovered and not selected. The label is the colour in hex with any alpha bits masked off,
 * e.g. 0x12ab34 gives "#12AB34".
 */
package dev.lordetix.gui.widget;

import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Textures;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/** Colour picker cell: a filled square framed by the swatch texture. */
public final class ColorSwatch extends class_4185 {
    private final int color;
    private final BooleanSupplier selected;

    public ColorSwatch(int x, int y, int color, BooleanSupplier selected, class_4185.class_4241 onPress) {
        super(x, y, 14, 14, class_2561.method_43470(String.format("#%06X", color & 0xffffff)), onPress,
                field_40754);
        this.color = color;
        this.selected = selected;
    }

    public void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        // Alpha is forced opaque, so the fill ignores whatever the top byte of color holds.
        ctx.method_25294(x + 2, y + 2, x + 12, y + 12, 0xff000000 | color);
        if (method_49606() && !selected.getAsBoolean())
            ctx.method_25294(x + 2, y + 2, x + 12, y + 12, 0x30ffffff);
        var tex = selected.getAsBoolean() ? Textures.SWATCH_SELECTED : Textures.SWATCH;
        Gfx.full(ctx, tex, x, y, 14, 14, 14, 14);
    }
}
