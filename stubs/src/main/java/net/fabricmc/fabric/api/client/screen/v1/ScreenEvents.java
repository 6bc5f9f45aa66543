// Stand-in for Fabric API's ScreenEvents: holds only what LordeTix calls.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    /** Fired after every screen init (first display, reopening, resize), once its widgets exist. */
    public static final Event<AfterInit> AFTER_INIT = new Event<>(AfterInit.class, ls -> (client, screen, w, h) -> {
        for (AfterInit l : ls) l.afterInit(client, screen, w, h);
    });

    /** Per-screen afterRender events; a screen's listeners are dropped on each of its inits. */
    private static final Map<class_437, Event<AfterRender>> AFTER_RENDER = new WeakHashMap<>();

    private ScreenEvents() {
    }

    public static synchronized Event<AfterRender> afterRender(class_437 screen) {
        return AFTER_RENDER.computeIfAbsent(screen, s -> new Event<>(AfterRender.class, ls -> (scr, ctx, mx, my, delta) -> {
            for (AfterRender l : ls) l.afterRender(scr, ctx, mx, my, delta);
        }));
    }

    /** Drops the screen's own listeners; the screen calls this as its init begins. */
    public static synchronized void clearScreenListeners(class_437 screen) {
        AFTER_RENDER.remove(screen);
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
