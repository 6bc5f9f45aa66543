// Stand-in for Minecraft's ClientPlayNetworkHandler: holds only what LordeTix calls.
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

/** The connection: its player list holds the player alone (latency 0 in singleplayer, 35 ms on a server). */
public class class_634 {
    public static final int SERVER_LATENCY = 35;
    private final class_310 client;
    private final int latency;

    public class_634(class_310 client, class_642 infoOrNull) {
        this.client = client;
        this.latency = infoOrNull == null ? 0 : SERVER_LATENCY;
    }

    /** The player list. */
    public Collection<class_640> method_2880() {
        class_746 p = client.field_1724;
        return p == null ? List.of() : List.of(new class_640(p.method_5667(), "Player", latency));
    }

    /** The list entry of a player, or null. */
    public class_640 method_2871(UUID uuid) {
        for (class_640 e : method_2880()) {
            if (e.uuid.equals(uuid)) return e;
        }
        return null;
    }
}
