// Stand-in for Minecraft's TagKey: holds only what LordeTix calls.
package net.minecraft;

/** A tag, compared by identity. */
public final class class_6862<T> {
    private final class_2960 id;

    public class_6862(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "TagKey[" + id + "]";
    }
}
