/*
 * Draws a flat, framed button whose fill, outline and text colour follow its enabled, pressed,
 * hover or focus, selection and armed state, with an optional 16px icon either centred alone or
 * placed left of a fitted label. confirm wraps an action in a two-step press. The first press arms
 * the button and swaps in the confirm text, and a second press within three seconds runs the
 * action. A pre-render hook disarms the button once that deadline passes.
 */
package dev.lordetix.gui.widget;

import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Flat, framed dashboard button. Hover brightens the fill; styles separate nav tabs
 * from ordinary actions. {@link #confirm} gives two-click arming with a timeout for
 * destructive actions.
 */
public class QpButton extends class_4185 {

    public enum Style { NORMAL, TAB, DANGER }

    private Style style = Style.NORMAL;
    private boolean selected;
    private class_2960 icon;
    private Runnable beforeRender;
    /**
     * Drives the danger outline and text colour; it defaults to never armed, and only confirm
     * replaces it.
     */
    private BooleanSupplier armed = () -> false;
    private final Anim anim = new Anim();

    public QpButton(int x, int y, int width, int height, class_2561 label,
                    class_4185.class_4241 onPress) {
        super(x, y, width, height, label, onPress, field_40754);
    }

    public QpButton style(Style style) { this.style = style; return this; }
    public QpButton icon(class_2960 icon) { this.icon = icon; return this; }
    public QpButton selected(boolean selected) { this.selected = selected; return this; }

    /** Two-click button: first press arms (shows {@code confirmText}); second fires. */
    public static QpButton confirm(int x, int y, int w, int h, class_2561 label, class_2561 confirmText,
                                   Runnable action) {
        // The arrays give the lambdas mutable shared state and a reference to the button before
        // construction ends; zero means not armed.
        long[] armedUntil = {0};
        QpButton[] self = new QpButton[1];
        self[0] = new QpButton(x, y, w, h, label, b -> {
            long now = System.currentTimeMillis();
            // A second press inside the window disarms, restores the label, then runs the action.
            if (now < armedUntil[0]) {
                armedUntil[0] = 0;
                self[0].method_25355(label);
                action.run();
            } else {
                // A press at time t arms the button until t + 3000 ms.
                armedUntil[0] = now + 3000;
                self[0].method_25355(confirmText);
            }
        });
        self[0].style = Style.DANGER;
        self[0].armed = () -> armedUntil[0] != 0;
        // Runs at the start of each render, so an expired arm reverts its label even without
        // another press.
        self[0].beforeRender = () -> {
            if (armedUntil[0] != 0 && System.currentTimeMillis() >= armedUntil[0]) {
                armedUntil[0] = 0;
                self[0].method_25355(label);
            }
        };
        return self[0];
    }

    public void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
        if (beforeRender != null) beforeRender.run();
        boolean hovered = method_49606();
        boolean pressed = hovered && field_22763 && Gfx.mouseDown();
        boolean danger = armed.getAsBoolean();

        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        boolean hot = hovered || method_25370();
        // Unselected tabs that are neither hovered nor focused draw no fill or outline, only their
        // label.
        boolean flat = style == Style.TAB && !selected && !hot;

        // The first matching case wins, so a disabled button keeps the dim fill even when pressed
        // or selected.
        int body = !field_22763 ? 0x60303236
                : pressed ? 0xa0303236
                : style == Style.TAB && selected ? 0xa0707479
                : hot ? 0xa05a5e64
                : 0x90484b50;
        if (!flat) {
            ctx.method_25294(x, y, x + w, y + h, body);
            Gfx.outline(ctx, x, y, w, h, danger ? Theme.DANGER : !hot && !selected ? 0xff7e8389 : 0xffc8cdd2);
        }
        if (style == Style.TAB && selected)
            ctx.method_25294(x + 1, y + 1, x + 3, y + h - 1, Theme.accent());

        int color = !field_22763 ? Theme.DISABLED
                : danger || (style == Style.DANGER && hovered) ? Theme.DANGER
                : selected ? Theme.accent()
                : hovered ? 0xffffffff : Theme.TEXT;
        String label = method_25369().getString();
        // Text is centred on an 8px line height and drops 1px while pressed, as do icons.
        int textY = y + (h - 8) / 2 + (pressed ? 1 : 0);
        if (icon != null && label.isEmpty()) {
            Gfx.icon(ctx, icon, x + (w - 16) / 2, y + (h - 16) / 2 + (pressed ? 1 : 0));
        } else if (icon != null) {
            Gfx.icon(ctx, icon, x + 4, y + (h - 16) / 2 + (pressed ? 1 : 0));
            // With an icon, the label starts 24px in and gets w - 28 px; tabs keep it
            // left-aligned, while other styles centre it in that space.
            int tx = x + 24;
            if (style == Style.TAB) {
                Ui.text(ctx, Ui.fit(label, w - 28), tx, textY, color);
            } else {
                label = Ui.fit(label, w - 28);
                Ui.text(ctx, label, tx + Math.max(0, (w - 28 - Ui.width(label)) / 2), textY, color);
            }
        } else {
            label = Ui.fit(label, w - 8);
            Ui.text(ctx, label, x + (w - Ui.width(label)) / 2, textY, color);
        }
    }
}
