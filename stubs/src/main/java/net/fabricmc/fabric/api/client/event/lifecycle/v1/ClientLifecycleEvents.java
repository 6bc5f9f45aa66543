// Stand-in for Fabric API's ClientLifecycleEvents: holds only what LordeTix calls.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientLifecycleEvents {
    /** Fired once by the stand-in game when it stops, while the options still exist. */
    public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>(ClientStopping.class, listeners -> client -> {
        for (ClientStopping l : listeners) l.onClientStopping(client);
    });

    private ClientLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ClientStopping {
        void onClientStopping(class_310 client);
    }
}
