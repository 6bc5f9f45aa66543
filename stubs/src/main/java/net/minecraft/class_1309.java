// Stand-in for Minecraft's LivingEntity: holds only what LordeTix calls.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** An entity with health, status effects and equipment. */
public abstract class class_1309 extends class_1297 {
    public static final float MAX_HEALTH = 20;
    protected float health = MAX_HEALTH;
    protected final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();

    protected class_1309(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    /** Dead: no health left. */
    public boolean method_29504() {
        return health <= 0;
    }

    public float getHealth() {
        return health;
    }

    public void heal(float amount) {
        if (!method_29504()) health = Math.min(MAX_HEALTH, health + amount);
    }

    public void damage(float amount) {
        health = Math.max(0, health - amount);
    }

    public void kill() {
        health = 0;
    }

    /** Active status effects. */
    public Collection<class_1293> method_6026() {
        return effects.values();
    }

    /** Adds an effect, replacing one of the same type. */
    public void addEffect(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
    }

    public class_1293 getEffect(class_6880<class_1291> type) {
        return effects.get(type);
    }

    public void clearEffects() {
        effects.clear();
    }

    /** Counts effect durations down; regeneration heals a point every 50 ticks (halved per level). */
    protected void tickEffects() {
        class_1293 regen = effects.get(class_1291.REGENERATION);
        if (regen != null && regen.method_5584() % Math.max(1, 50 >> regen.method_5578()) == 0) heal(1);
        effects.values().removeIf(e -> !e.tick());
    }

    /** Main-hand stack, EMPTY when none. */
    public abstract class_1799 method_6047();

    /** Stack worn in an armour slot, EMPTY when none. */
    public abstract class_1799 method_6118(class_1304 slot);
}
