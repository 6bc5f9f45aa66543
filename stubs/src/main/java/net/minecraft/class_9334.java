// Stand-in for Minecraft's DataComponentTypes: holds only what LordeTix calls.
package net.minecraft;

public final class class_9334 {
    /** FOOD: an item that can be eaten (its nutrition). */
    public static final class_9331<Integer> field_50075 = new class_9331<>("food");

    private class_9334() {
    }
}
