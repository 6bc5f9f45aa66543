/*
 * Builds one text row per active status effect on the local player and draws the rows as a list of
 * fixed width. rows is rebuilt on each call, so count, height and draw each read the effects
 * again. When the list is empty and the HUD editor is open, two sample rows appear so the widget
 * can be placed.
 */
package dev.lordetix.hud.extra;

import dev.lordetix.feature.Mods;
import dev.lordetix.gui.HudEditorScreen;
import dev.lordetix.gui.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1293;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Active-effects HUD widget: one "Name LEVEL  m:ss" row per active status effect. A row blinks in
 * its last ten seconds. {@link #height} grows with the row count.
 */
public final class EffectsRenderer {

    private static final int ROW = 11;
    public static final int WIDTH = 120;
    /**
     * Indexed by level; entries 0 and 1 are empty, so a level 1 effect gets no suffix.
     */
    private static final String[] ROMAN = {"", "", " II", " III", " IV", " V", " VI", " VII", " VIII", " IX", " X"};

    private record Row(String text, int color, boolean blink) {}

    private EffectsRenderer() {}

    private static List<Row> rows() {
        List<Row> out = new ArrayList<>();
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return out;
        boolean ambient = Mods.on("effects.ambient"), roman = Mods.on("effects.roman");
        for (class_1293 e : mc.field_1724.method_6026()) {
            if (!ambient && e.method_5591()) continue; // ambient effects hidden unless enabled
            int level = e.method_5578() + 1;
            // Levels past the table fall back to numbers, for example level 12 gives " 12".
            String lvl = roman && level < ROMAN.length ? ROMAN[level]
                    : level > 1 ? " " + level : "";
            String name = e.method_5579().comp_349().method_5560().getString() + lvl;
            String time;
            boolean blink = false;
            if (e.method_48559()) time = "∞";
            else {
                // Duration in ticks at 20 per second; 1845 ticks gives 92 s, shown as "1:32", and
                // 10 s or less turns on blinking.
                int secs = e.method_5584() / 20;
                time = (secs / 60) + ":" + String.format(Locale.ROOT, "%02d", secs % 60);
                blink = secs <= 10;
            }
            // The effect's own color, forced to full alpha.
            int color = 0xff000000 | e.method_5579().comp_349().method_5556();
            out.add(new Row(name + "  " + time, color, blink));
        }
        if (out.isEmpty() && mc.field_1755 instanceof HudEditorScreen) {
            // placeholder rows so the widget is visible in the HUD editor
            out.add(new Row("Speed II  1:30", 0xff7cafc6, false));
            out.add(new Row("Night Vision  3:00", 0xffc2ff66, false));
        }
        return out;
    }

    public static int count() { return rows().size(); }
    public static int width() { return WIDTH; }
    /**
     * Keeps one row of height even with no effects: 0 rows gives 13 px.
     */
    public static int height() { return Math.max(1, count()) * ROW + 2; }

    public static void draw(class_332 ctx, class_327 font, float opacity) {
        List<Row> rows = rows();
        int bg = Math.round(opacity * 255);
        // The background and accent stripe are drawn only when there is at least one row.
        if (bg > 0 && !rows.isEmpty()) {
            ctx.method_25294(0, 0, WIDTH, rows.size() * ROW + 2, (bg << 24) | 0x101215);
            ctx.method_25294(0, 0, 1, rows.size() * ROW + 2, Theme.accent());
        }
        // Changes every 400 ms, so blinking rows are hidden for 400 ms, then shown for 400 ms.
        boolean off = System.currentTimeMillis() / 400 % 2 == 0;
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            if (r.blink() && off) continue;
            ctx.method_51433(font, font.method_27523(r.text(), WIDTH - 6), 4, 2 + i * ROW, r.color(), true);
        }
    }
}
