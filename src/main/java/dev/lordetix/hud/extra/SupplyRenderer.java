/*
 * Stacks one 18 px row for each enabled supply toggle, always in the order food, arrows, torches,
 * blocks, and each row shows an icon and the matching counter from Supplies. A count at or below
 * the "supplies.low" setting is drawn in a warning colour instead of Theme.TEXT. draw threads y
 * through row(), which returns the top of the next row. rows() counts the same toggles, so width()
 * and height() agree with what draw produces.
 */
package dev.lordetix.hud.extra;

import dev.lordetix.feature.Mods;
import dev.lordetix.feature.Supplies;
import dev.lordetix.gui.Theme;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Renders {@link Supplies} as a vertical stack of mini cells (icon + count). */
public final class SupplyRenderer {
    private SupplyRenderer() {
    }

    private static final int ROW = 18;
    public static final int WIDTH = 48;

    /**
     * This must check the same four keys as draw, otherwise the reported box size stops matching
     * the drawn rows.
     */
    private static int rows() {
        int n = 0;
        if (Mods.on("supplies.food")) n++;
        if (Mods.on("supplies.arrows")) n++;
        if (Mods.on("supplies.torches")) n++;
        if (Mods.on("supplies.blocks")) n++;
        return n;
    }

    public static int width() {
        // With every toggle off the width is 0, while height() still returns 2.
        return rows() == 0 ? 0 : WIDTH;
    }

    public static int height() {
        // For example, three enabled toggles give 3 * 18 + 2 = 56.
        return rows() * ROW + 2;
    }

    private static int row(class_332 ctx, class_327 tr, int y, class_1799 icon, int count, int low, int bg) {
        if (bg > 0) {
            // The background uses opacity alone, with no per-row fade.
            ctx.method_25294(0, y, WIDTH, y + ROW - 1, (bg << 24) | 0x101215);
        }
        ctx.method_51427(icon, 1, y);
        // The comparison is inclusive, so with low = 16 a count of exactly 16 already warns.
        boolean warn = count <= low;
        ctx.method_51433(tr, String.valueOf(count), 20, y + 5, warn ? 0xFFE06C6C : Theme.TEXT, true);
        return y + ROW;
    }

    public static void draw(class_332 ctx, class_327 tr, float opacity) {
        int bg = Math.round(opacity * 255);
        int low = Mods.getInt("supplies.low");
        int y = 1;
        // The left accent strip spans the full height(), which recounts the enabled rows.
        ctx.method_25294(0, 0, 1, height(), Theme.accent());

        if (Mods.on("supplies.food")) {
            y = row(ctx, tr, y, new class_1799(class_1802.field_8176), Supplies.food, low, bg);
        }
        if (Mods.on("supplies.arrows")) {
            y = row(ctx, tr, y, new class_1799(class_1802.field_8107), Supplies.arrows, low, bg);
        }
        if (Mods.on("supplies.torches")) {
            y = row(ctx, tr, y, new class_1799(class_1802.field_8810), Supplies.torches, low, bg);
        }
        if (Mods.on("supplies.blocks")) {
            // The returned y is dropped here because no row follows.
            row(ctx, tr, y, new class_1799(class_1802.field_20412), Supplies.blocks, low, bg);
        }
    }
}
