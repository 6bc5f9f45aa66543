package dev.lordetix.feature;

import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.perf.PerformanceStats;

import net.minecraft.class_1074;
import net.minecraft.class_310;

/**
 * Warns when the game is running badly — a sustained low framerate or heap pressure.
 * <p>
 * Warnings fire at most once a minute (and only while watching the world, unpaused), since a
 * warning that repeats is noise rather than a warning.
 */
public final class PerfWarn {
    private PerfWarn() {
    }

    private static final int[] FPS = new int[60];
    private static final int[] MEM = new int[60];
    private static int ticks;
    /** When each warning last fired. */
    private static long lastFpsWarn;
    private static long lastMemWarn;

    public static void tick(class_310 mc) {
        if (!Mods.enabled(HudElementType.PERFWARN) || mc.field_1687 == null) return;
        // The tick counter advances only while enabled and in a world.
        if (++ticks % 20 != 0) return;
        // While paused, the check is skipped and the warning timers are left untouched.
        if (mc.method_1493()) return;

        long now = System.currentTimeMillis();
        int n = PerformanceStats.history(FPS, MEM);

        // At least ten samples are needed. The timers start at 0, so the first qualifying check
        // can warn straight away.
        if (n >= 10 && now - lastFpsWarn > 60_000) {
            int sum = 0;
            for (int i = n - 10; i < n; i++) sum += FPS[i];
            int avg = sum / 10;
            int floor = Mods.getInt("perfwarn.fps");
            // avg > 0 keeps an all-zero history from reading as a low framerate.
            if (avg > 0 && avg < floor) {
                lastFpsWarn = now;
                Notify.post(Notify.Category.PERFORMANCE,
                        class_1074.method_4662("lordetix.notify.low_fps", avg), 0xE0A84F);
            }
        }

        if (Mods.on("perfwarn.memory") && now - lastMemWarn > 60_000) {
            Runtime rt = Runtime.getRuntime();
            long used = rt.totalMemory() - rt.freeMemory();
            // The threshold is 90% of max heap. Shifting by 20 gives mebibytes, for example 3,800
            // of 4,096.
            if (used > rt.maxMemory() * 0.9) {
                lastMemWarn = now;
                Notify.post(Notify.Category.PERFORMANCE,
                        class_1074.method_4662("lordetix.notify.high_memory",
                                used >> 20, rt.maxMemory() >> 20), 0xE06C6C);
            }
        }
    }
}
