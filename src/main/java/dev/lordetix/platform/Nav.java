/*
 * Static helper that passes a screen to the game client instance.
 */
package dev.lordetix.platform;

import net.minecraft.class_310;
import net.minecraft.class_437;

/** Opens Quick Client screens. */
public final class Nav {

	/**
	 * Private constructor stops instantiation of this static-only class.
	 */
	private Nav() {
	}

	public static void open(class_437 screen) {
		class_310.method_1551().method_1507(screen);
	}
}
