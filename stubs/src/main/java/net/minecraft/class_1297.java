// Stand-in for Minecraft's Entity: holds only what LordeTix calls.
package net.minecraft;

import java.util.UUID;

/** Something in a world, with a position, a rotation and movement flags. */
public abstract class class_1297 {
    protected class_1937 world;
    protected double x, y, z;
    protected double prevX, prevY, prevZ;
    /** Rotation in degrees: yaw 0 faces south (+z), 90 west; pitch 90 looks down. Set by the mouse. */
    public float yaw, pitch;
    /** fallDistance: blocks fallen since last on the ground. */
    public double field_6017;
    protected boolean onGround, touchingWater, swimming, sneaking, sprinting;
    private final UUID uuid;

    protected class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public class_1937 getWorld() {
        return world;
    }

    /** Moves to x, y, z at once (no interpolation from the old place). */
    public void setPos(double x, double y, double z) {
        this.x = prevX = x;
        this.y = prevY = y;
        this.z = prevZ = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** Block y. */
    public int method_31478() {
        return class_3532.method_15357(y);
    }

    /** Block position. */
    public class_2338 method_24515() {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
    }

    /** Position between the last tick's and this tick's. */
    public class_243 method_30950(float delta) {
        return new class_243(prevX + (x - prevX) * delta, prevY + (y - prevY) * delta, prevZ + (z - prevZ) * delta);
    }

    /** Standing eye height. */
    public float method_5751() {
        return 1.62f;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /** The horizontal direction faced. */
    public class_2350 method_5735() {
        return class_2350.method_10150(yaw);
    }

    public UUID method_5667() {
        return uuid;
    }

    /** On the ground. */
    public boolean method_24828() {
        return onGround;
    }

    /** Touching water. */
    public boolean method_5799() {
        return touchingWater;
    }

    /** Swimming (under the water surface). */
    public boolean method_5681() {
        return swimming;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public boolean method_5624() {
        return sprinting;
    }
}
