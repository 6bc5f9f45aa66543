package dev.lordetix.hud.keys;

import dev.lordetix.platform.Input;

import net.minecraft.class_310;
import net.minecraft.class_315;

/** Per-frame press state and CPS counters for the keystrokes overlay. */
public final class KeystrokesState {
    private KeystrokesState() {
    }

    private static final int KEY_COUNT = KeyId.values().length;
    private static final long FADE_NANOS = 160_000_000L; // release fade-out duration

    private static final boolean[] DOWN = new boolean[KEY_COUNT];
    private static final long[] RELEASED_AT = new long[KEY_COUNT]; // nanoTime of last release, 0 = none

    /**
     * Must stay a power of two for the & (RING - 1) wrap. Only the last 64 clicks are kept, so cps
     * never exceeds 64.
     */
    private static final int RING = 64; // click ring size, a power of two for the index mask
    private static final long[] LEFT_CLICKS = new long[RING];
    private static final long[] RIGHT_CLICKS = new long[RING];
    private static int leftHead;
    private static int leftCount;
    private static int rightHead;
    private static int rightCount;

    public static void poll(class_310 mc) {
        // Outside active play all state is cleared, so no key looks stuck and old clicks are not
        // counted on return.
        boolean active = mc.field_1724 != null && mc.field_1687 != null
                && mc.field_1755 == null && mc.method_1569();
        if (!active) {
            clear();
            return;
        }
        class_315 options = mc.field_1690;
        set(KeyId.W, options.field_1894.method_1434());
        set(KeyId.A, options.field_1913.method_1434());
        set(KeyId.S, options.field_1881.method_1434());
        set(KeyId.D, options.field_1849.method_1434());
        set(KeyId.SPACE, options.field_1903.method_1434());
        set(KeyId.SPRINT, options.field_1867.method_1434());
        set(KeyId.SNEAK, options.field_1832.method_1434());
        set(KeyId.INVENTORY, options.field_1822.method_1434());
        set(KeyId.DROP, options.field_1869.method_1434());
        set(KeyId.LMB, options.field_1886.method_1434());
        set(KeyId.RMB, options.field_1904.method_1434());
        // Shift is read from the physical left Shift key rather than a binding.
        set(KeyId.SHIFT, Input.leftShiftDown());
    }

    private static void set(KeyId id, boolean pressed) {
        int i = id.ordinal();
        // Clicks are recorded on press edges only, so holding a button counts once.
        if (pressed && !DOWN[i]) { // rising edge: record a click for the mouse buttons
            // Clicks use wall-clock milliseconds because cps compares against currentTimeMillis;
            // the release fade uses nanoTime instead.
            long now = System.currentTimeMillis();
            if (id == KeyId.LMB) {
                LEFT_CLICKS[leftHead] = now;
                leftHead = (leftHead + 1) & (RING - 1);
                // The count saturates at RING, and later clicks overwrite the oldest slots.
                if (leftCount < RING) {
                    leftCount++;
                }
            } else if (id == KeyId.RMB) {
                RIGHT_CLICKS[rightHead] = now;
                rightHead = (rightHead + 1) & (RING - 1);
                if (rightCount < RING) {
                    rightCount++;
                }
            }
        }
        if (!pressed && DOWN[i]) {
            RELEASED_AT[i] = System.nanoTime();
        }
        DOWN[i] = pressed;
    }

    public static void clear() {
        for (int i = 0; i < KEY_COUNT; i++) {
            DOWN[i] = false;
            RELEASED_AT[i] = 0L;
        }
        // Heads are left alone. cps reads only count entries backwards from the head, so zero
        // counts are enough.
        leftCount = 0;
        rightCount = 0;
    }

    /** 1 while held, fading linearly from 1 to 0 over {@link #FADE_NANOS} after release. */
    public static float pressAmount(KeyId id) {
        int i = id.ordinal();
        if (DOWN[i]) {
            return 1f;
        }
        if (RELEASED_AT[i] == 0L) {
            return 0f;
        }
        // E.g. 80 ms after release, elapsed is 0.5 and the key reads 0.5.
        float elapsed = (System.nanoTime() - RELEASED_AT[i]) / (float) FADE_NANOS;
        return Math.max(0f, 1f - elapsed);
    }

    /** Clicks of the given button registered within the last second. */
    public static int cps(boolean left) {
        long[] ring = left ? LEFT_CLICKS : RIGHT_CLICKS;
        int head = left ? leftHead : rightHead;
        int count = left ? leftCount : rightCount;
        long now = System.currentTimeMillis();
        int n = 0;
        for (int k = 0; k < count; k++) {
            // The mask also wraps negative indices; e.g. head 0 and k 0 read slot 63.
            long click = ring[(head - 1 - k) & (RING - 1)]; // newest first
            // Entries run newest to oldest, so the first click older than a second ends the scan.
            if (now - click > 1000L) {
                break;
            }
            n++;
        }
        return n;
    }
}
