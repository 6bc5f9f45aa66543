package dev.lordetix.hud.perf;

import dev.lordetix.data.Config;
import dev.lordetix.feature.Mods;

import java.util.ArrayDeque;

/**
 * Frame timing ring buffers with one bucket per second, plus a list of recent
 * frame stalls (at or above the configured threshold) recorded as spikes.
 */
public final class PerformanceStats {

    private static final int MAX_WINDOW = 60;
    private static final int[] COUNT = new int[MAX_WINDOW];
    private static final long[] SLOWEST = new long[MAX_WINDOW];
    private static final long[] FASTEST = new long[MAX_WINDOW];
    private static final int[] MEMORY = new int[MAX_WINDOW];
    /**
     * head is the next slot to write; filled counts closed buckets, up to MAX_WINDOW.
     */
    private static int head, filled;

    private static long bucketStart, lastFrame;
    private static int count;
    private static long slowest;
    /**
     * Long.MAX_VALUE means no frame has been sampled in the current bucket.
     */
    private static long fastest = Long.MAX_VALUE;

    private static double avgFps, minFps, maxFps, frameMs;

    /** Significant frame stalls as {timeMs (nanoTime clock), frameMs}, newest last. */
    private static final ArrayDeque<long[]> SPIKES = new ArrayDeque<>();

    private PerformanceStats() {
    }

    public static boolean hasData() {
        return filled > 0 && avgFps > 0;
    }

    public static double avgFps() {
        return avgFps;
    }

    public static double minFps() {
        return minFps;
    }

    public static double maxFps() {
        return maxFps;
    }

    public static double frameMs() {
        return frameMs;
    }

    /** Feed one rendered frame; clears all stats when not needed. */
    public static void frame(boolean needed) {
        long now = System.nanoTime();
        if (!needed) {
            reset();
            return;
        }
        // A lastFrame of 0 means no previous frame, so the first frame after a reset only records
        // its time.
        if (lastFrame != 0) {
            long dt = now - lastFrame;
            // With a threshold of 0, every frame under 5 s is recorded as a spike.
            long threshold = Mods.getInt("lagspikes.ms") * 1_000_000L;
            if (dt >= threshold && dt < 5_000_000_000L) {
                // Stalls of 5 s or more are not recorded as spikes.
                SPIKES.addLast(new long[]{now / 1_000_000L, dt / 1_000_000L});
            }
            // Prune spikes older than 60 s.
            while (!SPIKES.isEmpty() && now / 1_000_000L - SPIKES.peekFirst()[0] > 60_000L) {
                SPIKES.pollFirst();
            }

            // Frames of a second or longer are not counted as fps samples.
            if (dt > 0 && dt < 1_000_000_000L) {
                count++;
                slowest = Math.max(slowest, dt);
                fastest = Math.min(fastest, dt);
            }
        }
        lastFrame = now;
        if (bucketStart == 0) bucketStart = now;

        // A bucket closes on the first frame at least 1 s after it started, so its frame count is
        // used directly as that second's fps.
        if (now - bucketStart >= 1_000_000_000L) {
            COUNT[head] = count;
            SLOWEST[head] = slowest;
            // An empty bucket stores 0 here, and recompute skips zeros when finding the fastest
            // frame.
            FASTEST[head] = fastest == Long.MAX_VALUE ? 0 : fastest;
            Runtime rt = Runtime.getRuntime();
            MEMORY[head] = (int) ((rt.totalMemory() - rt.freeMemory()) >> 20);
            head = (head + 1) % MAX_WINDOW;
            filled = Math.min(MAX_WINDOW, filled + 1);
            count = 0;
            slowest = 0;
            fastest = Long.MAX_VALUE;
            bucketStart = now;
            recompute();
        }
    }

    private static void recompute() {
        int window = Math.min(filled, Config.settings().performance.window);
        long frames = 0, slow = 0, fast = Long.MAX_VALUE;
        // Walks back from the newest bucket. Adding MAX_WINDOW keeps the index non-negative: head
        // 0, i 1 gives 59.
        for (int i = 1; i <= window; i++) {
            int idx = (head - i + MAX_WINDOW) % MAX_WINDOW;
            frames += COUNT[idx];
            slow = Math.max(slow, SLOWEST[idx]);
            if (FASTEST[idx] > 0) fast = Math.min(fast, FASTEST[idx]);
        }
        // 600 frames over a 10-bucket window gives 60 fps.
        avgFps = window == 0 ? 0 : (double) frames / window;
        // Min fps comes from the slowest frame and max fps from the fastest: 50 ms gives 20 fps, 5
        // ms gives 200 fps.
        minFps = slow > 0 ? 1_000_000_000d / slow : 0;
        maxFps = fast != Long.MAX_VALUE ? 1_000_000_000d / fast : 0;
        frameMs = avgFps > 0 ? 1000d / avgFps : 0;
    }

    /**
     * Oldest→newest per-second samples for the history graph.
     *
     * @return how many samples were written into the arrays
     */
    public static int history(int[] fps, int[] memMb) {
        // Never writes past the shorter of the two arrays.
        int n = Math.min(filled, Math.min(fps.length, memMb.length));
        for (int i = 0; i < n; i++) {
            // Oldest first: with head 5 and n 3 this reads slots 2, 3 and 4.
            int idx = (head - n + i + MAX_WINDOW) % MAX_WINDOW;
            fps[i] = COUNT[idx];
            memMb[i] = MEMORY[idx];
        }
        return n;
    }

    public static int spikeCount() {
        return SPIKES.size();
    }

    public static long worstSpikeMs() {
        long worst = 0;
        for (long[] spike : SPIKES) worst = Math.max(worst, spike[1]);
        return worst;
    }

    public static void reset() {
        SPIKES.clear();
        head = 0;
        filled = 0;
        count = 0;
        slowest = 0;
        fastest = Long.MAX_VALUE;
        bucketStart = 0;
        lastFrame = 0;
        avgFps = 0;
        minFps = 0;
        maxFps = 0;
        frameMs = 0;
    }
}
