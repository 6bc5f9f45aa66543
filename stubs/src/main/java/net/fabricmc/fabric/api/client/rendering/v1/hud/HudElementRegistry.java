// Stand-in for Fabric API's HudElementRegistry: holds only what LordeTix calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** The HUD layers, drawn in list order each frame in a world. */
public final class HudElementRegistry {
    private record Layer(class_2960 id, HudElement element) {
    }

    private static final List<Layer> LAYERS = new ArrayList<>(List.of(
            new Layer(VanillaHudElements.CROSSHAIR, HudElementRegistry::crosshair),
            // Chat goes to standard output in the stand-in game, so its layer draws nothing.
            new Layer(VanillaHudElements.CHAT, (ctx, tick) -> { })));

    private HudElementRegistry() {
    }

    public static synchronized void attachElementBefore(class_2960 before, class_2960 id, HudElement element) {
        LAYERS.add(indexOf(before), new Layer(id, element));
    }

    /** Wraps the layer with the id: the replacer gets the current element and returns the new one. */
    public static synchronized void replaceElement(class_2960 id, Function<HudElement, HudElement> replacer) {
        int i = indexOf(id);
        LAYERS.set(i, new Layer(id, replacer.apply(LAYERS.get(i).element())));
    }

    private static int indexOf(class_2960 id) {
        for (int i = 0; i < LAYERS.size(); i++) {
            if (LAYERS.get(i).id().equals(id)) return i;
        }
        throw new IllegalArgumentException("No HUD element " + id);
    }

    /** Draws every layer, in order. */
    public static void renderAll(class_332 ctx, class_9779 counter) {
        List<Layer> layers;
        synchronized (HudElementRegistry.class) {
            layers = List.copyOf(LAYERS);
        }
        for (Layer layer : layers) layer.element().render(ctx, counter);
    }

    /** Vanilla's crosshair, plain: a small white cross in the middle, first person only. */
    private static void crosshair(class_332 ctx, class_9779 counter) {
        if (!class_310.method_1551().field_1690.method_31044().method_31034()) return;
        int cx = ctx.image().getWidth() / 2, cy = ctx.image().getHeight() / 2;
        ctx.method_25294(cx - 4, cy, cx + 5, cy + 1, 0xffffffff);
        ctx.method_25294(cx, cy - 4, cx + 1, cy + 5, 0xffffffff);
    }
}
