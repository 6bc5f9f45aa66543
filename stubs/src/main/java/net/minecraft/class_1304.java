// Stand-in for Minecraft's EquipmentSlot: holds only what LordeTix calls.
package net.minecraft;

/** The armour slots, each with its inventory slot. */
public enum class_1304 {
    /** FEET. */
    field_6166(36),
    /** LEGS. */
    field_6172(37),
    /** CHEST. */
    field_6174(38),
    /** HEAD. */
    field_6169(39);

    /** The slot's index in the player inventory. */
    public final int slot;

    class_1304(int slot) {
        this.slot = slot;
    }
}
