// Stand-in for Minecraft's RegistryEntry: holds only what LordeTix calls.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    /** The registered value. */
    T comp_349();

    /** The value's registry key. */
    Optional<class_5321<T>> method_40230();

    /** An entry for a value registered under a key. */
    static <T> class_6880<T> of(class_5321<T> key, T value) {
        return new class_6880<>() {
            public T comp_349() {
                return value;
            }

            public Optional<class_5321<T>> method_40230() {
                return Optional.of(key);
            }

            @Override
            public String toString() {
                return "Reference{" + key + "}";
            }
        };
    }
}
