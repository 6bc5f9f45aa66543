package dev.lordetix.platform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Input helpers. Keyboard and mouse polling goes straight to GLFW, so held keys
 * are seen even while a GUI has focus; key names and binding changes go through
 * the game's key-binding API.
 *
 * <p>The {@code KEY_*} codes are GLFW key codes. {@link #physicallyDown} and
 * {@link #keyDown} return {@code false} while the window is not available.
 */
public final class Input {

	public static final int MOUSE_LEFT = 0;
	public static final int MOUSE_RIGHT = 1;

	// Stable key identifiers (vanilla GLFW codes).
	public static final int KEY_K = 75;
	public static final int KEY_C = 67;
	public static final int KEY_R = 82;
	public static final int KEY_M = 77;
	public static final int KEY_B = 66;
	public static final int KEY_ESCAPE = 256;
	public static final int KEY_NONE = -1;

	private Input() {
	}

	private static long window() {
		return class_310.method_1551().method_22683().method_4490();
	}

	public static boolean mouseDown(int button) {
		// Any button other than MOUSE_RIGHT is read as the left button.
		int glfw = button == MOUSE_RIGHT ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT;
		return GLFW.glfwGetMouseButton(window(), glfw) == GLFW.GLFW_PRESS;
	}

	/** Whether the key bound to {@code binding} is physically held — works inside GUIs. */
	public static boolean physicallyDown(class_304 binding) {
		// These checks run before any GLFW call: a null binding, method_1415() returning true, or
		// no window yet all give false.
		if (binding == null || binding.method_1415() || class_310.method_1551().method_22683() == null) return false;
		class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(binding);
		// Only keys of type field_1668 carry a key code to poll. Bindings of any other type report
		// false.
		if (key.method_1442() != class_3675.class_307.field_1668) return false;
		return GLFW.glfwGetKey(window(), key.method_1444()) == GLFW.GLFW_PRESS;
	}

	/** Whether an arbitrary key code is physically held. */
	public static boolean keyDown(int code) {
		// Negative codes, including KEY_NONE, are never polled.
		if (code < 0 || class_310.method_1551().method_22683() == null) return false;
		return GLFW.glfwGetKey(window(), code) == GLFW.GLFW_PRESS;
	}

	/**
	 * Snapshot of every currently-held key code. One native call per key code in
	 * the GLFW range.
	 */
	public static Set<Integer> heldKeys() {
		Set<Integer> out = new HashSet<>();
		// Scans from GLFW_KEY_SPACE to GLFW_KEY_LAST, so codes below GLFW_KEY_SPACE are never
		// reported.
		for (int code = GLFW.GLFW_KEY_SPACE; code <= GLFW.GLFW_KEY_LAST; code++) {
			if (GLFW.glfwGetKey(window(), code) == GLFW.GLFW_PRESS) out.add(code);
		}
		return out;
	}

	/** Human-readable name for a key code. */
	public static String keyName(int code) {
		// KEY_NONE and any other negative code display as "-".
		if (code < 0) return "-";
		return class_3675.class_307.field_1668.method_1447(code).method_27445().getString();
	}

	/** The key code currently bound to {@code binding}, or {@link #KEY_NONE} if unbound. */
	public static int boundCode(class_304 binding) {
		if (binding == null || binding.method_1415()) return KEY_NONE;
		class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(binding);
		// Non-keyboard bindings report KEY_NONE, so conflicts() only ever matches keyboard
		// bindings.
		return key.method_1442() == class_3675.class_307.field_1668 ? key.method_1444() : KEY_NONE;
	}

	/** Bind {@code binding} to {@code code}, or unbind it when {@code code} is {@link #KEY_NONE}. */
	public static void bind(class_304 binding, int code) {
		// A negative code binds field_16237 instead of looking up a key.
		binding.method_1422(code < 0 ? class_3675.field_16237
				: class_3675.class_307.field_1668.method_1447(code));
		// resetBinding() makes the same two follow-up calls. Keep both after every binding change.
		class_304.method_1426();
		class_310.method_1551().field_1690.method_1640();
	}

	/** Revert {@code binding} to its default key. */
	public static void resetBinding(class_304 binding) {
		binding.method_1422(binding.method_1429());
		class_304.method_1426();
		class_310.method_1551().field_1690.method_1640();
	}

	/** Bindings (other than {@code except}) already using {@code code}. */
	public static List<String> conflicts(int code, class_304 except) {
		List<String> out = new ArrayList<>();
		// A negative code never conflicts, so the result is an empty list.
		if (code < 0) return out;
		for (class_304 other : class_310.method_1551().field_1690.field_1839) {
			// Compared by identity, so except must be the same instance held in field_1839.
			if (other != except && boundCode(other) == code) out.add(nameOf(other));
		}
		return out;
	}

	public static String nameOf(class_304 binding) {
		return class_2561.method_43471(binding.method_1431()).getString();
	}

	public static boolean leftShiftDown() {
		return GLFW.glfwGetKey(window(), GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS;
	}
}
