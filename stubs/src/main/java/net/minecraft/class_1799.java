// Stand-in for Minecraft's ItemStack: holds only what LordeTix calls.
package net.minecraft;

/** A count of one item, with damage for items that wear. */
public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_1802.AIR, 0);

    private final class_1792 item;
    private int count;
    private int damage;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return this == EMPTY || item == class_1802.AIR || count <= 0;
    }

    /** The item (AIR when empty). */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    /** Whether the item has this component (only FOOD is known). */
    public boolean method_57826(class_9331<?> type) {
        return type == class_9334.field_50075 && method_7909().nutrition > 0;
    }

    /** Whether this is a stack of {@code item}. */
    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public boolean method_7963() {
        return !method_7960() && item.maxDamage > 0;
    }

    public int method_7936() {
        return method_7960() ? 0 : item.maxDamage;
    }

    public int method_7919() {
        return damage;
    }

    public void setDamage(int damage) {
        if (this != EMPTY) this.damage = Math.max(0, damage);
    }

    /** Adds wear; a stack worn out breaks (becomes empty). */
    public void wear(int amount) {
        if (!method_7963()) return;
        damage += amount;
        if (damage >= item.maxDamage) count = 0;
    }

    /** The item's name. */
    public class_2561 method_7964() {
        return method_7909().method_63680();
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
