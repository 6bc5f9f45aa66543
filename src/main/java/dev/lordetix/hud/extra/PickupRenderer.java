/*
 * Draws up to "pickups.lines" rows of 17 px inside a fixed 124 px wide box, taking each row's item
 * and signed delta from PickupFeed.entries() in list order. When the feed is empty and the open
 * screen is a HudEditorScreen, three fixed sample rows are drawn instead. Real rows fade out over
 * the last 800 ms before their until() time. width() and height() report the box size to the
 * caller, and height follows the configured line count rather than how many rows are actually
 * drawn.
 */
package dev.lordetix.hud.extra;

import dev.lordetix.feature.Mods;
import dev.lordetix.feature.PickupFeed;
import dev.lordetix.gui.HudEditorScreen;
import dev.lordetix.gui.Theme;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Renders the {@link PickupFeed} as rows: item icon, signed count and the item's name. */
public final class PickupRenderer {
    private PickupRenderer() {
    }

    private static final int ROW = 17;
    public static final int WIDTH = 124;

    public static int width() {
        return WIDTH;
    }

    public static int height() {
        // Sized for the configured count even when fewer rows show, e.g. 5 lines give 5 * 17 + 2 =
        // 87.
        return Mods.getInt("pickups.lines") * ROW + 2;
    }

    public static void draw(class_332 ctx, class_327 tr, float opacity) {
        long now = System.currentTimeMillis();
        List<PickupFeed.Entry> entries = PickupFeed.entries();
        boolean demo = entries.isEmpty() && class_310.method_1551().field_1755 instanceof HudEditorScreen;
        int lines = Mods.getInt("pickups.lines");
        // Opacity 0..1 maps to a background alpha of 0..255, and 0 skips the background entirely.
        int bg = Math.round(opacity * 255);

        for (int i = 0; i < lines; i++) {
            class_1792 item;
            int delta;
            float fade = 1f;
            if (demo) {
                // Sample mode stops after three rows even if more lines are configured, and the
                // return ends the whole draw.
                if (i >= 3) {
                    return;
                }
                item = i == 0 ? class_1802.field_8477 : i == 1 ? class_1802.field_20412 : class_1802.field_8107;
                // The sample deltas are +2, +12 and -3, so both text colours appear.
                delta = i == 2 ? -3 : i == 0 ? 2 : 12;
            } else {
                // A feed shorter than the line count just leaves the rest of the box empty.
                if (i >= entries.size()) {
                    return;
                }
                PickupFeed.Entry e = entries.get(i);
                item = e.item();
                delta = e.delta();
                long left = e.until() - now;
                // The fade is linear over the final 800 ms: 400 ms left gives 0.5, and 40 ms or
                // less, including an expired entry, is held at 0.05.
                fade = left < 800 ? Math.max(0.05f, left / 800f) : 1f;
            }

            // Each row is 16 px tall (y to y + ROW - 1), which leaves a 1 px gap below it.
            int y = 1 + i * ROW;
            int alpha = Math.max(8, Math.round(255 * fade));
            if (bg > 0) {
                // The background alpha combines opacity and fade, e.g. bg 128 at fade 0.5 gives
                // 64.
                ctx.method_25294(0, y, WIDTH, y + ROW - 1, (Math.round(bg * fade) << 24) | 0x101215);
            }
            // accent strip on the left edge
            ctx.method_25294(0, y, 1, y + ROW - 1, (alpha << 24) | Theme.accentRgb());
            ctx.method_51427(new class_1799(item), 2, y);

            // Only positive deltas get an explicit "+", since negatives already print their own
            // "-".
            String sign = delta > 0 ? "+" : "";
            // The name is passed to tr.method_27523 with a width of WIDTH - 44 = 80.
            String text = sign + delta + " " + tr.method_27523(item.method_63680().getString(), WIDTH - 44);
            // A zero delta takes the same colour as a negative one.
            int rgb = delta > 0 ? 0x7FE0A0 : 0xE06C6C;
            ctx.method_51433(tr, text, 22, y + 4, (alpha << 24) | rgb, true);
        }
    }
}
