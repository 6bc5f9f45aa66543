package dev.lordetix.feature;

import dev.lordetix.hud.HudElementType;
import dev.lordetix.util.WorldInfo;

import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_9334;

/**
 * Counts what the player is carrying in the categories that run out: food, arrows, torches, and
 * building blocks. Summed across every slot of the player inventory.
 */
public final class Supplies {
    private Supplies() {
    }

    public static int food;
    public static int arrows;
    public static int torches;
    public static int blocks;

    private static int ticks;

    /** Refreshed every ten ticks — counting a full inventory is not free to do 20x a second. */
    public static void tick(class_310 mc) {
        // While disabled, the fields keep their last counts.
        if (!Mods.enabled(HudElementType.SUPPLIES) || !WorldInfo.ready()) return;
        if (++ticks % 10 != 0) return;

        // Counts go into locals and are published together at the end, so readers never see a
        // half-counted total.
        int foodCount = 0, arrowCount = 0, torchCount = 0, blockCount = 0;
        class_1661 inv = mc.field_1724.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7960()) continue;
            int n = stack.method_7947();
            // Food is recognised by component rather than by an item list.
            if (stack.method_57826(class_9334.field_50075)) foodCount += n;
            if (stack.method_31574(class_1802.field_8107) || stack.method_31574(class_1802.field_8236)
                    || stack.method_31574(class_1802.field_8087))
                arrowCount += n;
            if (stack.method_31574(class_1802.field_8810) || stack.method_31574(class_1802.field_22001)
                    || stack.method_31574(class_1802.field_16539) || stack.method_31574(class_1802.field_22016))
                torchCount += n;
            // The categories are not exclusive, so one stack can count toward more than one total.
            if (stack.method_7909() instanceof class_1747)
                blockCount += n;
        }
        food = foodCount;
        arrows = arrowCount;
        torches = torchCount;
        blocks = blockCount;
    }
}
