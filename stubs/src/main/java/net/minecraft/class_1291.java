// Stand-in for Minecraft's StatusEffect: holds only what LordeTix calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** A status effect kind, with a name and a colour; the registered ones are below. */
public class class_1291 {
    private static final Map<String, class_6880<class_1291>> BY_ID = new LinkedHashMap<>();

    public static final class_6880<class_1291> SPEED = reg("speed", 0x33EBFF);
    public static final class_6880<class_1291> HASTE = reg("haste", 0xD9C043);
    public static final class_6880<class_1291> STRENGTH = reg("strength", 0xFFC700);
    public static final class_6880<class_1291> REGENERATION = reg("regeneration", 0xCD5CAB);
    public static final class_6880<class_1291> NIGHT_VISION = reg("night_vision", 0xC2FF66);

    private final String id;
    private final int color;

    private class_1291(String id, int color) {
        this.id = id;
        this.color = color;
    }

    /** The effect registered under this id ("speed" or "minecraft:speed"), or null. */
    public static class_6880<class_1291> byId(String id) {
        return BY_ID.get(id.startsWith("minecraft:") ? id.substring(10) : id);
    }

    /** The effect's name. */
    public class_2561 method_5560() {
        return class_2561.method_43471("effect.minecraft." + id);
    }

    /** The effect's colour, 0xRRGGBB. */
    public int method_5556() {
        return color;
    }

    private static class_6880<class_1291> reg(String id, int color) {
        class_6880<class_1291> e = class_6880.of(class_5321.of(id), new class_1291(id, color));
        BY_ID.put(id, e);
        return e;
    }
}
