// Stand-in for Minecraft's Util: holds only what LordeTix calls.
package net.minecraft;

public final class class_156 {
    private class_156() {
    }

    /** createTranslationKey("biome", minecraft:plains) is "biome.minecraft.plains". */
    public static String method_646(String type, class_2960 id) {
        return type + "." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }
}
