package dev.lordetix.util;

import net.minecraft.class_1074;
import net.minecraft.class_156;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;

/**
 * Live snapshot of the player's position, dimension, time, and biome as plain
 * values, so widgets and features need not touch the game objects directly.
 *
 * <p>The position, rotation and time accessors need a live player and world:
 * callers should gate on {@link #ready()}. The minecraft instance and its
 * player/world are resolved on each call rather than cached, so the accessors
 * stay correct across world joins, respawns, and dimension changes.
 */
public final class WorldInfo {

	private WorldInfo() {
	}

	private static class_310 mc() {
		return class_310.method_1551();
	}

	/** True once there is a live player in a live world. */
	public static boolean ready() {
		class_310 mc = mc();
		return mc.field_1724 != null && mc.field_1687 != null;
	}

	public static double x() {
		// Assumes ready(). A null player throws NullPointerException, and the same holds for y(),
		// z() and the other position accessors.
		return mc().field_1724.method_23317();
	}

	public static double y() {
		return mc().field_1724.method_23318();
	}

	public static double z() {
		return mc().field_1724.method_23321();
	}

	public static int blockX() {
		return class_3532.method_15357(x());
	}

	public static int blockY() {
		return class_3532.method_15357(y());
	}

	public static int blockZ() {
		return class_3532.method_15357(z());
	}

	public static float yaw() {
		// Yaw goes through method_15393, while pitch is returned unchanged.
		return class_3532.method_15393(mc().field_1724.method_36454());
	}

	public static float pitch() {
		return mc().field_1724.method_36455();
	}

	/** Colon-separated world-key of the current dimension, e.g. {@code "minecraft:overworld"}. */
	public static String dimensionId() {
		// Returns null instead of throwing when not ready, and dimensionName() passes that null
		// through.
		if (!ready()) return null;
		return mc().field_1687.method_27983().method_29177().toString();
	}

	/**
	 * A translated, human-readable name for a dimension world-key, e.g.
	 * {@code "The End"}. The vanilla dimensions use their own locale keys; other
	 * dimensions fall back to the prettified path. Handles null.
	 */
	public static String dimensionName(String id) {
		// A null id stays null, so currentDimensionName() works before a world is joined.
		if (id == null) return null;
		return switch (id) {
			case "minecraft:overworld" -> class_1074.method_4662("lordetix.dimension.overworld");
			case "minecraft:the_nether" -> class_1074.method_4662("lordetix.dimension.nether");
			case "minecraft:the_end" -> class_1074.method_4662("lordetix.dimension.end");
			default -> {
				// Drop the namespace. An id with no colon is prettified whole:
				// "example:deep_caves" gives "Deep Caves".
				int colon = id.indexOf(':');
				yield Format.prettify(colon >= 0 ? id.substring(colon + 1) : id);
			}
		};
	}

	/** A translated, human-readable name for the current dimension. */
	public static String currentDimensionName() {
		return dimensionName(dimensionId());
	}

	/** Whether the current world has a day/night cycle (only the overworld counts). */
	public static boolean hasDayCycle() {
		// Compares the world key with field_25179, so any other dimension, or no world at all,
		// gives false.
		return ready() && mc().field_1687.method_27983() == class_1937.field_25179;
	}

	/** World time-of-day in ticks; not wrapped to a single day — normalize before use. */
	public static long timeOfDay() {
		// Not gated by ready(). With no world this throws, and dayCount() inherits that.
		return mc().field_1687.method_8532();
	}

	/** Total ticks the world has existed (unlike {@link #timeOfDay()}). */
	public static long worldAge() {
		return mc().field_1687.method_75260();
	}

	/** Whole in-game days counted from the time-of-day value (day 0 = the first day). */
	public static long dayCount() {
		// Integer division: 50000 gives 2. Negative times truncate toward zero, so -1000 gives 0.
		return timeOfDay() / 24000L;
	}

	/** The translated name of the biome the player stands in, or null if unresolvable. */
	public static String biomeName() {
		if (!ready()) return null;
		// Any runtime failure during the lookup yields null instead of propagating.
		try {
			class_2338 pos = mc().field_1724.method_24515();
			// An empty result from method_40230() gives null. Otherwise the translation key is
			// built from "biome" and the key's id.
			return mc().field_1687.method_23753(pos).method_40230()
					.map(key -> class_2561.method_43471(
							class_156.method_646("biome", key.method_29177())).getString())
					.orElse(null);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The localized cardinal direction the player faces ("North" …). */
	public static String facingName() {
		if (!ready()) return null;
		class_2350 d = mc().field_1724.method_5735();
		// The locale key is "lordetix.facing." followed by d.method_15434().
		return class_1074.method_4662("lordetix.facing." + d.method_15434());
	}

	/** Entities currently loaded in the world, or -1 if unavailable. */
	public static int entityCount() {
		if (!ready()) return -1;
		try {
			return mc().field_1687.method_18120();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Loaded chunks, or -1 if unavailable. */
	public static int loadedChunks() {
		if (!ready()) return -1;
		try {
			return mc().field_1687.method_2935().method_14151();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * The address of the server this session is connected to, or {@code null}
	 * when none — an integrated server, no server entry, or not ready.
	 */
	public static String serverAddress() {
		if (!ready() || mc().method_1542() || mc().method_1558() == null) return null;
		return mc().method_1558().field_3761;
	}

	/** Players currently in the tab list, or -1 if unavailable. */
	public static int playerCount() {
		if (!ready() || mc().method_1562() == null) return -1;
		return mc().method_1562().method_2880().size();
	}

	/** The current system clipboard ("" when empty). */
	public static String clipboard() {
		String s = mc().field_1774.method_1460();
		// A null clipboard value becomes "", so callers never receive null.
		return s == null ? "" : s;
	}

	/** Copy {@code text} to the system clipboard. */
	public static void copyToClipboard(String text) {
		mc().field_1774.method_1455(text);
	}

	/** Copy the player's current block position ({@code "x y z"}) to the clipboard. */
	public static void copyPosition() {
		// Does nothing when not ready. The text is space-separated block coordinates, e.g. "12 64
		// -30".
		if (ready()) copyToClipboard(blockX() + " " + blockY() + " " + blockZ());
	}
}
