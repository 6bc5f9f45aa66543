// Stand-in for Minecraft's HungerManager: holds only what LordeTix calls.
package net.minecraft;

/** Food level and saturation, spent by exhaustion and refilled by eating. */
public class class_1702 {
    private int food = 20;
    private float saturation = 5;
    private float exhaustion;
    private int timer;

    /** Food level, 0..20. */
    public int method_7586() {
        return food;
    }

    /** Saturation, 0..food. */
    public float method_7589() {
        return saturation;
    }

    public void addExhaustion(float amount) {
        exhaustion = Math.min(40, exhaustion + amount);
    }

    public void eat(int nutrition, float saturationModifier) {
        food = Math.min(20, food + nutrition);
        saturation = Math.min(food, saturation + nutrition * saturationModifier * 2);
    }

    public void reset() {
        food = 20;
        saturation = 5;
        exhaustion = 0;
    }

    /** One tick: exhaustion uses up saturation then food; a full bar heals, an empty one hurts. */
    public void tick(class_1657 player) {
        if (exhaustion >= 4) {
            exhaustion -= 4;
            if (saturation > 0) saturation = Math.max(0, saturation - 1);
            else food = Math.max(0, food - 1);
        }
        if (food >= 18 && player.getHealth() < class_1309.MAX_HEALTH) {
            if (++timer >= 80) {
                player.heal(1);
                addExhaustion(6);
                timer = 0;
            }
        } else if (food == 0) {
            if (++timer >= 80) {
                if (player.getHealth() > 1) player.damage(1);
                timer = 0;
            }
        } else {
            timer = 0;
        }
    }
}
