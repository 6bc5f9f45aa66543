/*
 * Lists the labels of enabled HUD elements as a right-aligned stack, drawing each row only as wide
 * as its text. names builds the list again on each call, and width, height and draw all read it.
 */
package dev.lordetix.hud.extra;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.feature.Mods;
import dev.lordetix.gui.Theme;
import dev.lordetix.hud.HudElementType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1074;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * ArrayList-style widget: enabled features, flush-right, longest label first so the rows stairstep.
 *
 * Only FEATURE-kind elements are listed unless {@code modulelist.hud} is on, which adds the other
 * HUD widgets too.
 */
public final class ModuleListRenderer {

    private static final int ROW = 10;

    private ModuleListRenderer() {}

    private static List<String> names() {
        var out = new ArrayList<String>();
        Settings s = Config.settings();
        boolean hud = Mods.on("modulelist.hud");
        for (HudElementType t : HudElementType.WIDGETS) {
            // Skips this list itself, elements that are always on, and disabled ones.
            if (t == HudElementType.MODULELIST || Mods.alwaysOn(t) || !s.element(t).enabled) continue;
            if (hud || t.kind == HudElementType.Kind.FEATURE) out.add(class_1074.method_4662(t.labelKey()));
        }
        // Sorted by character count, longest first, not by pixel width.
        out.sort((a, b) -> b.length() - a.length());
        return out;
    }

    public static int width(class_327 font) {
        // At least 40 px, otherwise the widest label plus 8.
        int w = 40;
        for (String n : names()) w = Math.max(w, font.method_1727(n) + 8);
        return w;
    }

    public static int height() { return Math.max(1, names().size()) * ROW + 2; }

    public static void draw(class_332 ctx, class_327 font, float opacity) {
        List<String> names = names();
        int w = width(font);
        int bg = Math.round(opacity * 255);
        boolean accent = Mods.on("modulelist.accent");
        for (int i = 0; i < names.size(); i++) {
            String n = names.get(i);
            int nw = font.method_1727(n) + 6;
            int y = 1 + i * ROW;
            // Each row's background starts nw px from the right edge, and the accent column fills
            // the last pixel of every row.
            if (bg > 0) ctx.method_25294(w - nw, y, w, y + ROW, (bg << 24) | 0x101215);
            ctx.method_25294(w - 1, y, w, y + ROW, Theme.accent());
            ctx.method_51433(font, n, w - nw + 2, y + 1, accent ? Theme.accent() : Theme.TEXT, true);
        }
    }
}
