package dev.lordetix.feature;

import dev.lordetix.util.WorldInfo;

import java.util.Objects;

import net.minecraft.class_310;

/**
 * Per-session counters: distance walked and deaths.
 * <p>
 * Both are thrown away whenever no world is loaded. Within a world the distance is measured
 * horizontally — falling off a cliff is not travelling far.
 */
public final class SessionStats {
    private SessionStats() {
    }

    private static double distance;
    private static int deaths;

    /** Last position checked, for diffing. */
    private static double lastX, lastZ;
    private static String lastDim;
    private static boolean hasLast;

    public static double distance() {
        return distance;
    }

    public static int deaths() {
        return deaths;
    }

    /**
     * Deaths are cleared only while no world is ready.
     */
    public static void death() {
        deaths++;
    }

    public static void tick(class_310 mc) {
        // Everything resets here, so counts restart with each world.
        if (!WorldInfo.ready()) {
            distance = 0;
            deaths = 0;
            hasLast = false;
            return;
        }

        double x = WorldInfo.x();
        double z = WorldInfo.z();
        String dim = WorldInfo.dimensionId();

        // After a dimension change, the first tick there only records the position. Objects.equals
        // also copes with a null dimension.
        if (hasLast && Objects.equals(dim, lastDim)) {
            // For example, moving 3 on x and 4 on z adds 5.
            double step = Math.sqrt((x - lastX) * (x - lastX) + (z - lastZ) * (z - lastZ));
            // A teleport between two points is not a walk. A move of 16 blocks or more in one
            // tick is treated as a jump and ignored.
            if (step < 16) distance += step;
        }
        lastX = x;
        lastZ = z;
        lastDim = dim;
        hasLast = true;
    }
}
