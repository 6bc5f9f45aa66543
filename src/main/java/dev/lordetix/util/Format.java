package dev.lordetix.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

/**
 * Pure formatting helpers — no game-object access, so every one is trivially
 * testable and reusable by any feature.
 */
public final class Format {

	private Format() {
	}

	/** Horizontal distance: {@code "512 m"} under 10 km, else {@code "12.5 km"}. */
	public static String distance(double blocks) {
		// Switches at 10000 blocks: 12500 gives "12.5 km", while 9999.6 rounds to "10000 m".
		if (blocks >= 10000) return String.format(Locale.ROOT, "%.1f km", blocks / 1000.0);
		return Math.round(blocks) + " m";
	}

	private static long dayTick(long timeOfDay) {
		// Wraps negative ticks into 0..23999 as well, e.g. -1000 gives 23000.
		return ((timeOfDay % 24000L) + 24000L) % 24000L;
	}

	/** 24-hour wall-clock for a world time-of-day tick (6:00 at dawn). */
	public static String clock24(long timeOfDay) {
		long t = dayTick(timeOfDay);
		// Tick 0 is 06:00, and each 1000 ticks is one hour, so 18000 gives 00:00.
		int hours = (int) (((t / 1000) + 6) % 24);
		// The tick remainder within the hour scales to minutes: 500 gives 30.
		int minutes = (int) ((t % 1000) * 60 / 1000);
		return String.format(Locale.ROOT, "%02d:%02d", hours, minutes);
	}

	/** 12-hour wall-clock (e.g. {@code "12:34 PM"}). */
	public static String clock12(long timeOfDay) {
		long t = dayTick(timeOfDay);
		int hours = (int) (((t / 1000) + 6) % 24);
		int minutes = (int) ((t % 1000) * 60 / 1000);
		// Hours 0 and 12 both display as 12.
		int h12 = hours % 12 == 0 ? 12 : hours % 12;
		return String.format(Locale.ROOT, "%d:%02d %s", h12, minutes, hours < 12 ? "AM" : "PM");
	}

	/** Sky phase for a world time-of-day tick. */
	public static String phase(long timeOfDay) {
		long t = dayTick(timeOfDay);
		if (t < 12000) return "day";
		if (t < 13800) return "sunset";
		if (t < 22200) return "night";
		return "sunrise";
	}

	/** A duration such as {@code "2h 5m"} or {@code "3d 4h 12m"} from a tick count. */
	public static String duration(long ticks) {
		// Negative ticks count as zero. At 20 ticks per second, leftover ticks and seconds are
		// dropped.
		long sec = Math.max(0, ticks) / 20;
		long days = sec / 86400;
		long hours = (sec % 86400) / 3600;
		long minutes = (sec % 3600) / 60;
		if (days > 0) return days + "d " + hours + "h " + minutes + "m";
		return hours + "h " + minutes + "m";
	}

	/** A local ISO date ({@code "yyyy-MM-dd"}) from an epoch-millisecond timestamp. */
	public static String date(long millis) {
		// Uses the system default zone, so the same millis can give different dates on different
		// machines.
		return LocalDate
				.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).toString();
	}

	/** Turn a registry path into a readable name: {@code "oak_planks"} → {@code "Oak Planks"}. */
	public static String prettify(String path) {
		if (path == null || path.isEmpty()) return "";
		StringBuilder sb = new StringBuilder();
		boolean upper = true;
		for (char ch : path.toCharArray()) {
			// Both '_' and '/' become spaces and capitalise the next character, e.g. "a/b_c" gives
			// "A B C".
			if (ch == '_' || ch == '/') {
				sb.append(' ');
				upper = true;
			} else {
				sb.append(upper ? Character.toUpperCase(ch) : ch);
				upper = false;
			}
		}
		return sb.toString();
	}

	/** A play-time clock such as {@code "3:24"} or {@code "12:05:33"} from total seconds. */
	public static String playtime(long seconds) {
		long h = seconds / 3600;
		long m = (seconds % 3600) / 60;
		long s = seconds % 60;
		// Hours appear only when nonzero: 204 gives "3:24" and 43533 gives "12:05:33".
		if (h > 0) return String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s);
		return String.format(Locale.ROOT, "%d:%02d", m, s);
	}
}
