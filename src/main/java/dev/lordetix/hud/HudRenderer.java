/*
 * Per-frame HUD entry point: it updates performance sampling and keystroke polling, then decides
 * whether to draw. When drawing, it lays out every element in live mode and paints the result,
 * with notifications drawn last on top.
 */
package dev.lordetix.hud;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.gui.HudEditorScreen;
import dev.lordetix.hud.extra.NotifyRenderer;
import dev.lordetix.hud.keys.KeystrokesState;
import dev.lordetix.hud.perf.PerformanceStats;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class HudRenderer implements HudElement {
    @Override
    public void render(class_332 context, class_9779 tickCounter) {
        class_310 mc = class_310.method_1551();
        Settings s = Config.settings();

        // Runs before any early return, so PerformanceStats.frame receives its flag every frame.
        // The flag is true only when the HUD is on and at least one of the four performance
        // elements is enabled.
        PerformanceStats.frame(
                s.hudEnabled && (
                        s.element(HudElementType.PERFORMANCE).enabled
                                || s.element(HudElementType.LAGSPIKES).enabled
                                || s.element(HudElementType.PERFGRAPH).enabled
                                || s.element(HudElementType.PERFWARN).enabled
                )
        );

        // Polls keys only while keystrokes or CPS is shown; otherwise it clears the keystroke
        // state.
        if (s.hudEnabled && (s.element(HudElementType.KEYSTROKES).enabled || s.element(HudElementType.CPS).enabled))
            KeystrokesState.poll(mc);
        else
            KeystrokesState.clear();

        // Draws nothing when the field_1842 flag is set or when field_1724 or field_1687 is null.
        if (mc.field_1690.field_1842 || mc.field_1724 == null || mc.field_1687 == null)
            return;

        if (mc.field_1755 instanceof HudEditorScreen)
            return;

        // With the HUD turned off, notifications are still drawn.
        if (!s.hudEnabled) {
            NotifyRenderer.draw(context);
            return;
        }

        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();

        // Layout is rebuilt every frame with editing false, so elements with no current text or no
        // active effects are left out.
        HudPainter.paint(
                context,
                mc.field_1772,
                HudPainter.layout(mc.field_1772, sw, sh, s, false),
                s
        );

        NotifyRenderer.draw(context);
    }
}
