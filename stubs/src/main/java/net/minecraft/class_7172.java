// Stand-in for Minecraft's SimpleOption: holds only what LordeTix calls.
package net.minecraft;

/** One option value with the key it has in options.txt. */
public class class_7172<T> {
    private final String key;
    private T value;

    public class_7172(String key, T defaultValue) {
        this.key = key;
        this.value = defaultValue;
    }

    /** getValue. */
    public T method_41753() {
        return value;
    }

    /** setValue. */
    public void method_41748(T value) {
        this.value = value;
    }

    /** The key in options.txt. */
    public String key() {
        return key;
    }
}
