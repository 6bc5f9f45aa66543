package dev.lordetix.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.lordetix.LordeTix;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Reads/writes JSON files under config/lordetix/. Saves go through a temp
 * file that is then moved into place (atomically where supported), and
 * failures are contained: a broken file is moved aside and the caller falls
 * back to defaults, a failed save logs an error.
 */
public final class JsonStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private JsonStore() {
    }

    /** The on-disk folder. */
    public static Path dir() {
        return FabricLoader.getInstance().getConfigDir().resolve("lordetix");
    }

    /**
     * Only these names are copied by the migration; other files in the old folder stay behind.
     */
    private static final String[] FILES = {"settings.json", "waypoints.json", "notes.json"};
    private static boolean migrated;

    /**
     * One-time migration from the pre-rename folder: copy settings, waypoints
     * and notes over unless they already exist in the new folder.
     */
    public static synchronized void migrateLegacy() {
        // migrated is set before any work, so a failed migration is not retried during this run.
        if (migrated) {
            return;
        }
        migrated = true;
        Path legacy = FabricLoader.getInstance().getConfigDir().resolve("quickpanel");
        if (!Files.isDirectory(legacy)) {
            return;
        }
        try {
            Files.createDirectories(dir());
            for (String file : FILES) {
                Path from = legacy.resolve(file);
                Path to = dir().resolve(file);
                // A file already in the new folder, or its archived copy (see archive), always
                // wins; the old folder is only read, never changed.
                if (Files.isRegularFile(from) && !Files.exists(to)
                        && !Files.exists(to.resolveSibling(file + ".migrated"))) {
                    Files.copy(from, to);
                    LordeTix.LOGGER.info("Migrated {} from the old QuickPanel folder", file);
                }
            }
        } catch (IOException | RuntimeException e) {
            LordeTix.LOGGER.warn("Config migration failed: {}", e.toString());
        }
    }

    /** @return the parsed value, or null if the file is missing or unreadable */
    public static <T> T read(String file, Class<T> type) {
        // Every read runs the migration first, so the first file loaded already sees migrated
        // copies.
        migrateLegacy();
        Path path = dir().resolve(file);
        if (!Files.exists(path)) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file without throwing, so such a file is not set
            // aside.
            return GSON.fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            LordeTix.LOGGER.warn("Could not read {}: {}", path, e.toString());
            // Renamed rather than deleted, so the defaults saved next cannot overwrite its
            // contents.
            setAside(path);
            return null;
        }
    }

    public static void write(String file, Object data) {
        Path target = dir().resolve(file);
        // The temp file sits beside the target, so the move stays on one filesystem, as
        // ATOMIC_MOVE needs.
        Path tmp = target.resolveSibling(target.getFileName() + ".tmp");
        try {
            Files.createDirectories(target.getParent());
            try (Writer writer = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
            try {
                Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // Still replaces the target, but without the atomic guarantee.
                Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | RuntimeException e) {
            // Errors are logged, never thrown; the temp file may be left behind.
            LordeTix.LOGGER.error("Could not write {}", target, e);
        }
    }

    /** Rename a consumed legacy file so a rebuilt file in the new format can take its place. */
    public static void archive(String file) {
        Path path = dir().resolve(file);
        try {
            Files.move(path, path.resolveSibling(path.getFileName() + ".migrated"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            LordeTix.LOGGER.warn("Could not archive {}", path);
        }
    }

    private static void setAside(Path path) {
        try {
            // The timestamp keeps earlier broken copies, e.g. settings.json.broken-<millis>.
            Path backup = path.resolveSibling(path.getFileName() + ".broken-" + System.currentTimeMillis());
            Files.move(path, backup, StandardCopyOption.REPLACE_EXISTING);
            LordeTix.LOGGER.warn("Moved unreadable file to {}", backup);
        } catch (IOException e) {
            LordeTix.LOGGER.warn("Could not move unreadable file {}", path);
        }
    }
}
