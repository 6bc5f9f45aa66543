/*
 * Maps a value between min and max onto a 0..1 position held in field_22753, and draws the label
 * on the left with the formatted value right-aligned, above a track, accent fill and handle. When
 * the value changes, the position is snapped to the step, clamped to the range and written back.
 * The snapped value is then passed to onChange.
 */
package dev.lordetix.gui.widget;

import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;

import java.util.function.Consumer;
import java.util.function.DoubleFunction;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;

/** Themed slider: flat track, accent fill, drag handle; values snap to the step. */
public final class QpSlider extends class_357 {
    private final String label;
    private final double min, max, step;
    private final DoubleFunction<String> format;
    private final Consumer<Double> onChange;

    public QpSlider(int x, int y, int width, String label, double min, double max, double step,
                    double value, DoubleFunction<String> format, Consumer<Double> onChange) {
        // Starts at the value's share of the range, e.g. 1.25 in 0.5..2.0 gives 0.5.
        super(x, y, width, 24, class_2561.method_43473(), (value - min) / (max - min));
        this.label = label;
        this.min = min;
        this.max = max;
        this.step = step;
        this.format = format;
        this.onChange = onChange;
        // Sets the first text once the fields are assigned; the null check in method_25346 covers
        // any call made while format is still unset.
        method_25346();
    }

    private double raw() {
        return min + field_22753 * (max - min);
    }

    protected void method_25346() {
        if (format == null) return;
        method_25355(class_2561.method_43470(format.apply(raw())));
    }

    protected void method_25344() {
        // Rounds to a multiple of step, then clamps. For example, position 0.49 over 0.5..2.0
        // gives 1.235, which is 24.7 steps and snaps to 1.25 at position 0.5.
        double snapped = Math.round(raw() / step) * step;
        snapped = Math.max(min, Math.min(max, snapped));
        field_22753 = (snapped - min) / (max - min);
        onChange.accept(snapped);
    }

    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427(), w = method_25368();
        Ui.text(ctx, label, x, y, field_22763 ? Theme.TEXT : Theme.DISABLED);
        Ui.textRight(ctx, method_25369().getString(), x + w, y, field_22763 ? Theme.accent() : Theme.DISABLED);

        int ty = y + 14;
        ctx.method_25294(x, ty, x + w, ty + 4, 0x70202226);
        Gfx.outline(ctx, x, ty, w, 4, 0xff7e8389);
        // The fill spans w - 2 inside the outline, and the 6px handle moves over w - 6 so it stays
        // within the track ends.
        int fill = (int) Math.round((w - 2) * field_22753);
        if (fill > 0) ctx.method_25294(x + 1, ty + 1, x + 1 + fill, ty + 3,
                field_22763 ? Theme.accent() : Theme.DISABLED);
        int hx = x + (int) Math.round((w - 6) * field_22753);
        boolean hot = (method_49606() || method_25370()) && field_22763;
        ctx.method_25294(hx, y + 11, hx + 6, y + 21, hot ? 0xffffffff : 0xffc8cdd2);
        Gfx.outline(ctx, hx, y + 11, 6, 10, 0xff000000);
    }
}
