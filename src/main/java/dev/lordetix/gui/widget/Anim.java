package dev.lordetix.gui.widget;

import dev.lordetix.data.Config;

/**
 * Hover/selection progress in [0, 1], moving linearly toward the target. Returns the
 * finished state when animations are off.
 */
final class Anim {
    private float value;
    private long last = System.nanoTime();

    float update(boolean on) {
        long now = System.nanoTime();
        // The frame gap is capped at 0.1s so a stall does not jump the animation; at rate 9 a full
        // 0→1 sweep takes about 0.11s.
        float dt = Math.min(0.1f, (now - last) / 1_000_000_000f);
        last = now;
        if (!Config.settings().animations) {
            value = on ? 1f : 0f;
            return value;
        }
        float rate = dt * 9f;
        value = on ? Math.min(1f, value + rate) : Math.max(0f, value - rate);
        return value;
    }
}
