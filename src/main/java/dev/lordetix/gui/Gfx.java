package dev.lordetix.gui;

import dev.lordetix.platform.Input;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Low-level 2D blits shared across LordeTix's menus. Every textured draw
 * goes through {@link #blit}, the single place that call signature needs
 * maintaining.
 */
public final class Gfx {
    private Gfx() {}

    /**
     * Blits a sub-region of a texture into a {@code dw × dh} box at
     * ({@code dx}, {@code dy}). {@code su}/{@code sv} are the source origin
     * and {@code sw}/{@code sh} its size, in texture pixels of an {@code tw × th}
     * texture. Degenerate (non-positive) width/height draws nothing — callers lean
     * on this to skip collapsed corners and sides of a {@link #nine nine-slice}.
     */
    private static void blit(class_332 ctx, class_2960 tex, int dx, int dy, int dw, int dh,
                             int su, int sv, int sw, int sh, int tw, int th) {
        // Only the destination size is checked; a zero or negative box returns without calling the
        // renderer.
        if (dw <= 0 || dh <= 0) return; // nothing to draw for a collapsed box
        // Argument order here is destination position, source origin, destination size, source
        // size, texture size.
        ctx.method_25302(class_10799.field_56883, tex, dx, dy, su, sv, dw, dh, sw, sh, tw, th);
    }

    /** Scales the WHOLE {@code tw × th} texture into a {@code w × h} box. */
    public static void full(class_332 ctx, class_2960 tex, int x, int y, int w, int h, int tw, int th) {
        blit(ctx, tex, x, y, w, h, 0, 0, tw, th, tw, th);
    }

    /** A 16×16 icon: the whole 16×16 texture drawn at ({@code x}, {@code y}). */
    public static void icon(class_332 ctx, class_2960 tex, int x, int y) {
        // Assumes the icon texture is exactly 16×16; a different size would be scaled into 16×16.
        full(ctx, tex, x, y, 16, 16, 16, 16);
    }

    /**
     * Nine-slice draw: a {@code tw × th} source texture with a uniform
     * {@code border}-pixel frame stretches to any {@code w × h} box.
     * The corners keep their exact pixel size, the edge bands scale in one
     * axis and the middle scales in both. Boxes smaller than two borders
     * draw nothing.
     */
    public static void nine(class_332 ctx, class_2960 tex,
                             int x, int y, int w, int h, int tw, int th, int border) {
        // Example: with border 4, a 7px-wide box draws nothing, while an 8px box draws corners
        // only.
        if (w < 2 * border || h < 2 * border) return;
        // mw and mh are 0 when the box is exactly two borders, and blit then skips the edge and
        // middle pieces.
        int mw = w - 2 * border, mh = h - 2 * border;
        int sw = tw - 2 * border, sh = th - 2 * border;
        // corners (exact size)
        blit(ctx, tex, x, y, border, border, 0, 0, border, border, tw, th);
        // Right and bottom pieces sample the last border pixels of the texture (tw - border, th -
        // border).
        blit(ctx, tex, x + w - border, y, border, border, tw - border, 0, border, border, tw, th);
        blit(ctx, tex, x, y + h - border, border, border, 0, th - border, border, border, tw, th);
        blit(ctx, tex, x + w - border, y + h - border, border, border, tw - border, th - border, border, border, tw, th);
        // top/bottom edges: stretch horizontally only
        blit(ctx, tex, x + border, y, mw, border, border, 0, sw, border, tw, th);
        blit(ctx, tex, x + border, y + h - border, mw, border, border, th - border, sw, border, tw, th);
        // left/right edges: stretch vertically only
        blit(ctx, tex, x, y + border, border, mh, 0, border, border, sh, tw, th);
        blit(ctx, tex, x + w - border, y + border, border, mh, tw - border, border, border, sh, tw, th);
        // middle: stretch in both axes
        blit(ctx, tex, x + border, y + border, mw, mh, border, border, sw, sh, tw, th);
    }

    /**
     * Fills {@code w × h} by repeating a {@code size × size} texture. The last
     * row and column are clipped to the box edges, so there is no overhang.
     */
    public static void tile(class_332 ctx, class_2960 tex, int x, int y, int w, int h, int size) {
        // Example: w = 40 with size 16 gives columns of 16, 16 and 8. The last column samples only
        // the left 8 source pixels, so it is cut off rather than squeezed.
        for (int yy = 0; yy < h; yy += size) {
            int rh = Math.min(size, h - yy);
            for (int xx = 0; xx < w; xx += size) {
                int rw = Math.min(size, w - xx);
                blit(ctx, tex, x + xx, y + yy, rw, rh, 0, 0, rw, rh, size, size);
            }
        }
    }

    /** The shared card treatment — translucent fill + muted outline. */
    public static void card(class_332 ctx, int x, int y, int w, int h) {
        // Fill and outline are both skipped for an empty box.
        if (w <= 0 || h <= 0) return; // skip a degenerate box
        ctx.method_25294(x, y, x + w, y + h, 0x90484B50);
        outline(ctx, x, y, w, h, 0xFF7E8389);
    }

    /** A card with hover/selected states and a left accent stripe when selected. */
    public static void card(class_332 ctx, int x, int y, int w, int h,
                            boolean hovered, boolean selected) {
        if (w <= 0 || h <= 0) return; // skip a degenerate box
        ctx.method_25294(x, y, x + w, y + h,
                selected ? 0xA0707479 : hovered ? 0xA05A5E64 : 0x90484B50);
        outline(ctx, x, y, w, h,
                selected || hovered ? 0xFFC8CDD2 : 0xFF7E8389);
        if (selected) {
            // The 2px stripe sits inside the 1px outline and leaves the top and bottom outline
            // rows uncovered.
            ctx.method_25294(x + 1, y + 1, x + 3, y + h - 1, Theme.accent());
        }
    }

    /** A 1px rectangle outline. */
    public static void outline(class_332 ctx, int x, int y, int w, int h, int color) {
        // All four edges lie inside the w × h box, so the outline adds no size. The corner pixels
        // are painted twice.
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * True while the primary (left) mouse button is held. Delegates to
     * {@link Input#mouseDown(int)}.
     */
    public static boolean mouseDown() {
        return Input.mouseDown(Input.MOUSE_LEFT);
    }

    /** True when the point lies inside the rectangle. */
    public static boolean inside(int mx, int my, int x, int y, int w, int h) {
        // Half-open bounds: x + w and y + h are outside, so adjacent rectangles never both claim a
        // point.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
