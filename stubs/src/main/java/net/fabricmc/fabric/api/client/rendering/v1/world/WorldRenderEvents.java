// Stand-in for Fabric API's WorldRenderEvents: holds only what LordeTix calls.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

public final class WorldRenderEvents {
    /** Fired after the main world pass of each frame in a world. */
    public static final Event<EndMain> END_MAIN = new Event<>(EndMain.class, listeners -> ctx -> {
        for (EndMain l : listeners) l.endMain(ctx);
    });

    /** Vertices drawn in the last frame's world pass. */
    public static int lastFrameVertices;

    private WorldRenderEvents() {
    }

    /**
     * The world pass of a frame (nothing is drawn): fires END_MAIN with consumers that count vertices
     * and the view matrix of the player's camera (camera-relative coordinates to view space).
     */
    public static void renderWorld(class_310 client, float tickDelta) {
        if (client.field_1724 == null) return;
        client.field_1773.method_19418().update(client.field_1724, tickDelta);
        Matrix4f view = new Matrix4f().rotateX((float) Math.toRadians(client.field_1724.method_36455()))
                .rotateY((float) Math.toRadians(client.field_1724.method_36454() + 180));
        class_4597.class_4598 immediate = new class_4597.class_4598();
        class_4587 matrices = new class_4587(view);
        END_MAIN.invoker().endMain(new WorldRenderContext() {
            public class_4597 consumers() {
                return immediate;
            }

            public class_4587 matrices() {
                return matrices;
            }
        });
        immediate.drawAll();
        lastFrameVertices = immediate.drawnVertices();
    }

    @FunctionalInterface
    public interface EndMain {
        void endMain(WorldRenderContext context);
    }
}
