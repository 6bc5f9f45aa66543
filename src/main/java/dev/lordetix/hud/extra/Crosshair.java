package dev.lordetix.hud.extra;

import dev.lordetix.feature.Mods;
import dev.lordetix.hud.HudElementType;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Custom crosshair. Replaces the vanilla {@code CROSSHAIR} HUD element with one that draws this
 * crosshair while the feature is enabled and falls back to vanilla otherwise. It is only drawn in
 * first person with the HUD visible.
 */
public final class Crosshair {

    private Crosshair() {}

    /** Call once during client init. */
    public static void register() {
        // Wraps vanilla's renderer, so turning the feature off falls straight back to vanilla
        // without registering again.
        HudElementRegistry.replaceElement(VanillaHudElements.CROSSHAIR, vanilla ->
                (ctx, tick) -> {
                    if (Mods.enabled(HudElementType.CROSSHAIR)) draw(ctx);
                    else vanilla.render(ctx, tick);
                });
    }

    /** Selectable colors, indexed by {@code crosshair.color}. */
    private static final int[] COLORS = {
            0xffffff, 0x3fd0c2, 0xe0b04f, 0xe04f4f, 0x4fd07a, 0xd95fc0
    };

    private static void draw(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        // Returns before drawing anything, so in these states neither this crosshair nor vanilla's
        // appears.
        if (mc.field_1690.field_1842 || !mc.field_1690.method_31044().method_31034()) return;

        int cx = mc.method_22683().method_4486() / 2, cy = mc.method_22683().method_4502() / 2;
        int style = Mods.getInt("crosshair.style"), size = Mods.getInt("crosshair.size"),
                gap = Mods.getInt("crosshair.gap"), thickness = Math.max(1, Mods.getInt("crosshair.thickness")),
                color = 0xff000000 | COLORS[Math.max(0, Math.min(COLORS.length - 1, Mods.getInt("crosshair.color")))];
        boolean outline = Mods.on("crosshair.outline");
        // Example: thickness=3 gives a0=-1, a1=2, covering pixels -1..1. thickness=2 gives pixels
        // -1..0, one pixel off-center.
        int a0 = -(thickness / 2), a1 = a0 + thickness; // expand outward from the center pixels for even thickness

        switch (style) {
            case 1 -> rect(ctx, cx + a0, cy + a0, cx + a1, cy + a1, color, outline);
            case 2 -> {
                // The radius is at least 2; the circle is 36 single-pixel dots spaced 10 degrees
                // apart. With the outline, a second pass paints the fills again over every dot's
                // outline, so no outline covers a neighbouring dot.
                int r = Math.max(2, size);
                for (int pass = outline ? 0 : 1; pass < 2; pass++)
                    for (int deg = 0; deg < 360; deg += 10) {
                        double ang = Math.toRadians(deg);
                        int px = cx + (int) Math.round(Math.cos(ang) * r), py = cy + (int) Math.round(Math.sin(ang) * r);
                        rect(ctx, px, py, px + 1, py + 1, color, pass == 0);
                    }
                rect(ctx, cx, cy, cx + 1, cy + 1, color, false); // dot pinned at center
            }
            // Like the default style but without the upper arm.
            case 3 -> {
                rect(ctx, cx - gap - size, cy + a0, cx - gap, cy + a1, color, outline);
                rect(ctx, cx + gap + 1, cy + a0, cx + gap + 1 + size, cy + a1, color, outline);
                rect(ctx, cx + a0, cy + gap + 1, cx + a1, cy + gap + 1 + size, color, outline);
            }
            default -> {
                // The +1 on the right and lower arms keeps them symmetric about the center pixel.
                // With gap 0 the left arm ends at cx-1 and the right arm starts at cx+1.
                rect(ctx, cx - gap - size, cy + a0, cx - gap, cy + a1, color, outline);
                rect(ctx, cx + gap + 1, cy + a0, cx + gap + 1 + size, cy + a1, color, outline);
                rect(ctx, cx + a0, cy - gap - size, cx + a1, cy - gap, color, outline);
                rect(ctx, cx + a0, cy + gap + 1, cx + a1, cy + gap + 1 + size, color, outline);
            }
        }
    }

    private static void rect(class_332 ctx, int x0, int y0, int x1, int y1, int color, boolean outline) {
        // The outline is painted first and 1 px larger on every side, so the fill covers all but
        // its border.
        if (outline) ctx.method_25294(x0 - 1, y0 - 1, x1 + 1, y1 + 1, 0xC0000000);
        ctx.method_25294(x0, y0, x1, y1, color);
    }
}
