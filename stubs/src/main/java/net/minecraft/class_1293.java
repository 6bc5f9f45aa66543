// Stand-in for Minecraft's StatusEffectInstance: holds only what LordeTix calls.
package net.minecraft;

/** An effect on an entity: its type, time left and level. */
public class class_1293 {
    /** Duration of an infinite effect. */
    public static final int INFINITE = -1;
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** The effect type. */
    public class_6880<class_1291> method_5579() {
        return type;
    }

    /** Level - 1. */
    public int method_5578() {
        return amplifier;
    }

    /** Ticks left. */
    public int method_5584() {
        return duration;
    }

    public boolean method_48559() {
        return duration == INFINITE;
    }

    /** From a beacon: never, here. */
    public boolean method_5591() {
        return false;
    }

    /** Counts one tick down; false once it has run out. */
    boolean tick() {
        if (duration == INFINITE) return true;
        return --duration > 0;
    }
}
