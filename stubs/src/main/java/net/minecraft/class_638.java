// Stand-in for Minecraft's ClientWorld: holds only what LordeTix calls.
package net.minecraft;

/** The client's world of one dimension, with its loaded chunks and clock. */
public class class_638 extends class_1937 {
    private final class_310 client;
    private final class_631 chunks = new class_631(this);

    /** A world of the dimension {@code key}; the clock goes on from the client's current world, if any. */
    public class_638(class_310 client, class_5321<class_1937> key) {
        super(key);
        this.client = client;
        if (client.field_1687 != null) {
            time = client.field_1687.method_75260();
            timeOfDay = client.field_1687.method_8532();
        }
    }

    public class_631 method_2935() {
        return chunks;
    }

    /** Entities in the world: the player. */
    public int method_18120() {
        return client.field_1724 != null && client.field_1724.getWorld() == this ? 1 : 0;
    }

    /** One game tick: the clock advances and chunks load around the player. */
    public void tick() {
        time++;
        timeOfDay++;
        class_746 p = client.field_1724;
        if (p != null && p.getWorld() == this) {
            int view = ((Number) client.field_1690.method_42503().method_41753()).intValue();
            chunks.update(class_3532.method_15357(p.method_23317()) >> 4, class_3532.method_15357(p.method_23321()) >> 4, view);
        }
    }
}
