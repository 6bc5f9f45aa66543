package dev.lordetix.menu.ui;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

/**
 * The addon's text field: vanilla's editable box on a dark fill, with a border that brightens when focused.
 */
public final class GlassField extends class_342 {
	public GlassField(class_327 tr, int x, int y, int w, int h, class_2561 placeholder) {
		super(tr, x, y, w, h, class_2561.method_43473());
		this.method_47404(placeholder);
	}

	@Override
	public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
		Look.box(ctx, this.method_46426(), this.method_46427(), this.method_25368(), this.method_25364(),
				0x70202226, this.method_25370() ? Look.CARD_BORDER_HOVER : Look.CARD_BORDER);
		// The vanilla draw receives an inset box with its own border off; the original bounds are
		// restored afterwards.
		int ox = this.method_46426();
		int oy = this.method_46427();
		int ow = this.method_25368();
		int oh = this.method_25364();
		this.method_1858(false);
		// A 20px-tall field at y=100 gets its text row at y=106. The width shrinks by 5px on each
		// side.
		this.method_46421(ox + 5);
		this.method_46419(oy + (oh - 8) / 2);
		this.method_25358(ow - 10);
		super.method_48579(ctx, mouseX, mouseY, delta);
		// The restore has to follow every super call. The box above reads these bounds on the next
		// frame, so without it the field would creep inward by 5px each frame.
		this.method_46421(ox);
		this.method_46419(oy);
		this.method_25358(ow);
		this.method_1858(true);
	}
}
