/*
 * Draws the list from Notify.active as a stack in one screen corner, taking items from the end of
 * the list first. Each item fades and slides in over 150 ms after its start time and fades out
 * over the 400 ms before its end time. Each item's position follows from the previous one, 19 px
 * further from the corner.
 */
package dev.lordetix.hud.extra;

import dev.lordetix.data.Config;
import dev.lordetix.feature.Notify;
import dev.lordetix.gui.Gfx;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Toast stack drawn in the configured corner of the screen: each toast fades and slides in, then
 * fades out, with a stripe in its color on the left edge.
 */
public final class NotifyRenderer {

    private NotifyRenderer() {}

    public static void draw(class_332 ctx) {
        List<Notify.Toast> toasts = Notify.active();
        if (toasts.isEmpty()) return;
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        int sw = mc.method_22683().method_4486(), sh = mc.method_22683().method_4502();
        int corner = Config.settings().notify.corner; // 0 TR, 1 BR, 2 TL, 3 BL
        boolean right = corner == 0 || corner == 1;
        boolean bottom = corner == 1 || corner == 3;
        long now = System.currentTimeMillis();
        // First item sits 30 px from the top, or its top edge 48 px above the bottom.
        int y = bottom ? sh - 48 : 30;
        for (int i = toasts.size() - 1; i >= 0; i--) {
            Notify.Toast t = toasts.get(i);
            String text = font.method_27523(t.text(), 200);
            int w = font.method_1727(text) + 14, h = 16;
            // Example 75 ms after start: in = 0.5 and slide = 10 px, so the item sits 10 px
            // further toward its screen edge.
            float in = Math.min(1f, (now - t.start()) / 150f);
            float out = Math.min(1f, Math.max(0f, (t.until() - now) / 400f));
            float a = Math.min(in, out);
            int slide = Math.round((1f - in) * 20);
            int x = right ? sw - w - 4 + slide : 4 - slide;
            // The background's top byte scales with the fade, from 0 up to 0xC0.
            int bg = Math.round(0xC0 * a) << 24;
            ctx.method_25294(x, y, x + w, y + h, bg);
            Gfx.outline(ctx, x, y, w, h, Math.round(0xFF * a) << 24);
            ctx.method_25294(x + 1, y + 1, x + 3, y + h - 1, (Math.round(0xFF * a) << 24) | (t.color() & 0xffffff));
            // Text alpha never drops below 8.
            int ta = Math.max(8, Math.round(0xFF * a));
            ctx.method_51433(font, text, x + 8, y + 4, (ta << 24) | 0xe6e8ea, true);
            y += bottom ? -(h + 3) : h + 3;
        }
    }
}
