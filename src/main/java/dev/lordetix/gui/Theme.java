package dev.lordetix.gui;

import dev.lordetix.data.Config;

/** The shared ARGB colour palette. */
public final class Theme {
    public static final int TEXT = 0xFFE6E8EA; // primary text
    public static final int MUTED = 0xFF8A9199; // secondary/hint text
    public static final int GOLD = 0xFFD9A441; // headings and highlighted labels
    public static final int TEAL = 0xFF3FD0C2;
    public static final int DANGER = 0xFFE06C6C; // errors and conflicts
    public static final int WARN = 0xFFE0A84F; // warnings
    // Disabled-control colour.
    public static final int DISABLED = 0xFF5B636D;

    private Theme() {}

    /** 0xRRGGBB of the user's accent colour. */
    public static int accentRgb() {
        return Config.settings().accent.rgb;
    }

    /** The accent as an opaque 0xAARRGGBB ARGB. */
    public static int accent() {
        // ORing in 0xFF000000 makes the accent fully opaque, whatever the stored RGB holds.
        return 0xFF000000 | accentRgb();
    }

    /** An RGB colour with the given alpha. */
    public static int withAlpha(int rgb, int alpha) {
        // Only the low 8 bits of alpha are kept. For example, withAlpha(0x3FD0C2, 0x80) gives
        // 0x803FD0C2, and an alpha of 256 wraps to 0.
        return ((alpha & 0xFF) << 24) | (rgb & 0xFFFFFF);
    }
}
