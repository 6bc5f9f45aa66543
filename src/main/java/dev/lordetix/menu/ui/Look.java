/*
 * Card, CardButton, Backdrop and GlassField pass these constants to box, switching to hover or
 * selected variants themselves; nothing here holds state.
 */
package dev.lordetix.menu.ui;

import dev.lordetix.gui.Gfx;

import net.minecraft.class_332;

/**
 * The menus' shared ARGB colours and the bordered box they are drawn with.
 */
public final class Look {
	public static final int PANEL = 0xB0303236;
	public static final int PANEL_BORDER = 0xFF6E7378;
	public static final int CARD = 0x90484B50;
	public static final int CARD_HOVER = 0xA05A5E64;
	public static final int CARD_BORDER = 0xFF7E8389;
	public static final int CARD_BORDER_HOVER = 0xFFC8CDD2;
	public static final int SELECTED = 0xA0707479;
	public static final int TITLE = 0xFFFFFFFF;
	public static final int TEXT = 0xFFD2D6DA;
	public static final int MUTED = 0xFF9EA3A8;
	public static final int BADGE = 0xFFE8B83A;
	public static final int ON = 0xFF55D16B;

	private Look() {
	}

	public static void box(class_332 ctx, int x, int y, int w, int h, int fill, int border) {
		// The fill goes first so the outline drawn next stays on top; this call takes corner
		// coordinates, hence x + w and y + h, while Gfx.outline takes width and height.
		ctx.method_25294(x, y, x + w, y + h, fill);
		Gfx.outline(ctx, x, y, w, h, border);
	}
}
