package dev.lordetix.menu.ui;

import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Ui;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/** The flat selector chip shared by the addon's menus; can act as a tab or carry an icon. */
public class CardButton extends class_4185 {
	private boolean selected;
	private boolean tab;
	private class_2960 icon;

	public CardButton(int x, int y, int width, int height, class_2561 label, class_4185.class_4241 onPress) {
		super(x, y, width, height, label, onPress, field_40754);
	}

	public CardButton selected(boolean value) {
		this.selected = value;
		return this;
	}

	/** Render as a tab: no box until selected or hovered. */
	public CardButton tab() {
		this.tab = true;
		return this;
	}

	/** Draw a 16px icon: centered when the label is empty, otherwise beside the label. */
	public CardButton icon(class_2960 value) {
		this.icon = value;
		return this;
	}

	public void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
		int x = this.method_46426();
		int y = this.method_46427();
		int w = this.method_25368();
		int h = this.method_25364();
		// Hover is ignored while the button is inactive, so a disabled chip never brightens.
		boolean hover = (this.method_49606() || this.method_25370()) && this.field_22763;

		// Tabs draw nothing until selected or hovered.
		int fill = this.selected ? Look.SELECTED : hover ? Look.CARD_HOVER : Look.CARD;
		if (!this.tab || this.selected || hover) {
			Look.box(ctx, x, y, w, h, fill,
					this.selected || hover ? Look.CARD_BORDER_HOVER : Look.CARD_BORDER);
		}

		// Labels always render upper-case. Locale.ROOT keeps the case mapping the same whatever
		// the user's locale is.
		String label = this.method_25369().getString().toUpperCase(Locale.ROOT);
		// An idle tab's label is dimmer than a selected or hovered one.
		int textColor = !this.field_22763 ? Look.MUTED
				: this.selected || hover ? Look.TITLE : (this.tab ? Look.TEXT : Look.TITLE);

		if (this.icon != null && label.isEmpty()) {
			// A 16px icon in a 20x20 button: (20 - 16) / 2 = 2, so it draws at x+2, y+2.
			Gfx.icon(ctx, this.icon, x + (w - 16) / 2, y + (h - 16) / 2);
			return;
		}

		int cx = x + w / 2;
		if (this.icon != null) {
			// Icon on the left, label after it.
			Gfx.icon(ctx, this.icon, x + 4, y + (h - 16) / 2);
			// Text starts at x+24: a 4px pad, the 16px icon and a 4px gap. Fitting to w-26 leaves
			// 2px on the right.
			label = Ui.fit(label, w - 26);
			Ui.text(ctx, label, x + 24, y + (h - 8) / 2, textColor);
			return;
		}
		// Without an icon the label is fitted to w-6, leaving 3px each side. For h=20, (20 - 8) /
		// 2 puts the 8px text row at y+6.
		Ui.textCenter(ctx, Ui.fit(label, w - 6), cx, y + (h - 8) / 2, textColor);
	}
}
