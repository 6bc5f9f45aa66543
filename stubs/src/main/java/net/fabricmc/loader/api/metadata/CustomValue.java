// Stand-in for Fabric Loader's CustomValue: holds only what LordeTix calls.
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonElement;

/** One value of a fabric.mod.json "custom" block. */
public final class CustomValue {
    private final JsonElement json;

    CustomValue(JsonElement json) {
        this.json = json;
    }

    /**
     * Fabric Loader's CustomValue is an interface; this stub wraps the raw JSON and works out the
     * kind on each call.
     */
    public CvType getType() {
        if (json.isJsonObject()) return CvType.OBJECT;
        if (json.isJsonArray()) return CvType.ARRAY;
        if (json.isJsonNull()) return CvType.NULL;
        if (json.getAsJsonPrimitive().isBoolean()) return CvType.BOOLEAN;
        return json.getAsJsonPrimitive().isNumber() ? CvType.NUMBER : CvType.STRING;
    }

    public String getAsString() {
        if (getType() != CvType.STRING) throw new ClassCastException("Not a string: " + json);
        return json.getAsString();
    }

    public enum CvType {
        OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL
    }
}
