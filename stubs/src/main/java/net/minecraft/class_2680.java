// Stand-in for Minecraft's BlockState: holds only what LordeTix calls.
package net.minecraft;

/** A block state; the stand-in worlds are built from the few below. */
public class class_2680 {
    public static final class_2680 AIR = new class_2680("air", class_3620.field_16008, class_3610.EMPTY);
    public static final class_2680 GRASS = new class_2680("grass_block", class_3620.GRASS, class_3610.EMPTY);
    public static final class_2680 DIRT = new class_2680("dirt", class_3620.DIRT, class_3610.EMPTY);
    public static final class_2680 SAND = new class_2680("sand", class_3620.SAND, class_3610.EMPTY);
    public static final class_2680 STONE = new class_2680("stone", class_3620.STONE, class_3610.EMPTY);
    public static final class_2680 SNOW = new class_2680("snow_block", class_3620.SNOW, class_3610.EMPTY);
    public static final class_2680 BEDROCK = new class_2680("bedrock", class_3620.STONE, class_3610.EMPTY);
    public static final class_2680 WATER = new class_2680("water", class_3620.WATER, class_3610.WATER);
    public static final class_2680 NETHERRACK = new class_2680("netherrack", class_3620.NETHER, class_3610.EMPTY);
    public static final class_2680 END_STONE = new class_2680("end_stone", class_3620.SAND, class_3610.EMPTY);

    private final String id;
    private final class_3620 color;
    private final class_3610 fluid;

    private class_2680(String id, class_3620 color, class_3610 fluid) {
        this.id = id;
        this.color = color;
        this.fluid = fluid;
    }

    /** Whether this is air. */
    public boolean method_26215() {
        return this == AIR;
    }

    /** The map colour. */
    public class_3620 method_26205(class_1922 world, class_2338 pos) {
        return color;
    }

    /** The fluid in this block. */
    public class_3610 method_26227() {
        return fluid;
    }

    @Override
    public String toString() {
        // Property values are never printed here; Minecraft appends them in brackets, such as
        // water's level or the grass block's snowy flag.
        return "Block{minecraft:" + id + "}";
    }
}
