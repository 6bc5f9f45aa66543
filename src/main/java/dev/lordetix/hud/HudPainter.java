/*
 * Turns enabled HUD elements into positioned, scaled boxes and then draws each box. measure sizes
 * one element in unscaled pixels and picks a scale that fits the screen. It returns null when the
 * element should not be shown. layout places each box either at its saved or default screen
 * fraction, or stacks it down the left edge around boxes already placed. paint then draws the list
 * in order, wrapping each box in its own translate-and-scale transform so renderers draw in local
 * coordinates starting at 0,0.
 */
package dev.lordetix.hud;

import dev.lordetix.data.Settings;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.hud.armor.ArmorRenderer;
import dev.lordetix.hud.extra.CompassRenderer;
import dev.lordetix.hud.extra.EffectsRenderer;
import dev.lordetix.hud.extra.ModuleListRenderer;
import dev.lordetix.hud.extra.PerfGraphRenderer;
import dev.lordetix.hud.extra.PickupRenderer;
import dev.lordetix.hud.extra.SupplyRenderer;
import dev.lordetix.hud.keys.KeystrokesRenderer;
import dev.lordetix.hud.minimap.MinimapRenderer;
import dev.lordetix.hud.perf.PerformanceRenderer;
import dev.lordetix.hud.tracker.TrackerRenderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1074;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class HudPainter {
    /**
     * Default inner padding for text boxes and the left inset for auto-stacked boxes.
     */
    private static final int MARGIN = 3;
    /**
     * Vertical spacing left between stacked boxes.
     */
    private static final int GAP = 2;
    private static final int TEXT_HEIGHT = 8;
    private static final int ICON = 8;

    private HudPainter() {
    }

    /**
     * Holds x and y in screen pixels and w and h in unscaled local pixels. line is set only for
     * TEXT elements, and pad and icon record the text layout choices made while measuring.
     */
    public record Box(HudElementType type, HudState.Line line, int x, int y, int w, int h, float scale, int pad,
                      boolean icon) {
        public float screenW() {
            return this.w * this.scale;
        }

        public float screenH() {
            return this.h * this.scale;
        }

        /**
         * Returns a copy moved to a new spot, leaving size, scale and text unchanged.
         */
        public Box at(int nx, int ny) {
            return new Box(this.type, this.line, nx, ny, this.w, this.h, this.scale, this.pad, this.icon);
        }
    }

    /**
     * Compares scaled screen rectangles with strict inequalities, so boxes that only touch edges
     * do not count as overlapping.
     */
    public static boolean overlaps(Box a, Box b) {
        return a.x() < b.x() + b.screenW()
                && b.x() < a.x() + a.screenW()
                && a.y() < b.y() + b.screenH()
                && b.y() < a.y() + a.screenH();
    }

    /**
     * availW and availH cap the scale so that the box never exceeds those bounds. Callers treat a
     * null result as "do not show this element".
     */
    public static Box measure(
            HudElementType type,
            class_327 tr,
            Settings s,
            boolean editing,
            int availW,
            int availH
    ) {
        int pad = MARGIN;
        boolean icon = false;
        HudState.Line line = null;

        if (type.kind == HudElementType.Kind.FEATURE)
            return null;

        int w, h;

        if (type.kind == HudElementType.Kind.TEXT) {
            // Uses the cached line first. Only in the editor does it compute one on demand, so the
            // live HUD never computes text here.
            line = HudState.line(type);

            if (line == null && editing)
                line = HudState.compute(type);

            if (line == null) {
                if (!editing)
                    return null;

                // Outside the editor a missing line hides the element. In the editor it shows a
                // muted placeholder with tier -1, so a PING icon falls back to the no-signal
                // texture.
                line = new HudState.Line(
                        class_1074.method_4662("lordetix.hud.unavailable", class_1074.method_4662(type.labelKey())),
                        Theme.MUTED,
                        -1
                );
            }

            // FPS and PING draw as framed widgets with an icon. Their compact setting drops the
            // icon and shrinks padding to 1.
            boolean widget = type == HudElementType.FPS || type == HudElementType.PING;
            boolean compact = type == HudElementType.FPS && s.fps.compact
                    || type == HudElementType.PING && s.ping.compact;

            pad = compact ? 1 : MARGIN;
            icon = widget && !compact;

            // Worked example: text 30 wide on non-compact FPS gives 30 + 6 + 11 = 47 by 8 + 6 =
            // 14. In compact mode the same text gives 32 by 10.
            w = tr.method_1727(line.text()) + pad * 2 + (icon ? ICON + 3 : 0);
            h = TEXT_HEIGHT + pad * 2;

            // The extra 4 pixels reserve room for the bar, and paintText detects the bar by this
            // larger height.
            if (type == HudElementType.DURABILITY && s.durability.bar)
                h += 4;
        } else if (type == HudElementType.MINIMAP) {
            // Worked example: size 64 with both coords and biome on gives 72 wide by 72 + 12 + 12
            // = 96 tall.
            w = s.minimap.size + 8;
            h = s.minimap.size + 8 + (s.minimap.coords ? TEXT_HEIGHT + 4 : 0) + (s.minimap.biome ? TEXT_HEIGHT + 4 : 0);
        } else if (type == HudElementType.PERFORMANCE) {
            w = PerformanceRenderer.width(tr);
            h = PerformanceRenderer.height();
        } else if (type == HudElementType.ARMOR) {
            w = ArmorRenderer.width(s.armor);
            h = ArmorRenderer.height(s.armor);
        } else if (type == HudElementType.COMPASS) {
            w = CompassRenderer.width();
            h = CompassRenderer.height();
        } else if (type == HudElementType.EFFECTS) {
            // Hidden in live play while no effects are active, but kept in the editor so it can
            // still be positioned.
            if (EffectsRenderer.count() == 0 && !editing)
                return null;

            w = EffectsRenderer.width();
            h = EffectsRenderer.height();
        } else if (type == HudElementType.PERFGRAPH) {
            w = PerfGraphRenderer.width();
            h = PerfGraphRenderer.height();
        } else if (type == HudElementType.MODULELIST) {
            w = ModuleListRenderer.width(tr);
            h = ModuleListRenderer.height();
        } else if (type == HudElementType.PICKUPS) {
            w = PickupRenderer.width();
            h = PickupRenderer.height();
        } else if (type == HudElementType.SUPPLIES) {
            w = SupplyRenderer.width();
            h = SupplyRenderer.height();

            if (w <= 0 || h <= 0)
                return null;
        } else if (type == HudElementType.TRACKER) {
            w = TrackerRenderer.width(tr);
            h = TrackerRenderer.height();

            if (w <= 0 || h <= 0)
                return null;
        } else {
            // The only BLOCK type reaching this branch is KEYSTROKES, since every other BLOCK type
            // is matched above.
            w = KeystrokesRenderer.width(s.keystrokes);
            h = KeystrokesRenderer.height(s.keystrokes);

            if (w <= 0 || h <= 0)
                return null;
        }

        // Takes the smaller of the user's scale and the largest scale that fits the available
        // area. For example, a 400-wide box on a 320-wide screen with scale 1.0 gets 0.8.
        float scale = Math.min(
                s.scaleOf(type),
                Math.min((float) availW / w, (float) availH / h)
        );

        // The 0.1 floor keeps boxes visible even when fitting would shrink them further.
        scale = Math.max(0.1f, scale);
        return new Box(type, line, 0, 0, w, h, scale, pad, icon);
    }

    /**
     * Elements are visited in declaration order. Anchored boxes are placed first so the
     * auto-stacked ones can avoid them.
     */
    public static List<Box> layout(class_327 tr, int sw, int sh, Settings s, boolean editing) {
        List<Box> out = new ArrayList<>();
        List<Box> automatic = new ArrayList<>();

        for (HudElementType type : HudElementType.values()) {
            Settings.ElementConfig cfg = s.element(type);

            if (!cfg.enabled)
                continue;

            HudPainter.Box box = measure(type, tr, s, editing, sw, sh);

            if (box == null)
                continue;

            Double fx = cfg.x, fy = cfg.y;

            // A saved position is used only when both coordinates are set; otherwise both come
            // from the type's defaults.
            if (fx == null || fy == null) {
                fx = type.defaultX;
                fy = type.defaultY;
            }

            if (fx == null || fy == null) {
                automatic.add(box);
                continue;
            }

            // Multiplying by the free space keeps the box on-screen for fractions from 0 to 1. For
            // example, 0.5 with sw 320 and a 100-wide box gives x = 110.
            int x = (int) Math.round(fx * Math.max(0, sw - box.screenW()));
            int y = (int) Math.round(fy * Math.max(0, sh - box.screenH()));

            out.add(box.at(x, y));
        }

        // Each auto box starts searching just below the previous one rather than at the top again.
        float stackY = MARGIN;

        for (HudPainter.Box box : automatic) {
            float y = stackY;

            // Each overlap pushes the probe below the box it hit. After 12 attempts it settles
            // wherever it is, even if it still overlaps. Placed auto boxes join out, so later ones
            // avoid them too.
            for (int guard = 0; guard < 12; guard++) {
                Box probe = box.at(MARGIN, Math.round(y));
                Box hit = null;

                for (Box other : out) {
                    if (overlaps(probe, other)) {
                        hit = other;
                        break;
                    }
                }

                if (hit == null)
                    break;

                y = hit.y() + hit.screenH() + GAP;
            }

            // Normally x is MARGIN. When the box is nearly as wide as the screen, it moves left,
            // but never below 0.
            int bx = Math.max(0, Math.min(MARGIN, Math.round(sw - box.screenW())));
            // Clamps into the screen vertically, so a stack taller than the screen piles up at the
            // bottom edge.
            int by = Math.max(0, Math.min(Math.round(y), Math.round(sh - box.screenH())));

            out.add(box.at(bx, by));

            // Advances from the unclamped y, so the next box starts below where this one wanted to
            // go.
            stackY = y + box.screenH() + GAP;
        }

        return out;
    }

    /**
     * Draws in list order, so later boxes paint over earlier ones where they overlap.
     */
    public static void paint(class_332 ctx, class_327 tr, List<Box> boxes, Settings s) {
        for (Box box : boxes)
            paintBox(ctx, tr, box, s);
    }

    public static void paintBox(class_332 ctx, class_327 tr, Box box, Settings s) {
        // The push and pop must pair up so that one box's translate and scale do not carry over to
        // the next box.
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(box.x(), box.y());
        ctx.method_51448().scale(box.scale(), box.scale());

        // Each renderer receives the per-element opacity and draws in unscaled local pixels from
        // 0,0.
        float opacity = s.opacityOf(box.type());

        if (box.type() == HudElementType.MINIMAP)
            MinimapRenderer.draw(ctx, tr, s, opacity);
        else if (box.type() == HudElementType.KEYSTROKES)
            KeystrokesRenderer.draw(ctx, tr, s, opacity);
        else if (box.type() == HudElementType.PERFORMANCE)
            PerformanceRenderer.draw(ctx, tr, opacity);
        else if (box.type() == HudElementType.ARMOR)
            ArmorRenderer.draw(ctx, tr, s, opacity);
        else if (box.type() == HudElementType.COMPASS)
            CompassRenderer.draw(ctx, tr, opacity);
        else if (box.type() == HudElementType.EFFECTS)
            EffectsRenderer.draw(ctx, tr, opacity);
        else if (box.type() == HudElementType.PERFGRAPH)
            PerfGraphRenderer.draw(ctx, tr, opacity);
        else if (box.type() == HudElementType.MODULELIST)
            ModuleListRenderer.draw(ctx, tr, opacity);
        else if (box.type() == HudElementType.PICKUPS)
            PickupRenderer.draw(ctx, tr, opacity);
        else if (box.type() == HudElementType.SUPPLIES)
            SupplyRenderer.draw(ctx, tr, opacity);
        else if (box.type() == HudElementType.TRACKER)
            TrackerRenderer.draw(ctx, tr, opacity);
        else
            paintText(ctx, tr, box, opacity);

        ctx.method_51448().popMatrix();
    }

    /**
     * Tiers 0 to 2 select good, medium and bad icons. Any other value, including the -1
     * placeholder, selects the no-signal icon.
     */
    private static class_2960 pingTexture(int tier) {
        return switch (tier) {
            case 0 -> Textures.PING_GOOD;
            case 1 -> Textures.PING_MEDIUM;
            case 2 -> Textures.PING_BAD;
            default -> Textures.PING_NONE;
        };
    }

    private static void paintText(class_332 ctx, class_327 tr, Box box, float opacity) {
        // Converts opacity to an alpha byte and places it above a fixed dark RGB. For example,
        // opacity 0.5 gives 128, so the fill is 0x80101215.
        int alpha = Math.round(opacity * 255f);
        boolean widget = box.type() == HudElementType.FPS || box.type() == HudElementType.PING;

        // At zero opacity the background, frame and accent stripe are all skipped, but the text is
        // still drawn.
        if (alpha > 0)
            ctx.method_25294(0, 0, box.w(), box.h(), (alpha << 24) | 0x101215);

        if (widget) {
            if (alpha > 0)
                Gfx.nine(ctx, Textures.HUD_FRAME, 0, 0, box.w(), box.h(), 12, 12, 2);

            if (box.icon()) {
                class_2960 icon = box.type() == HudElementType.FPS
                        ? Textures.FPS_ICON
                        : pingTexture(box.line().tier());

                // Centres the icon vertically. With pad 3 the box is 14 high, so the icon sits at
                // y = 3.
                Gfx.full(ctx, icon, box.pad(), (box.h() - ICON) / 2, ICON, ICON, ICON, ICON);
            }
        } else if (alpha > 0) {
            // Non-widget text boxes get a 1-pixel accent stripe along their left edge instead of a
            // frame.
            ctx.method_25294(0, 0, 1, box.h(), Theme.accent());
        }

        // Shifts the text past the icon plus a 3-pixel gap, matching the width reserved in
        // measure.
        int tx = box.pad() + (box.icon() ? ICON + 3 : 0);

        ctx.method_51433(tr, box.line().text(), tx, box.pad(), box.line().color(), true);

        // The height test is true only when measure added the 4 extra pixels for the durability
        // bar.
        if (box.type() == HudElementType.DURABILITY && box.h() > TEXT_HEIGHT + box.pad() * 2) {
            // For durability lines, tier carries the percentage and is clamped to 0..100 before
            // use.
            int pct = Math.max(0, Math.min(100, box.line().tier()));
            int barW = box.w() - 4;
            int by = box.h() - 4;

            // Draws a black track 2 pixels tall, then fills it in the line colour forced to full
            // alpha. For example, w 60 at 50% gives a 56-pixel track with a 28-pixel fill.
            ctx.method_25294(2, by, 2 + barW, by + 2, 0xFF000000);
            ctx.method_25294(2, by, 2 + barW * pct / 100, by + 2, 0xFF000000 | box.line().color());
        }
    }
}
