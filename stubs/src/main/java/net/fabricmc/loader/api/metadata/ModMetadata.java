// Stand-in for Fabric Loader's ModMetadata: holds only what LordeTix calls.
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.loader.api.Version;

/** A mod's id, version and custom values, read from its fabric.mod.json. */
public final class ModMetadata {
    private final String id;
    private final String version;
    private final JsonObject custom;

    public ModMetadata(JsonObject json) {
        id = json.get("id").getAsString();
        version = json.has("version") ? json.get("version").getAsString() : "0";
        custom = json.has("custom") ? json.getAsJsonObject("custom") : new JsonObject();
    }

    public String getId() {
        return id;
    }

    public Version getVersion() {
        return () -> version;
    }

    /** The custom value under that key, or null. */
    public CustomValue getCustomValue(String key) {
        JsonElement e = custom.get(key);
        return e == null ? null : new CustomValue(e);
    }
}
