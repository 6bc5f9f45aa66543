package dev.lordetix.news;

import com.google.gson.Gson;

import dev.lordetix.LordeTix;
import dev.lordetix.data.Config;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.metadata.CustomValue;

/**
 * The changelog behind the main menu's News button, read from JSON.
 *
 * <p>Sources, in order: {@code config/lordetix/news.json} if present, else the remote feed (or its
 * last cached copy) when a feed URL is configured and online news is enabled, else the bundled copy
 * inside the jar.
 *
 * <p>The remote feed URL is the {@code lordetix:news_url} custom value in {@code fabric.mod.json};
 * an absent or empty value turns the remote feed off, as reported by {@link #remoteUrl()}.
 */
public final class NewsFeed {
	/** One changelog post. */
	public static final class Entry {
		public String id = "";
		public String version = "";
		public String date = "";
		public String title = "";
		public List<String> lines = new ArrayList<>();
	}

	private static final class FeedFile {
		List<Entry> entries = new ArrayList<>();
	}

	/** State of the remote feed. */
	public enum Status { NOT_CONFIGURED, DISABLED, LOADING, ONLINE, CACHED, FAILED }

	/**
	 * Raw remote state; status() masks it with NOT_CONFIGURED or DISABLED. NOT_CONFIGURED here
	 * also means no cache load or fetch has set it yet.
	 */
	private static volatile Status status = Status.NOT_CONFIGURED;

	/**
	 * The visible list; null only until the first reload(), and written only there.
	 */
	private static List<Entry> visible;
	/**
	 * Last good remote list. It is volatile because the HTTP callback replaces it off the game
	 * thread. Once set, it is never reset to null.
	 */
	private static volatile List<Entry> remote;
	private static volatile long lastFetch;
	/**
	 * Allows one request at a time. It is cleared in the callback's finally, or directly when the
	 * request cannot be started.
	 */
	private static volatile boolean fetching;
	/**
	 * 600,000 ms.
	 */
	private static final long REFRESH_MS = 10L * 60L * 1000L; // between background re-checks

	private NewsFeed() {
	}

	/** The remote feed's state; NOT_CONFIGURED without a URL, DISABLED when online news is off. */
	public static Status status() {
		if (remoteUrl().isEmpty()) {
			return Status.NOT_CONFIGURED;
		}
		if (!Config.settings().onlineNews) {
			return Status.DISABLED;
		}
		return status;
	}

	/** The visible entries, loaded on first use. Empty if no source could be read. */
	public static List<Entry> entries() {
		if (visible == null) {
			reload();
		}
		// Returns the shared list. A later reload() swaps in a new list, so callers holding the
		// old one keep seeing old entries.
		return visible;
	}

