/*
 * Draws bar charts of recent FPS and, when perfgraph.memory is on, of memory use. Each call
 * refills the two static arrays from PerformanceStats.history and draws the last perfgraph.seconds
 * samples, oldest on the left, one 2 px bar per sample. width and height must match draw, since
 * the layout below uses the same sizes.
 */
package dev.lordetix.hud.extra;

import dev.lordetix.feature.Mods;
import dev.lordetix.gui.Theme;
import dev.lordetix.hud.perf.PerformanceStats;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * FPS/memory graphs from the {@link PerformanceStats} history. Scrolling bar charts: fps bars are
 * colored by value, memory draws usage against the heap max. {@link #draw} renders width/height at 0,0.
 */
public final class PerfGraphRenderer {

    private static final int[] FPS = new int[60], MEM = new int[60];
    private static final int GRAPH_H = 24, MEM_H = 14;

    private PerfGraphRenderer() {}

    /**
     * Two px per sample plus margins, for example 60 seconds gives 128 px.
     */
    public static int width() { return Mods.getInt("perfgraph.seconds") * 2 + 8; }

    /**
     * 40 px without the memory part, 66 px with it.
     */
    public static int height() { return 12 + GRAPH_H + (Mods.on("perfgraph.memory") ? 12 + MEM_H : 0) + 4; }

    public static void draw(class_332 ctx, class_327 font, float opacity) {
        int w = width(), h = height();
        int bg = Math.round(opacity * 255);
        if (bg > 0) ctx.method_25294(0, 0, w, h, (bg << 24) | 0x101215);
        ctx.method_25294(0, 0, 1, h, Theme.accent());

        // The returned count marks how many array slots hold samples; only the last seconds of
        // them are drawn.
        int total = PerformanceStats.history(FPS, MEM);
        int seconds = Math.min(total, Mods.getInt("perfgraph.seconds"));
        int start = total - seconds;
        // The FPS scale never goes below 30, so low readings don't fill the whole graph.
        int maxFps = 30, maxMem = 1;
        for (int i = start; i < total; i++) {
            maxFps = Math.max(maxFps, FPS[i]);
            maxMem = Math.max(maxMem, MEM[i]);
        }

        // fps section
        int last = total > 0 ? FPS[total - 1] : 0;
        ctx.method_51433(font, "FPS " + last + "  max " + maxFps, 4, 2, Theme.TEXT, true);
        int gy = 12;
        ctx.method_25294(4, gy, w - 4, gy + GRAPH_H, 0x40000000);
        for (int i = 0; i < seconds; i++) {
            int v = FPS[start + i];
            // Example v = 45 with maxFps 90: 45*24/90 = 12 px, with a 1 px minimum.
            int bh = Math.max(1, v * GRAPH_H / maxFps);
            int color = v >= 60 ? 0xff3fd0c2 : v >= 30 ? 0xffd9a441 : 0xffe06c6c;
            int bx = 4 + i * 2;
            ctx.method_25294(bx, gy + GRAPH_H - bh, bx + 2, gy + GRAPH_H, color);
        }

        if (Mods.on("perfgraph.memory")) {
            // Bytes shifted by 20 give MiB, the scale for memory bars.
            long max = Runtime.getRuntime().maxMemory() >> 20;
            int my = gy + GRAPH_H + 2;
            int lastMem = total > 0 ? MEM[total - 1] : 0;
            ctx.method_51433(font, "RAM " + lastMem + " / " + max + " MB", 4, my, Theme.TEXT, true);
            int mgy = my + 10;
            ctx.method_25294(4, mgy, w - 4, mgy + MEM_H, 0x40000000);
            for (int i = 0; i < seconds; i++) {
                int v = MEM[start + i];
                // The long multiply keeps the product from overflowing, and Math.max(1, max)
                // avoids dividing by zero.
                int bh = (int) Math.max(1, (long) v * MEM_H / Math.max(1, max));
                int bx = 4 + i * 2;
                ctx.method_25294(bx, mgy + MEM_H - bh, bx + 2, mgy + MEM_H, 0xff8f5fe0);
            }
        }
    }
}
