// Stand-in for Minecraft's Items: holds only what LordeTix calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** The items of the stand-in game, by id. */
public final class class_1802 {
    private static final Map<String, class_1792> BY_ID = new LinkedHashMap<>();

    public static final class_1792 AIR = reg(new class_1792("air", 64, 0, 0, 0, null));
    /** DIAMOND. */
    public static final class_1792 field_8477 = item("diamond");
    /** COBBLESTONE. */
    public static final class_1792 field_20412 = reg(new class_1747("cobblestone"));
    /** ARROW. */
    public static final class_1792 field_8107 = item("arrow");
    /** SPECTRAL_ARROW. */
    public static final class_1792 field_8236 = item("spectral_arrow");
    /** TIPPED_ARROW. */
    public static final class_1792 field_8087 = item("tipped_arrow");
    /** COOKED_BEEF. */
    public static final class_1792 field_8176 = food("cooked_beef", 8, 0.8f);
    /** TORCH. */
    public static final class_1792 field_8810 = reg(new class_1747("torch"));
    /** SOUL_TORCH. */
    public static final class_1792 field_22001 = reg(new class_1747("soul_torch"));
    /** LANTERN. */
    public static final class_1792 field_16539 = reg(new class_1747("lantern"));
    /** SOUL_LANTERN. */
    public static final class_1792 field_22016 = reg(new class_1747("soul_lantern"));

    static {
        // Items registered in this block have no constant field and are reached only through byId,
        // while Minecraft's Items has a field for each.
        for (String b : new String[] {"dirt", "stone", "oak_planks"}) reg(new class_1747(b));
        food("bread", 5, 0.6f);
        food("apple", 4, 0.3f);
        tool("iron_pickaxe", 250);
        tool("diamond_sword", 1561);
        armor("iron", 15);
    }

    private class_1802() {
    }

    /** The item with this id ("diamond" or "minecraft:diamond"), or null. */
    public static class_1792 byId(String id) {
        // An unknown id gives null in this stub, while Minecraft's item registry gives air for it.
        return BY_ID.get(id.startsWith("minecraft:") ? id.substring(10) : id);
    }

    private static class_1792 reg(class_1792 item) {
        BY_ID.put(item.id, item);
        return item;
    }

    private static class_1792 item(String id) {
        return reg(new class_1792(id, 64, 0, 0, 0, null));
    }

    private static class_1792 food(String id, int nutrition, float saturation) {
        return reg(new class_1792(id, 64, 0, nutrition, saturation, null));
    }

    private static void tool(String id, int durability) {
        reg(new class_1792(id, 1, durability, 0, 0, null));
    }

    /** A helmet, chestplate, leggings and boots of a material, durabilities as in the game. */
    private static void armor(String material, int factor) {
        reg(new class_1792(material + "_helmet", 1, 11 * factor, 0, 0, class_1304.field_6169));
        reg(new class_1792(material + "_chestplate", 1, 16 * factor, 0, 0, class_1304.field_6174));
        reg(new class_1792(material + "_leggings", 1, 15 * factor, 0, 0, class_1304.field_6172));
        reg(new class_1792(material + "_boots", 1, 13 * factor, 0, 0, class_1304.field_6166));
    }
}
