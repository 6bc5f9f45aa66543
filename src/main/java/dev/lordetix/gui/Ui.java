package dev.lordetix.gui;

import java.util.List;

import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/** Little text helpers so the page code stays short. */
public final class Ui {
    private Ui() {}

    public static class_327 font() {
        return class_310.method_1551().field_1772;
    }

    public static String t(String key, Object... args) {
        return class_1074.method_4662(key, args);
    }

    public static int width(String s) {
        return font().method_1727(s);
    }

    public static void text(class_332 ctx, String s, int x, int y, int color) {
        ctx.method_51433(font(), s, x, y, color, true);
    }

    public static void textRight(class_332 ctx, String s, int xRight, int y, int color) {
        ctx.method_51433(font(), s, xRight - width(s), y, color, true);
    }

    public static void textCenter(class_332 ctx, String s, int cx, int y, int color) {
        // Integer halving rounds down, so a 7 px string starts 3 px left of cx.
        ctx.method_51433(font(), s, cx - width(s) / 2, y, color, true);
    }

    /** Draws text scaled around its top-left corner. */
    public static void textScaled(class_332 ctx, String s, int x, int y, float scale, int color) {
        // Push and pop must stay paired, or the scale leaks into everything drawn afterwards.
        ctx.method_51448().pushMatrix();
        // Translating before scaling makes the scale pivot on (x, y). That is why the text is
        // drawn at 0,0.
        ctx.method_51448().translate(x, y);
        ctx.method_51448().scale(scale, scale);
        ctx.method_51433(font(), s, 0, 0, color, true);
        ctx.method_51448().popMatrix();
    }

    /** Trims with a trailing "..." so the text fits the width. */
    public static String fit(String s, int maxWidth) {
        if (s == null) return "";
        if (maxWidth <= 0) return "";
        if (width(s) <= maxWidth) return s;
        String ellipsis = "...";
        int avail = maxWidth - width(ellipsis);
        // Returns "" when not even the ellipsis fits, rather than overflowing.
        if (avail <= 0) return "";
        return font().method_27523(s, avail) + ellipsis;
    }

    /**
     * Word-wrap into at most {@code maxLines} lines, 10 px apart.
     *
     * @return the number of rows actually drawn.
     */
    public static int wrap(class_332 ctx, String s, int x, int y, int maxWidth, int color, int maxLines) {
        List<class_5481> lines = font().method_1728(class_2561.method_43470(s), maxWidth);
        // Lines past maxLines are dropped without any marker, and a maxLines of 0 draws nothing.
        int n = Math.min(lines.size(), maxLines);
        for (int i = 0; i < n; i++) {
            // Rows are a fixed 10 px apart, whatever the font's line height.
            ctx.method_51430(font(), lines.get(i), x, y + i * 10, color, true);
        }
        return n;
    }

    /** A faint one-pixel rule between sections. */
    public static void separator(class_332 ctx, int x, int y, int w) {
        // The fill covers only the row y+1, leaving row y blank; alpha 0x30 is about 19% white.
        ctx.method_25294(x, y + 1, x + w, y + 2, 0x30FFFFFF);
    }
}
