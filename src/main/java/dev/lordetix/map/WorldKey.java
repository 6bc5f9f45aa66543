package dev.lordetix.map;

import java.util.Locale;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_642;

/** Identifies the world whose data this mod is currently using. */
public final class WorldKey {
    private WorldKey() {
    }

    /**
     * Returns a folder-safe key for the current world or server.
     *
     * <p>Single-player worlds use the server's world-save directory name,
     * with its hash when sanitizing replaces any of its characters.
     * Multiplayer servers use the server entry's address, prefixed so it
     * cannot collide with a singleplayer folder.
     * A null return means the player is not currently in a world.
     */
    public static String compute(class_310 mc) {
        if (mc.field_1687 == null) {
            return null;
        }
        class_1132 server = mc.method_1576();
        String raw;
        if (server != null) {
            String folder;
            try {
                // Normalizing first means a path ending in "." still yields the folder's real
                // name. Any failure falls back to "unknown".
                folder = String.valueOf(server.method_27050(class_5218.field_24188).toAbsolutePath().normalize()
                        .getFileName());
            } catch (RuntimeException e) {
                folder = "unknown";
            }
            raw = "sp_" + folder;
            // Sanitizing replaces spaces and non-ASCII letters, so two such folder names could
            // share a key; these names also carry a hash of the folder name.
            if (!folder.toLowerCase(Locale.ROOT).matches("[a-z0-9._-]*")) {
                raw += "_" + Integer.toHexString(folder.hashCode());
            }
        } else {
            class_642 info = mc.method_1558();
            // A missing server entry or address gives the shared key "other_unknown".
            raw = info != null && info.field_3761 != null ? "mp_" + info.field_3761 : "other_unknown";
        }
        return sanitize(raw);
    }

    /** Lower-cases, replaces filesystem-hostile characters and shortens overly long keys with a hash. */
    public static String sanitize(String raw) {
        String s = raw.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "_");
        // Replacing leading dots means a key can never be "." or "..", or a hidden name.
        while (s.startsWith(".")) {
            s = "_" + s.substring(1);
        }
        if (s.isEmpty()) {
            s = "_";
        }
        if (s.length() > 80) {
            // The hash is taken from the raw text, so distinct long keys with the same
            // 72-character prefix usually stay distinct. The result is at most 72 + 1 + 8 = 81
            // characters.
            s = s.substring(0, 72) + "_" + Integer.toHexString(raw.hashCode());
        }
        return s;
    }
}
