/*
 * Holds the mod id, a logger named after it, and static helpers that give the running mod version
 * and build ids from the mod id and a path.
 */
package dev.lordetix;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared constants and helpers.
 */
public final class LordeTix {
    public static final String MOD_ID = "lordetix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private LordeTix() {
    }

    /** Mod version from the running Fabric metadata. */
    public static String version() {
        // If the loader has no container under MOD_ID, the version is "?".
        return FabricLoader.getInstance().getModContainer(MOD_ID)
            .map(c -> c.getMetadata().getVersion().getFriendlyString())
            .orElse("?");
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
