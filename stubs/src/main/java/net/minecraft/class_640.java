// Stand-in for Minecraft's PlayerListEntry: holds only what LordeTix calls.
package net.minecraft;

import java.util.UUID;

/** A row of the player list. */
public class class_640 {
    public final UUID uuid;
    public final String name;
    private final int latency;

    public class_640(UUID uuid, String name, int latency) {
        this.uuid = uuid;
        this.name = name;
        this.latency = latency;
    }

    /** Latency in ms (0 = not measured). */
    public int method_2959() {
        return latency;
    }
}
