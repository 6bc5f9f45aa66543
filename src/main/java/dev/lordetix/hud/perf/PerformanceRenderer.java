/*
 * Builds up to five coloured text lines (FPS, min/max FPS, frame time, memory, ping) into shared
 * static arrays and draws them as one compact card. The readings come from PerformanceStats and
 * the runtime. Both width and draw call refresh, which rebuilds the lines at most every 250 ms and
 * caches the widest line's pixel width. height only reads lineCount, so it reflects whatever the
 * last refresh produced.
 */
package dev.lordetix.hud.perf;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.gui.Theme;
import dev.lordetix.hud.HudState;

import java.util.Locale;

import net.minecraft.class_1074;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Performance HUD panel: FPS, min/max, frame time, memory and ping as lines
 * of one compact card, refreshed at most every 250 ms.
 */
public final class PerformanceRenderer {

    private static final int LINE_H = 10;
    private static final int PAD = 4;

    private static final String[] LINES = new String[5];
    private static final int[] COLORS = new int[5];
    private static int lineCount;
    private static int textWidth;
    private static long nextRefresh;

    private PerformanceRenderer() {
    }

    private static void refresh(class_327 font) {
        long now = System.currentTimeMillis();
        // The lineCount check forces a rebuild whenever no lines exist yet, even inside the 250 ms
        // window.
        if (now < nextRefresh && lineCount > 0) return;
        nextRefresh = now + 250L;

        Settings.PerformanceConfig perf = Config.settings().performance;
        Settings settings = Config.settings();
        int n = 0;
        class_310 mc = class_310.method_1551();

        int fps = mc.method_47599();
        // Current FPS is coloured against the configured thresholds; with good=60 and medium=30,
        // 75 fps is teal, 45 is amber and 20 is red.
        COLORS[n] = fps >= settings.fps.good ? 0xFF3FD0C2 : fps >= settings.fps.medium ? 0xFFD9A441 : 0xFFE06C6C;
        LINES[n++] = PerformanceStats.hasData()
                ? class_1074.method_4662("lordetix.perf.fps", fps, Math.round(PerformanceStats.avgFps()))
                : class_1074.method_4662("lordetix.perf.fps_wait", fps);

        if (PerformanceStats.hasData()) {
            COLORS[n] = Theme.TEXT;
            LINES[n++] = class_1074.method_4662("lordetix.perf.minmax",
                    Math.round(PerformanceStats.minFps()), Math.round(PerformanceStats.maxFps()), perf.window);

            if (perf.frameTime) {
                COLORS[n] = Theme.TEXT;
                LINES[n++] = class_1074.method_4662("lordetix.perf.frame",
                        String.format(Locale.ROOT, "%.1f", PerformanceStats.frameMs()));
            }
        }

        if (perf.memory) {
            Runtime rt = Runtime.getRuntime();
            // Shifting by 20 turns bytes into MiB, so 3 GiB in use shows as 3072.
            long used = (rt.totalMemory() - rt.freeMemory()) >> 20;
            long max = rt.maxMemory() >> 20;
            // Red once usage passes 90% of max, compared in integers: used 1900, max 2048 gives
            // 19000 > 18432, so red.
            COLORS[n] = used * 10 > max * 9 ? 0xFFE06C6C : Theme.TEXT;
            LINES[n++] = class_1074.method_4662("lordetix.perf.memory", used, max);
        }

        if (perf.ping) {
            int ms = HudState.pingMillis();
            // A ping of zero or less adds no line at all, so lineCount can shrink between
            // refreshes.
            if (ms > 0) {
                COLORS[n] = Theme.TEXT;
                LINES[n++] = class_1074.method_4662("lordetix.perf.ping", ms);
            }
        }

        lineCount = n;
        int w = 0;
        for (int i = 0; i < n; i++) w = Math.max(w, font.method_1727(LINES[i]));
        textWidth = w;
    }

    public static int width(class_327 font) {
        refresh(font);
        return textWidth + PAD * 2;
    }

    public static int height() {
        // At least one line of height is reserved even when lineCount is 0: 1*10+8-2 = 16 px,
        // while three lines give 36 px.
        return Math.max(1, lineCount) * LINE_H + PAD * 2 - 2;
    }

    public static void draw(class_332 ctx, class_327 font, float opacity) {
        refresh(font);
        // Opacity affects only the background; at 0.5 the alpha byte is 128.
        int alpha = Math.round(opacity * 255);
        int w = textWidth + PAD * 2;
        int h = height();
        if (alpha > 0) {
            ctx.method_25294(0, 0, w, h, (alpha << 24) | 0x101215);
            ctx.method_25294(0, 0, 1, h, Theme.accent());
        }
        for (int i = 0; i < lineCount; i++) {
            // Text alpha is forced to 0xFF, so lines stay fully opaque even when the background is
            // faded out.
            ctx.method_51433(font, LINES[i], PAD, PAD + i * LINE_H, 0xFF000000 | (COLORS[i] & 0xFFFFFF), true);
        }
    }
}
