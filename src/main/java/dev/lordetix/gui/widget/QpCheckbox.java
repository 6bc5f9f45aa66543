/*
 * Draws a 16px-high toggle row: a 12px square with an accent-filled centre when checked, and a
 * fitted label to its right. Each press flips the state and passes the new value to the listener.
 * The state lives in a separate object that the press callback also holds.
 */
package dev.lordetix.gui.widget;

import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Toggle row: square indicator + label. Whole rect is clickable.
 */
public final class QpCheckbox extends class_4185 {

    private final State state;

    // Shared with the press callback, which is created before this instance can be referenced.
    private static final class State {
        boolean checked;
        java.util.function.Consumer<Boolean> listener;
    }

    private QpCheckbox(int x, int y, int width, class_2561 label, State state) {
        super(x, y, width, 16, label, b -> {
            // Flips before notifying, so the listener gets the new value; a row that starts false
            // reports true on its first press.
            state.checked = !state.checked;
            state.listener.accept(state.checked);
        }, field_40754);
        this.state = state;
    }

    public static QpCheckbox create(int x, int y, int width, class_2561 label, boolean checked,
                                    Consumer<Boolean> onChange) {
        var state = new State();
        state.checked = checked;
        state.listener = onChange;
        return new QpCheckbox(x, y, width, label, state);
    }

    public boolean isChecked() { return state.checked; }

    public void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Hover only counts while field_22763 is set, so a greyed-out row shows no hover
        // highlight.
        boolean hovered = method_49606() && field_22763;
        // The square sits 2px down to centre 12px in the 16px row; the label starts 17px in and
        // gets the width minus 20 px.
        int bx = method_46426(), by = method_46427() + 2;
        ctx.method_25294(bx, by, bx + 12, by + 12, hovered ? 0xa05a5e64 : 0x70202226);
        Gfx.outline(ctx, bx, by, 12, 12, hovered ? 0xffc8cdd2 : 0xff7e8389);
        if (state.checked)
            ctx.method_25294(bx + 3, by + 3, bx + 9, by + 9, field_22763 ? Theme.accent() : Theme.DISABLED);
        Ui.text(ctx, Ui.fit(method_25369().getString(), method_25368() - 20),
                method_46426() + 17, method_46427() + 4,
                !field_22763 ? Theme.DISABLED : hovered ? 0xffffffff : Theme.TEXT);
    }
}
