package dev.lordetix.menu.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * A hand-drawn panel button: a flat box whose fill and border brighten on hover or focus, and a
 * painter that draws its content.
 */
public final class Card extends class_4185 {
	private final Painter painter;

	/**
	 * Paints a card's contents. {@code hover} is true while the card is hovered or focused.
	 */
	public interface Painter {
		void paint(class_332 ctx, int x, int y, int w, int h, boolean hover);
	}

	/**
	 * The title is never drawn by this class; all visible content comes from the painter.
	 */
	public Card(int x, int y, int width, int height, class_2561 title, class_4185.class_4241 onPress,
			Painter painter) {
		super(x, y, width, height, title, onPress, field_40754);
		this.painter = painter;
	}

	public void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
		// Focus counts as hover, so keyboard navigation highlights the card as the mouse does. The
		// painter receives the same flag.
		boolean hover = this.method_49606() || this.method_25370();
		Look.box(ctx, this.method_46426(), this.method_46427(), this.method_25368(), this.method_25364(),
				hover ? Look.CARD_HOVER : Look.CARD,
				hover ? Look.CARD_BORDER_HOVER : Look.CARD_BORDER);
		this.painter.paint(ctx, this.method_46426(), this.method_46427(), this.method_25368(),
				this.method_25364(), hover);
	}
}
