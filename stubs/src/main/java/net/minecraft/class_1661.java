// Stand-in for Minecraft's PlayerInventory: holds only what LordeTix calls.
package net.minecraft;

/** 36 main slots (0-8 the hotbar), 4 armour slots (36 feet .. 39 head) and the offhand (40). */
public class class_1661 {
    public static final int MAIN = 36, OFFHAND = 40;
    private final class_1799[] slots = new class_1799[41];
    /** The selected hotbar slot, 0..8. */
    public int selected;

    public class_1661() {
        clear();
    }

    public int method_5439() {
        return slots.length;
    }

    /** The stack in slot i, EMPTY when none. */
    public class_1799 method_5438(int i) {
        if (i < 0 || i >= slots.length) return class_1799.EMPTY;
        if (slots[i].method_7960()) slots[i] = class_1799.EMPTY;
        return slots[i];
    }

    public void setStack(int i, class_1799 stack) {
        slots[i] = stack == null ? class_1799.EMPTY : stack;
    }

    public void clear() {
        java.util.Arrays.fill(slots, class_1799.EMPTY);
    }

    /** Adds {@code count} of an item to the main slots, filling stacks first; returns what did not fit. */
    public int insert(class_1792 item, int count) {
        for (int pass = 0; pass < 2 && count > 0; pass++) {
            for (int i = 0; i < MAIN && count > 0; i++) {
                class_1799 s = method_5438(i);
                if (pass == 0 ? s.method_31574(item) && s.method_7947() < item.maxCount && item.maxDamage == 0 : s.method_7960()) {
                    int n = Math.min(count, item.maxCount - s.method_7947());
                    if (s.method_7960()) slots[i] = new class_1799(item, n);
                    else s.setCount(s.method_7947() + n);
                    count -= n;
                }
            }
        }
        return count;
    }
}
