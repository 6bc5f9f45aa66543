// Stand-in for Minecraft's RegistryKey: holds only what LordeTix calls.
package net.minecraft;

/** A registry key; the stand-in makes each key once and compares keys by identity. */
public final class class_5321<T> {
    private final class_2960 value;

    public class_5321(class_2960 value) {
        this.value = value;
    }

    /** Shorthand for a key in the minecraft namespace. */
    public static <T> class_5321<T> of(String path) {
        return new class_5321<>(class_2960.method_60655("minecraft", path));
    }

    public class_2960 method_29177() {
        return value;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + value + "]";
    }
}
