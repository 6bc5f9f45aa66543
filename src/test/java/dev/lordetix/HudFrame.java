package dev.lordetix;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_332;

/** One HUD pass drawn as the client's frame draws it; call these on the game thread. */
final class HudFrame {
    private HudFrame() {
    }

    static class_332 draw() {
        class_332 ctx = new class_332(Game.client, 640, 360);
        HudElementRegistry.renderAll(ctx, Game.client.method_61966());
        return ctx;
    }

    /** Whether a HUD pass draws a string that contains the text. */
    static boolean shows(String text) {
        return draw().texts.stream().anyMatch(s -> s.contains(text));
    }
}
