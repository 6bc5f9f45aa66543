// Stand-in for Fabric API's ClientTickEvents: holds only what LordeTix calls.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    /** Fired by the stand-in game at the end of every client tick. */
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(EndTick.class, listeners -> client -> {
        for (EndTick l : listeners) l.onEndTick(client);
    });

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
