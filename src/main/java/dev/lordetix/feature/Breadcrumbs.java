package dev.lordetix.feature;

import dev.lordetix.hud.HudElementType;
import dev.lordetix.util.WorldInfo;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;

/** Drops a trail marker behind the player as they travel. The trail can also be drawn onto the
 *  minimap when the user has Breadcrumbs + Breadcrumbs-on-Map enabled. */
public final class Breadcrumbs {

    /** Trails per dimension; each stores [x, y, z] in walking order (oldest → newest). */
    private static final Map<String, ArrayDeque<int[]>> TRAILS = new HashMap<>();

    private Breadcrumbs() {}

    /** Live view of the given dimension's trail (in-world order = oldest to newest). */
    public static Iterable<int[]> points(String dimension) {
        ArrayDeque<int[]> trail = TRAILS.get(dimension);
        // An unknown dimension gets an immutable empty list. Otherwise the live deque itself is
        // returned, and later ticks change it.
        return trail == null ? List.of() : trail;
    }

    /** True when the breadcrumbs trail should be painted onto the minimap. */
    public static boolean drawOnMap() {
        return Mods.enabled(HudElementType.BREADCRUMBS) && Mods.on("breadcrumbs.map");
    }

    public static void clear() {
        TRAILS.clear();
    }

    public static void tick(class_310 mc) {
        if (!WorldInfo.ready()) {
            // Leaving the world drops the trails of every dimension, so a new session starts
            // empty. The isEmpty check only skips a clear that would do nothing.
            if (!TRAILS.isEmpty()) TRAILS.clear();
            return;
        }
        if (!Mods.enabled(HudElementType.BREADCRUMBS)) return;

        String dim = WorldInfo.dimensionId();
        ArrayDeque<int[]> trail = TRAILS.computeIfAbsent(dim, k -> new ArrayDeque<>());

        int x = WorldInfo.blockX();
        int y = WorldInfo.blockY();
        int z = WorldInfo.blockZ();
        int spacing = Mods.getInt("breadcrumbs.spacing");

        int[] last = trail.peekLast();
        // Only horizontal distance counts and y is ignored. The squared values are compared as
        // longs, which avoids a square root and int overflow. Example with spacing 8: a move of
        // (5, 5) gives 50 < 64, so no point is added; a move of (6, 6) gives 72 >= 64, so a point
        // is added.
        if (last == null || (long) (x - last[0]) * (x - last[0]) + (long) (z - last[2]) * (z - last[2])
                >= (long) spacing * spacing) {
            trail.addLast(new int[] {x, y, z});
            // The cap is read again after each drop, so lowering it trims the oldest points at the
            // next drop.
            int max = Mods.getInt("breadcrumbs.max");
            while (trail.size() > max) trail.pollFirst();
        }
    }
}
