/*
 * Keeps the waypoints of one world at a time in a static list and stores them through JsonStore in
 * a per-world file under worlds/ named by the world key. switchWorld saves the current world,
 * clears the list and loads the new world's file. If that file can't be read, the legacy global
 * file is moved into the world and then archived. add, update, remove and removeKind each save
 * right away. Every loaded or added waypoint passes through sanitize, which fills empty fields and
 * clamps coordinates.
 */
package dev.lordetix.data;

import dev.lordetix.LordeTix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class WaypointManager {
    private static final int FILE_VERSION = 3;
    /**
     * Package-private so that WaypointCodec checks imports against the same horizontal bound.
     */
    static final int MAX_HORIZONTAL = 30_000_000;
    private static final int MAX_VERTICAL = 100_000;

    private static final List<Waypoint> WAYPOINTS = new ArrayList<>();
    /**
     * Null means no world is loaded; save() then does nothing.
     */
    private static String worldKey;
    private static final String LEGACY_FILE = "waypoints.json";

    private WaypointManager() {
    }

    /**
     * Shape written to and read from the JSON file; each save records FILE_VERSION.
     */
    private static final class FileData {
        int version = FILE_VERSION;
        List<Waypoint> waypoints = new ArrayList<>();
    }

    /**
     * Clears the list without saving.
     */
    public static void reset() {
        WAYPOINTS.clear();
        worldKey = null;
    }

    private static String file() {
        return "worlds/" + worldKey + "/waypoints.json";
    }

    public static String currentWorldKey() {
        return worldKey;
    }

    public static void switchWorld(String key) {
        // Objects.equals handles null keys, and an unchanged key skips the save and reload.
        if (Objects.equals(key, worldKey)) {
            return;
        }
        // The save has to run before worldKey changes, because file() builds its path from
        // worldKey.
        if (worldKey != null) {
            save();
        }
        WAYPOINTS.clear();
        worldKey = key;
        if (key == null) {
            return;
        }
        FileData data = JsonStore.read(file(), FileData.class);
        if (data == null) {
            data = JsonStore.read(LEGACY_FILE, FileData.class);
            if (data != null) {
                LordeTix.LOGGER.info("Moving legacy global waypoints into world {}", key);
                JsonStore.write(file(), data);
                JsonStore.archive(LEGACY_FILE);
            }
        }
        if (data == null || data.waypoints == null) {
            return;
        }
        // A file written by a newer version is still loaded rather than rejected.
        if (data.version > FILE_VERSION) {
            LordeTix.LOGGER.warn("Waypoint file was written by a newer version, loading best effort");
        }
        // Deduplication runs after sanitize, so blank ids already have fresh UUIDs; when ids
        // repeat, the first waypoint wins.
        Set<String> seen = new HashSet<>();
        for (Waypoint wp : data.waypoints) {
            if (wp != null) {
                Waypoint clean = sanitize(wp);
                if (seen.add(clean.id)) {
                    WAYPOINTS.add(clean);
                }
            }
        }
    }

    public static void save() {
        if (worldKey == null) {
            return;
        }
        FileData data = new FileData();
        data.waypoints = new ArrayList<>(WAYPOINTS);
        JsonStore.write(file(), data);
    }

    /**
     * A read-only view over the live list, so it reflects later changes.
     */
    public static List<Waypoint> all() {
        return Collections.unmodifiableList(WAYPOINTS);
    }

    public static int count() {
        return WAYPOINTS.size();
    }

    /**
     * Linear search that returns null when no waypoint has that id.
     */
    public static Waypoint get(String id) {
        for (Waypoint wp : WAYPOINTS) {
            if (wp.id.equals(id)) {
                return wp;
            }
        }
        return null;
    }

    public static void add(Waypoint wp) {
        WAYPOINTS.add(sanitize(wp));
        save();
    }

    /**
     * Expects an object that is already in the list, such as one from get(). It is sanitized in
     * place and saved, not added.
     */
    public static void update(Waypoint wp) {
        sanitize(wp);
        save();
    }

    public static void remove(String id) {
        WAYPOINTS.removeIf(wp -> wp.id.equals(id));
        save();
    }

    /**
     * kind must not be null; waypoints whose kind is null are never matched.
     */
    public static void removeKind(String kind) {
        WAYPOINTS.removeIf(wp -> kind.equals(wp.kind));
        save();
    }

    /**
     * Mutates and returns the same object. For example, x = 40,000,000 is clamped to 30,000,000,
     * and color is cut to 24 bits.
     */
    private static Waypoint sanitize(Waypoint wp) {
        if (wp.kind == null || wp.kind.isBlank()) {
            wp.kind = "manual";
        }
        if (wp.id == null || wp.id.isBlank()) {
            wp.id = UUID.randomUUID().toString();
        }
        if (wp.name == null) {
            wp.name = "";
        }
        if (wp.description == null) {
            wp.description = "";
        }
        if (wp.dimension == null || wp.dimension.isBlank()) {
            wp.dimension = "minecraft:overworld";
        }
        wp.color &= 0xFFFFFF;
        wp.x = Math.max(-MAX_HORIZONTAL, Math.min(MAX_HORIZONTAL, wp.x));
        wp.z = Math.max(-MAX_HORIZONTAL, Math.min(MAX_HORIZONTAL, wp.z));
        wp.y = Math.max(-MAX_VERTICAL, Math.min(MAX_VERTICAL, wp.y));
        return wp;
    }
}
