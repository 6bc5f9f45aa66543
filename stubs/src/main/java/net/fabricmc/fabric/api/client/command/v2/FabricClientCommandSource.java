// Stand-in for Fabric API's FabricClientCommandSource: holds only what LordeTix calls.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/** The source of a client command; feedback and errors go to the client's chat output. */
@FunctionalInterface
public interface FabricClientCommandSource {
    class_310 getClient();

    default void sendFeedback(class_2561 message) {
        getClient().printChat(message.getString());
    }

    default void sendError(class_2561 message) {
        getClient().printChat(message.getString());
    }
}
