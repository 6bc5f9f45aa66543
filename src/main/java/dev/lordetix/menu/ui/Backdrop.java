package dev.lordetix.menu.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Inactive panel behind a menu page: a bordered box, with a painter drawing the page's own chrome on top.
 */
public final class Backdrop extends class_4185 {
	private final Card.Painter painter;

	public Backdrop(int x, int y, int width, int height, Card.Painter painter) {
		// The empty message and no-op press leave the panel with nothing to show or do on its own.
		super(x, y, width, height, class_2561.method_43473(), b -> {}, field_40754);
		this.painter = painter;
		// Inactive, as the class description says; the painter is always told hover is false.
		this.field_22763 = false;
	}

	public void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
		Look.box(ctx, this.method_46426(), this.method_46427(), this.method_25368(),
				this.method_25364(), Look.PANEL, Look.PANEL_BORDER);

		// Chrome of the page itself, drawn over the panel.
		this.painter.paint(ctx, this.method_46426(), this.method_46427(), this.method_25368(),
				this.method_25364(), false);
	}
}
