// Stand-in for Minecraft's Identifier: holds only what LordeTix calls.
package net.minecraft;

/** A namespaced id, "namespace:path". */
public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Identifier.of(namespace, path). */
    public static class_2960 method_60655(String namespace, String path) {
        // Unlike the game's Identifier.of, which throws on characters outside the allowed set,
        // this stub accepts any namespace and path.
        return new class_2960(namespace, path);
    }

    /** getNamespace. */
    public String method_12836() {
        return namespace;
    }

    /** getPath. */
    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
