// Stand-in for Minecraft's Biome: holds only what LordeTix calls.
package net.minecraft;

/** A biome; the stand-in worlds use the few below. */
public class class_1959 {
    public static final class_6880<class_1959> PLAINS = entry("plains");
    public static final class_6880<class_1959> BEACH = entry("beach");
    public static final class_6880<class_1959> OCEAN = entry("ocean");
    public static final class_6880<class_1959> NETHER_WASTES = entry("nether_wastes");
    public static final class_6880<class_1959> THE_END = entry("the_end");

    private static class_6880<class_1959> entry(String id) {
        return class_6880.of(class_5321.of(id), new class_1959());
    }
}
