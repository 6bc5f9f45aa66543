package dev.lordetix.feature;

import dev.lordetix.hud.HudElementType;
import dev.lordetix.util.WorldInfo;

import java.util.Objects;

import net.minecraft.class_310;

/**
 * Resettable trip distance. Unlike {@link SessionStats}, the trip distance starts wherever the
 * player says it does, and can optionally count vertical movement.
 */
public final class Trip {
    private Trip() {
    }

    private static double distance;

    private static double lastX, lastY, lastZ;
    private static String lastDim;
    private static boolean hasLast;

    public static double distance() {
        return distance;
    }

    /**
     * Only the distance is zeroed. The last position is kept, so the next step counts from where
     * the player stands.
     */
    public static void reset() {
        distance = 0;
    }

    public static void tick(class_310 mc) {
        if (!Mods.enabled(HudElementType.TRIP) || !WorldInfo.ready()) {
            // Clearing hasLast means movement while disabled is never added; the distance itself is
            // kept.
            hasLast = false;
            return;
        }

        double x = WorldInfo.x();
        double y = WorldInfo.y();
        double z = WorldInfo.z();
        String dim = WorldInfo.dimensionId();

        if (hasLast && Objects.equals(dim, lastDim)) {
            double dx = x - lastX;
            double dz = z - lastZ;
            // lastY is updated either way, so switching vertical on does not count a stale gap.
            double dy = Mods.on("trip.vertical") ? y - lastY : 0;
            // For example, dx 3, dy 0 and dz 4 give 5.
            double step = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A step that big is a teleport, not travel.
            if (step < 16) distance += step;
        }

        lastX = x;
        lastY = y;
        lastZ = z;
        lastDim = dim;
        hasLast = true;
    }
}
