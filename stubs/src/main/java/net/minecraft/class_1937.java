// Stand-in for Minecraft's World: holds only what LordeTix calls.
package net.minecraft;

/**
 * A dimension: its key, its type, its clock, and terrain made from a height function of x and z
 * (no block is stored, so nothing can be changed).
 */
public abstract class class_1937 implements class_1922 {
    /** OVERWORLD. */
    public static final class_5321<class_1937> field_25179 = class_5321.of("overworld");
    public static final class_5321<class_1937> NETHER = class_5321.of("the_nether");
    public static final class_5321<class_1937> END = class_5321.of("the_end");
    /** Water fills the overworld below this y. */
    public static final int SEA_LEVEL = 63;
    /** The Nether's bedrock roof. */
    private static final int NETHER_ROOF = 127;

    protected final class_5321<class_1937> key;
    protected final class_2874 type;
    protected long time;
    protected long timeOfDay;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
        this.type = key == NETHER ? new class_2874(true, 0, 256)
                : key == END ? new class_2874(false, 0, 256) : new class_2874(false, -64, 384);
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2874 method_8597() {
        return type;
    }

    /** Time of day in ticks, not wrapped. */
    public long method_8532() {
        return timeOfDay;
    }

    /** Ticks the world has run. */
    public long method_75260() {
        return time;
    }

    public void setTimeOfDay(long ticks) {
        timeOfDay = ticks;
    }

    public int method_31607() {
        return type.bottomY();
    }

    public int method_31605() {
        return type.height();
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return stateAt(pos.getX(), pos.getY(), pos.getZ(), groundY(pos.getX(), pos.getZ()));
    }

    /** The biome at a position. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        if (key == NETHER) return class_1959.NETHER_WASTES;
        if (key == END) return class_1959.THE_END;
        int g = groundY(pos.getX(), pos.getZ());
        return g < SEA_LEVEL - 3 ? class_1959.OCEAN : g <= SEA_LEVEL + 1 ? class_1959.BEACH : class_1959.PLAINS;
    }

    /** The top block of the column's floor, or bottomY - 1 where there is none (the End's void). */
    public int groundY(int x, int z) {
        if (key == NETHER) {
            return (int) Math.floor(48 + 14 * Math.sin(x * 0.05) * Math.cos(z * 0.045) + 6 * Math.sin(x * 0.13 + z * 0.1));
        }
        if (key == END) {
            double d = Math.sqrt((double) x * x + (double) z * z);
            return d < 100 ? (int) Math.floor(60 + 4 * Math.cos(d * 0.03) + 2 * Math.sin(x * 0.1) * Math.cos(z * 0.1)) : -1;
        }
        return (int) Math.floor(66 + 14 * Math.sin(x * 0.021) * Math.cos(z * 0.017)
                + 7 * Math.sin(x * 0.063 + z * 0.041) + 3 * Math.cos(z * 0.11 - x * 0.05));
    }

    /** The lowest block of the ceiling above the floor (the top of the world without one). */
    public int ceilingY(int x, int z) {
        if (key == NETHER) {
            return (int) Math.floor(110 + 8 * Math.sin(x * 0.07 + 1) * Math.cos(z * 0.06) + 4 * Math.sin(z * 0.15));
        }
        return method_31607() + method_31605();
    }

    /** The block at x, y, z of a column whose floor top is {@code ground}. */
    public class_2680 stateAt(int x, int y, int z, int ground) {
        int bottom = method_31607();
        if (y < bottom || y >= bottom + method_31605()) return class_2680.AIR;
        if (key == NETHER) {
            if (y == bottom || y == NETHER_ROOF) return class_2680.BEDROCK;
            return y <= ground || (y >= ceilingY(x, z) && y < NETHER_ROOF) ? class_2680.NETHERRACK : class_2680.AIR;
        }
        if (key == END) {
            double d = Math.sqrt((double) x * x + (double) z * z);
            return y <= ground && y > ground - 4 - (100 - d) / 3 ? class_2680.END_STONE : class_2680.AIR;
        }
        if (y == bottom) return class_2680.BEDROCK;
        if (y <= ground - 4) return class_2680.STONE;
        if (y < ground) return ground <= SEA_LEVEL + 1 ? class_2680.SAND : class_2680.DIRT;
        if (y == ground) {
            return ground <= SEA_LEVEL + 1 ? class_2680.SAND : ground >= 88 ? class_2680.SNOW : class_2680.GRASS;
        }
        return y < SEA_LEVEL ? class_2680.WATER : class_2680.AIR;
    }

    /** The WORLD_SURFACE value of a column: its topmost non-air block + 1 (bottomY when empty). */
    public int surfaceY(int x, int z, int ground) {
        if (key == NETHER) return NETHER_ROOF + 1;
        if (key == END) return ground < method_31607() ? method_31607() : ground + 1;
        return Math.max(ground, SEA_LEVEL - 1) + 1;
    }

    /** Where players appear: the first dry land on the x axis from 0 (the island's middle in the End). */
    public class_2338 spawnPos() {
        int x = 0;
        while (key == field_25179 && groundY(x, 0) < SEA_LEVEL + 1 && x < 4096) x += 8;
        return new class_2338(x, groundY(x, 0) + 1, 0);
    }
}
