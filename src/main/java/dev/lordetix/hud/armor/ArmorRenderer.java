/*
 * Draws a box of the four worn armor pieces as a row or a column, with optional labels, durability
 * bars and durability text. mode, cellWidth and textWidth turn the config into a text mode and
 * cell sizes. width and height use those sizes to report the box, and draw uses the same sizes to
 * place each cell, so the three stay in step. Text strings are cached per slot in static arrays
 * and rebuilt only when that slot's damage, max or mode changes.
 */
package dev.lordetix.hud.armor;

import dev.lordetix.data.Settings;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Theme;

import net.minecraft.class_1074;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_746;

/**
 * Armor HUD widget. Two layouts (horizontal row / vertical column of the four worn pieces) and three
 * value-text modes (none, "%" durability, "x/max" durability).
 */
public final class ArmorRenderer {

    /**
     * Order matches LABEL and the cache index used by text, so index i is head, chest, legs, feet.
     */
    private static final class_1304[] SLOTS = {
        class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };
    private static final String[] LABEL = {
        "lordetix.armor.label.head",
        "lordetix.armor.label.chest",
        "lordetix.armor.label.legs",
        "lordetix.armor.label.feet"
    };

    private static final int CELL_H = 22;   // item + breathing room
    private static final int GAP = 2;
    private static final int PAD = 3;
    private static final int TEXT_VALUE_W = 44;  // wide enough for "x/max"
    private static final int TEXT_PERCENT_W = 26;

    // text cache — item damage changes slowly, re-formatting "37%" per frame is wasted work
    private static final int[] LAST_DAMAGE = new int[4];
    private static final int[] LAST_MAX = new int[4];
    private static final int[] LAST_MODE = new int[4];
    private static final String[] TEXT = new String[4];

    private ArmorRenderer() {}

    /**
     * Returns 0 for no text, 1 for percent or 2 for "x/max"; a horizontal config asking for 2 is
     * drawn as 1.
     */
    private static int mode(Settings.ArmorConfig c) {
        return c.vertical ? c.text : Math.min(c.text, 1); // horizontal has no room for the "x/max" form
    }

    /**
     * Horizontal cells widen from 22 to 26 only when text is shown, to fit the centered percent
     * under each piece.
     */
    private static int cellWidth(Settings.ArmorConfig c) {
        return mode(c) > 0 && !c.vertical ? TEXT_PERCENT_W : CELL_H;
    }

    private static int textWidth(Settings.ArmorConfig c) {
        int m = mode(c);
        return m == 0 ? 0 : m == 2 ? TEXT_VALUE_W : TEXT_PERCENT_W;
    }

    /**
     * Example vertical in mode 2: 3+22+3+3+44 = 75; horizontal in mode 1: 3+26*4+2*3+3 = 116.
     */
    public static int width(Settings.ArmorConfig c) {
        if (c.vertical) {
            int text = textWidth(c);
            return PAD + CELL_H + PAD + (text > 0 ? PAD + text : 0);
        }
        return PAD + cellWidth(c) * 4 + GAP * 3 + PAD;
    }

    /**
     * A horizontal row adds 10 px under the cells for the text line, for example 3+22+10+3 = 38; a
     * column is 3+88+6+3 = 100.
     */
    public static int height(Settings.ArmorConfig c) {
        if (c.vertical) return PAD + CELL_H * 4 + GAP * 3 + PAD;
        return PAD + CELL_H + (mode(c) > 0 ? 10 : 0) + PAD;
    }

    /** Healthy share left, 0..100, or -1 when the item has no durability. */
    private static int percent(class_1799 st) {
        // Example max 363, damage 100: (263*100)/363 = 72 by integer division; the clamp keeps
        // over-damaged or odd values inside 0..100.
        int max = st.method_7936();
        return st.method_7963() && max > 0 ? Math.max(0, Math.min(100, (max - st.method_7919()) * 100 / max)) : -1;
    }

