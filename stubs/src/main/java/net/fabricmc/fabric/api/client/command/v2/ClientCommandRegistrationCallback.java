// Stand-in for Fabric API's ClientCommandRegistrationCallback: holds only what LordeTix calls.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_7157;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
    /** Fired by the stand-in game with a fresh dispatcher each time a world is joined. */
    Event<ClientCommandRegistrationCallback> EVENT = new Event<>(ClientCommandRegistrationCallback.class,
        listeners -> (dispatcher, access) -> {
            for (ClientCommandRegistrationCallback l : listeners) l.register(dispatcher, access);
        });

    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess);
}
