/*
 * Fixed set of overlay keys, each with a lowercase id and a default-visible flag;
 * KeystrokesRenderer indexes its CLASSIC and ROW_HALF_WIDTH tables by ordinal, so the order
 * matters.
 */
package dev.lordetix.hud.keys;

/** The 12 keys shown by the Keystrokes overlay. */
public enum KeyId {
    W("w", true),
    A("a", true),
    S("s", true),
    D("d", true),
    SPACE("space", true),
    SHIFT("shift", true),
    LMB("lmb", true),
    RMB("rmb", true),
    SPRINT("sprint", true),
    SNEAK("sneak", false),
    INVENTORY("inventory", false),
    DROP("drop", false);

    public final String id;
    public final boolean defaultEnabled;

    KeyId(String id, boolean defaultEnabled) {
        this.id = id;
        this.defaultEnabled = defaultEnabled;
    }
}
