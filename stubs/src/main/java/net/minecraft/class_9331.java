// Stand-in for Minecraft's ComponentType: holds only what LordeTix calls.
package net.minecraft;

/** A kind of item data, compared by identity. */
public final class class_9331<T> {
    private final String id;

    public class_9331(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
