package dev.lordetix.data;

/**
 * Global settings. The working copy lives in memory; changes are marked
 * dirty and flushed by {@link #saveIfDirty}, or saved right away with
 * {@link #save}.
 */
public final class Config {
    private static final String FILE = "settings.json";

    /**
     * Never null: it starts as defaults, and load, replace and reset each swap in a sanitized
     * instance.
     */
    private static Settings settings = new Settings();
    private static boolean dirty;

    private Config() {
    }

    public static Settings settings() {
        return settings;
    }

    /** Load from disk, falling back to defaults, which are then written out. */
    public static void load() {
        Settings loaded = JsonStore.read(FILE, Settings.class);
        settings = loaded != null ? loaded : new Settings();
        settings.sanitize();
        // Only a missing or unreadable file triggers a save; a loaded file is not rewritten even
        // if sanitize changed it.
        if (loaded == null) {
            save();
        }
    }

    /** Save immediately. */
    public static void save() {
        // Cleared before writing, so a failed write (JsonStore only logs it) still counts as
        // saved.
        dirty = false;
        JsonStore.write(FILE, settings);
    }

    /** Mark state as changed; written by the next {@link #saveIfDirty}. */
    public static void markDirty() {
        dirty = true;
    }

    /** Save only if something changed since the last save. */
    public static void saveIfDirty() {
        if (dirty) {
            save();
        }
    }

    /** Replace the whole working copy (import). */
    public static void replace(Settings imported) {
        imported.sanitize();
        settings = imported;
        save();
    }

    /** Reset all options to their defaults. */
    public static void reset() {
        boolean tutorialDone = settings.tutorialDone; // a reset keeps having seen the intro
        settings = new Settings();
        settings.tutorialDone = tutorialDone;
        settings.sanitize();
        save();
    }
}
