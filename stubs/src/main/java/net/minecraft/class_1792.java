// Stand-in for Minecraft's Item: holds only what LordeTix calls.
package net.minecraft;

/** An item kind, made once and compared by identity. */
public class class_1792 {
    public final String id;
    public final int maxCount;
    public final int maxDamage;
    /** Food points restored when eaten, 0 for non-food. */
    public final int nutrition;
    public final float saturation;
    /** Where it is worn, or null. */
    public final class_1304 armorSlot;

    public class_1792(String id, int maxCount, int maxDamage, int nutrition, float saturation, class_1304 armorSlot) {
        this.id = id;
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
        this.nutrition = nutrition;
        this.saturation = saturation;
        this.armorSlot = armorSlot;
    }

    /** The item's name ({@code item.minecraft.<id>}). */
    public class_2561 method_63680() {
        return class_2561.method_43471("item.minecraft." + id);
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