	/**
	 * The remote feed URL declared in {@code fabric.mod.json}; empty when none is set.
	 */
	public static String remoteUrl() {
		try {
			// A non-string value counts as absent. The value is trimmed, so a blank one also turns
			// the feed off.
			return FabricLoader.getInstance().getModContainer("lordetix")
					.map(c -> c.getMetadata().getCustomValue("lordetix:news_url"))
					.filter(v -> v != null && v.getType() == CustomValue.CvType.STRING)
					.map(v -> v.getAsString().trim())
					.orElse("");
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static Path dir() {
		return FabricLoader.getInstance().getConfigDir().resolve("lordetix");
	}

	/** Recompute the visible list: local file > remote feed or its cache > bundled copy. */
	public static void reload() {
		List<Entry> loaded = null;
		try {
			Path custom = dir().resolve("news.json");
			// A local file with no usable entries falls through to the next source. A read or
			// parse error is only logged.
			if (Files.isRegularFile(custom)) {
				try (Reader r = Files.newBufferedReader(custom, StandardCharsets.UTF_8)) {
					loaded = parse(r);
				}
			}
		} catch (Exception e) {
			LordeTix.LOGGER.warn("Custom news.json could not be read: {}", e.toString());
		}
		boolean online = !remoteUrl().isEmpty() && Config.settings().onlineNews;
		if ((loaded == null || loaded.isEmpty()) && online) {
			if (remote == null) {
				// The disk cache is read at most once, since remote never goes back to null.
				remote = readCache();
				// A cached copy on disk counts as the remote feed until a fetch succeeds, so a fetch
				// that failed (or is still running) before the cache was read leaves it CACHED.
				if (remote != null && status != Status.ONLINE) {
					status = Status.CACHED;
				}
			}
			if (remote != null && !remote.isEmpty()) {
				loaded = remote;
			}
			// Called on every online reload but throttled inside. A finished fetch updates remote,
			// not the visible list, so it shows only after the next reload().
			refreshAsync(false);
		}
		if (loaded == null || loaded.isEmpty()) {
			try (InputStream in = NewsFeed.class.getResourceAsStream("/assets/lordetix/news.json")) {
				if (in != null) {
					loaded = parse(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				LordeTix.LOGGER.warn("Bundled news.json could not be read: {}", e.toString());
			}
		}
		// Never null after this, so entries() never returns null.
		visible = loaded != null ? loaded : new ArrayList<>();
	}

	private static List<Entry> readCache() {
		Path file = dir().resolve("news-cache.json");
		if (!Files.isRegularFile(file)) {
			return null;
		}
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			return parse(r);
		} catch (Exception e) {
			// An unreadable or malformed cache counts as no cache.
			return null;
		}
	}

	/**
	 * Fetch the remote feed in the background, at most once per {@link #REFRESH_MS} unless forced. A
	 * non-empty reply becomes the remote list and is written to {@code news-cache.json}; failures keep
	 * the previous list and only set the status.
	 */
	public static void refreshAsync(boolean force) {
		String url = remoteUrl();
		if (url.isEmpty() || !Config.settings().onlineNews || fetching) {
			return;
		}
		long now = System.currentTimeMillis();
		// lastFetch starts at 0, so the first call always passes; force skips the throttle.
		if (!force && now - lastFetch < REFRESH_MS) {
			return;
		}
		fetching = true;
		// Stamped before the request, so a failed fetch also waits the full interval before the
		// next unforced try.
		lastFetch = now;
		if (remote == null) {
			// LOADING only when nothing, not even a disk cache, is there to show.
			status = Status.LOADING;
		}
		try {
			HttpClient client = HttpClient.newBuilder()
					.connectTimeout(Duration.ofSeconds(6))
					.followRedirects(HttpClient.Redirect.NORMAL)
					.build();
			HttpRequest request = HttpRequest.newBuilder(URI.create(url))
					.timeout(Duration.ofSeconds(8))
					.header("User-Agent", "LordeTix/" + LordeTix.version())
					.GET().build();
			client.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
					.whenComplete((response, error) -> {
						try {
							// Only exactly 200 counts; every other code is a failure.
							if (error != null || response.statusCode() != 200) {
								status = remote != null ? Status.CACHED : Status.FAILED;
								return;
							}
							List<Entry> parsed = parse(new StringReader(response.body()));
							// A reply without usable entries keeps the previous list rather than
							// clearing it.
							if (parsed.isEmpty()) {
								status = remote != null ? Status.CACHED : Status.FAILED;
								return;
							}
							remote = parsed;
							status = Status.ONLINE;
							// Status is already ONLINE here. If the write throws, the catch
							// reports CACHED because remote is now set.
							Files.createDirectories(dir());
							// The raw body is stored, so readCache re-applies parse's limits.
							Files.writeString(dir().resolve("news-cache.json"), response.body(), StandardCharsets.UTF_8);
						} catch (Exception ignored) {
							// Keep whatever list was showing.
							status = remote != null ? Status.CACHED : Status.FAILED;
						} finally {
							fetching = false;
						}
					});
		} catch (RuntimeException e) {
			// URI.create throws on a malformed URL. No callback will run then, so the flag must be
			// cleared here.
			fetching = false;
			status = remote != null ? Status.CACHED : Status.FAILED;
		}
	}

	private static List<Entry> parse(Reader reader) {
		// Gson returns null for empty input and throws on malformed JSON; every caller catches
		// that.
		FeedFile file = new Gson().fromJson(reader, FeedFile.class);
		List<Entry> out = new ArrayList<>();
		if (file == null || file.entries == null) {
			return out;
		}
		for (Entry e : file.entries) {
			// Entries without a title are dropped. The other null fields become empty so readers
			// need no null checks.
			if (e == null || e.title == null || e.title.isEmpty()) {
				continue;
			}
			if (e.lines == null) {
				e.lines = new ArrayList<>();
			}
			e.lines.removeIf(l -> l == null || l.isBlank());
			if (e.version == null) {
				e.version = "";
			}
			if (e.date == null) {
				e.date = "";
			}
			if (e.id == null) {
				e.id = "";
			}
			// Titles are cut to 80 chars; a 100-char title keeps its first 80.
			if (e.title.length() > 80) {
				e.title = e.title.substring(0, 80);
			}
			out.add(e);
			// At most 30 entries are kept, in file order.
			if (out.size() >= 30) {
				break;
			}
		}
		return out;
	}
}
