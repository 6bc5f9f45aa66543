// Stand-in for Minecraft's TextureManager: holds only what LordeTix calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Textures registered at run time, by id. */
public class class_1060 {
    private final Map<class_2960, class_1044> textures = new ConcurrentHashMap<>();

    public class_1060() {
    }

    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
    }

    public void method_4615(class_2960 id) {
        textures.remove(id);
    }

    /** The texture registered under the id, or null. */
    public class_1044 registered(class_2960 id) {
        return textures.get(id);
    }
}