    private static int colorFor(int pct) {
        // Three bands: 60 and up, 30 to 59, below 30.
        return pct >= 60 ? 0xff3fd0c2 : pct >= 30 ? 0xffd9a441 : 0xffe06c6c;
    }

    /**
     * Callers reach this only after percent returned 0 or more, so the percent form never shows
     * -1.
     */
    private static String text(int slot, class_1799 st, int mode) {
        int damage = st.method_7919(), max = st.method_7936();
        if (LAST_DAMAGE[slot] != damage || LAST_MAX[slot] != max || LAST_MODE[slot] != mode || TEXT[slot] == null) {
            LAST_DAMAGE[slot] = damage;
            LAST_MAX[slot] = max;
            LAST_MODE[slot] = mode;
            TEXT[slot] = mode == 2 ? (max - damage) + "/" + max : percent(st) + "%";
        }
        return TEXT[slot];
    }

    public static void draw(class_332 ctx, class_327 font, Settings s, float opacity) {
        class_746 p = class_310.method_1551().field_1724;
        if (p == null) return;
        Settings.ArmorConfig c = s.armor;

        // Opacity 0..1 becomes the top byte of the background color, for example 0.5 gives 128.
        int alpha = Math.round(opacity * 255);
        int w = width(c), h = height(c);
        if (c.background && alpha > 0) {
            ctx.method_25294(0, 0, w, h, (alpha << 24) | 0x101215);
            ctx.method_25294(0, 0, w, 1, Theme.accent());
        }

        int mode = mode(c);
        int cellW = c.vertical ? CELL_H : cellWidth(c);
        for (int i = 0; i < 4; i++) {
            var st = p.method_6118(SLOTS[i]);
            int x = c.vertical ? PAD : PAD + i * (cellW + GAP);
            int y = c.vertical ? PAD + i * (CELL_H + GAP) : PAD;
            int slotW = c.vertical ? CELL_H : cellW;
            if (c.background) {
                // Empty slots get a darker fill and a fainter outline than occupied ones.
                ctx.method_25294(x, y, x + slotW, y + CELL_H, 0xff000000 | (st.method_7960() ? 0x15181c : 0x23272e));
                Gfx.outline(ctx, x, y, slotW, CELL_H, st.method_7960() ? 0x20FFFFFF : 0x50FFFFFF);
            }
            if (c.labels) {
                ctx.method_51433(font, class_1074.method_4662(LABEL[i]), x + 2, y + 1, st.method_7960() ? 0x60FFFFFF : 0xb0FFFFFF, false);
            }
            // Empty slots keep only their frame and label; items without durability stop after the
            // icon.
            if (st.method_7960()) continue;
            // Centers the 16 px item icon, for example (26-16)/2 = 5 in a widened horizontal cell.
            int ix = x + (slotW - 16) / 2;
            ctx.method_51427(st, ix, y + 2);
            int pct = percent(st);
            if (pct < 0) continue;
            // Forces full alpha on the band color so the bar and text ignore the widget opacity.
            int color = 0xff000000 | (colorFor(pct) & 0xffffff);
            if (c.bars) {
                // For a 22 px slot the bar spans 16 px; at 72% the filled part is 16*72/100 = 11
                // px, and never less than 1 px.
                int bx = x + 3, bw = slotW - 6, by = y + CELL_H - 3;
                ctx.method_25294(bx, by, bx + bw, by + 2, 0xff000000);
                ctx.method_25294(bx, by, bx + Math.max(1, bw * pct / 100), by + 1, color);
            }
            if (mode != 0) {
                String t = text(i, st, mode);
                if (c.vertical) {
                    // to the right of the slot, vertically centered on it
                    ctx.method_51433(font, t, x + slotW + GAP + 1, y + 7, color, true);
                } else {
                    // Centers the text under its cell, inside the 10 px strip that height adds.
                    ctx.method_51433(font, t, x + (slotW - font.method_1727(t)) / 2, y + CELL_H + 1, color, true);
                }
            }
        }
    }
}
