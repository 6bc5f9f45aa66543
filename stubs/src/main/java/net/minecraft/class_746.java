// Stand-in for Minecraft's ClientPlayerEntity: holds only what LordeTix calls.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The client's player. {@link #tick()} moves it from the movement keys over the terrain
 * (walking, sprinting, sneaking, jumping, falling, swimming, flying), runs hunger and effects,
 * and uses the held item: the use key eats food (held 32 ticks) or puts on armour, the attack
 * key wears a tool by one per press (a hit), the drop key drops one item.
 */
public class class_746 extends class_1657 {
    private static final double WALK = 0.2158, SNEAK = 0.0655, SWIM = 0.11, FLY = 0.545;
    private final class_310 client;
    private double vy;
    private boolean jumpWasDown;
    private int jumpTap, useTicks;

    public class_746(class_310 client, class_638 world) {
        super(world, UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)));
        this.client = client;
        toSpawn();
    }

    /** Moves the player into another world, standing on the ground at its x, z (or at its spawn). */
    public void setWorld(class_638 world) {
        this.world = world;
        vy = 0;
        field_6017 = 0;
        double floor = floorAt(x, z);
        if (floor == Double.NEGATIVE_INFINITY) toSpawn();
        else setPos(x, floor, z);
    }

    /** Brings a dead player back, alive, at the overworld spawn. */
    public void respawn() {
        health = MAX_HEALTH;
        hunger.reset();
        clearEffects();
        abilities.field_7479 = false;
        if (world.method_27983() != class_1937.field_25179) client.changeDimension(class_1937.field_25179);
        toSpawn();
    }

    private void toSpawn() {
        class_2338 s = world.spawnPos();
        setPos(s.getX() + 0.5, s.getY(), s.getZ() + 0.5);
        vy = 0;
        field_6017 = 0;
    }

    /** Feet height of the ground in the column of x, z; -infinity over the void. */
    private double floorAt(double x, double z) {
        int g = world.groundY(class_3532.method_15357(x), class_3532.method_15357(z));
        return g < world.method_31607() ? Double.NEGATIVE_INFINITY : g + 1;
    }

    private boolean waterAt(double y) {
        int bx = class_3532.method_15357(x), bz = class_3532.method_15357(z);
        return world.stateAt(bx, class_3532.method_15357(y), bz, world.groundY(bx, bz)) == class_2680.WATER;
    }

    private int level(class_6880<class_1291> type) {
        class_1293 e = getEffect(type);
        return e == null ? 0 : e.method_5578() + 1;
    }

    /** One game tick. */
    public void tick() {
        prevX = x;
        prevY = y;
        prevZ = z;
        if (method_29504()) {
            if (!(client.field_1755 instanceof class_418)) client.method_1507(new class_418());
            return;
        }
        class_315 o = client.field_1690;
        boolean free = client.field_1755 == null;
        boolean jump = free && o.field_1903.method_1434(), down = free && o.field_1832.method_1434();
        float f = (free && o.field_1894.method_1434() ? 1 : 0) - (free && o.field_1881.method_1434() ? 1 : 0);
        float s = (free && o.field_1913.method_1434() ? 1 : 0) - (free && o.field_1849.method_1434() ? 1 : 0);

        // Double-tapping jump starts or stops flying in creative.
        if (jump && !jumpWasDown && abilities.creative) {
            if (jumpTap > 0) {
                abilities.field_7479 = !abilities.field_7479;
                jumpTap = 0;
            } else {
                jumpTap = 7;
            }
        }
        if (jumpTap > 0) jumpTap--;
        jumpWasDown = jump;
        boolean flying = abilities.field_7479;
        sneaking = down && !flying;
        sprinting = o.field_1867.method_1434() && f > 0 && !sneaking && (hunger.method_7586() > 6 || abilities.creative);
        touchingWater = waterAt(y + 0.1);

        double speed = flying ? FLY : touchingWater ? SWIM : sneaking ? SNEAK : WALK;
        if (sprinting) speed *= flying ? 2 : touchingWater ? 2.5 : 1.3;
        speed *= 1 + 0.2 * level(class_1291.SPEED);
        if (f != 0 && s != 0) speed /= Math.sqrt(2);
        double r = Math.toRadians(yaw), sin = Math.sin(r), cos = Math.cos(r);
        double ox = x, oz = z;
        moveBy((s * cos - f * sin) * speed, 0);
        moveBy(0, (f * cos + s * sin) * speed);

        if (flying) {
            vy = (jump ? 0.375 : 0) - (down ? 0.375 : 0);
        } else if (touchingWater) {
            vy = vy * 0.8 - 0.02 + (jump ? 0.06 : 0) - (down ? 0.04 : 0);
        } else if (onGround && jump) {
            vy = 0.42;
            hunger.addExhaustion(sprinting ? 0.2f : 0.05f);
        } else {
            vy = (vy - 0.08) * 0.98;
        }
        y += vy;
        if (vy < 0 && !flying && !touchingWater) field_6017 -= vy;
        double floor = floorAt(x, z);
        if (y <= floor) {
            y = floor;
            vy = 0;
            onGround = true;
            abilities.field_7479 = false;
            if (field_6017 > 3) damage((float) Math.ceil(field_6017 - 3));
            field_6017 = 0;
        } else {
            onGround = false;
        }
        double ceiling = world.ceilingY(class_3532.method_15357(x), class_3532.method_15357(z));
        if (y + 1.8 > ceiling) {
            y = ceiling - 1.8;
            vy = Math.min(vy, 0);
        }
        if (touchingWater || flying) field_6017 = 0;
        swimming = touchingWater && waterAt(y + method_5751());
        if (y < world.method_31607() - 64) damage(4);

        double moved = Math.hypot(x - ox, z - oz);
        if (sprinting && onGround) hunger.addExhaustion((float) (0.1 * moved));
        if (swimming) hunger.addExhaustion((float) (0.01 * moved));
        if (!abilities.creative) hunger.tick(this);
        tickEffects();
        useItems(o, free);
    }

    /** Moves horizontally unless the ground ahead rises more than a block or the ceiling is too low. */
    private void moveBy(double dx, double dz) {
        if (dx == 0 && dz == 0) return;
        double floor = floorAt(x + dx, z + dz);
        double ceiling = world.ceilingY(class_3532.method_15357(x + dx), class_3532.method_15357(z + dz));
        if (floor > y + 1.0001 || Math.max(y, floor) + 1.8 > ceiling) return;
        x += dx;
        z += dz;
        if (floor > y) y = floor;
    }

    private void useItems(class_315 o, boolean free) {
        class_1799 hand = method_6047();
        class_1792 item = hand.method_7909();
        if (free && o.field_1904.method_1434() && !hand.method_7960()) {
            useTicks++;
            if (item.armorSlot != null && useTicks == 1) {
                inventory.setStack(inventory.selected, method_6118(item.armorSlot));
                inventory.setStack(item.armorSlot.slot, hand);
            } else if (item.nutrition > 0 && useTicks >= 32 && (hunger.method_7586() < 20 || abilities.creative)) {
                hunger.eat(item.nutrition, item.saturation);
                hand.setCount(hand.method_7947() - 1);
                useTicks = 0;
            }
        } else {
            useTicks = 0;
        }
        while (o.field_1886.method_1436()) method_6047().wear(1);
        while (o.field_1869.method_1436()) {
            class_1799 held = method_6047();
            held.setCount(held.method_7947() - 1);
        }
    }
}
