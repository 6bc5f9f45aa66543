// Stand-in for Minecraft's PlayerEntity: holds only what LordeTix calls.
package net.minecraft;

import java.util.UUID;

/** A player: inventory, abilities and hunger. */
public abstract class class_1657 extends class_1309 {
    protected final class_1661 inventory = new class_1661();
    protected final class_1656 abilities = new class_1656();
    protected final class_1702 hunger = new class_1702();

    protected class_1657(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.method_5438(inventory.selected);
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(slot.slot);
    }

    @Override
    public void damage(float amount) {
        if (abilities.creative || amount <= 0) return;
        super.damage(amount);
        // Armour always wears by 1 here; in Minecraft wear is a quarter of the damage, at least 1.
        for (class_1304 s : class_1304.values()) inventory.method_5438(s.slot).wear(1);
    }
}
