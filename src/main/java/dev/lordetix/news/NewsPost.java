package dev.lordetix.news;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.lordetix.LordeTix;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BiConsumer;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.metadata.CustomValue;
import net.minecraft.class_310;

/**
 * Posting and deleting news entries through the endpoint declared as {@code lordetix:news_post_url}
 * in {@code fabric.mod.json}.
 *
 * <p>The password travels in the request body; checking it is left to the server.
 */
public final class NewsPost {
	private NewsPost() {
	}

	/** The endpoint to POST to, from {@code fabric.mod.json}; empty when none is set. */
	public static String endpoint() {
		try {
			return FabricLoader.getInstance().getModContainer("lordetix")
					.map(c -> c.getMetadata().getCustomValue("lordetix:news_post_url"))
					.filter(v -> v != null && v.getType() == CustomValue.CvType.STRING)
					.map(v -> v.getAsString().trim())
					.orElse("");
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** Result: {@code true} on success; otherwise a key the caller maps to text
	 *  (not_configured | wrong_password | not_found | offline | server). Server replies arrive on
	 *  the game thread. */
	public static void send(String password, String version, String title, List<String> lines,
			BiConsumer<Boolean, String> done) {
		JsonObject body = new JsonObject();
		body.addProperty("password", password);
		body.addProperty("version", version);
		body.addProperty("title", title);
		JsonArray arr = new JsonArray();
		// A null lines list throws here, before any request is made.
		for (String l : lines) {
			arr.add(l);
		}
		body.add("lines", arr);
		post(body, done);
	}

	/** Remove one entry. The target is sent as its id (when set), title, version and date. */
	public static void delete(String password, NewsFeed.Entry entry, BiConsumer<Boolean, String> done) {
		JsonObject body = new JsonObject();
		body.addProperty("password", password);
		body.addProperty("action", "delete");
		JsonObject target = new JsonObject();
		// The id is sent only when non-empty; title, version and date always go along.
		if (entry.id != null && !entry.id.isEmpty()) {
			target.addProperty("id", entry.id);
		}
		target.addProperty("title", entry.title);
		target.addProperty("version", entry.version);
		target.addProperty("date", entry.date);
		body.add("target", target);
		post(body, done);
	}

	/** The shared transport: POST the body as JSON to {@link #endpoint()} and report the reply on the
	 *  game thread as a status key. */
	private static void post(JsonObject body, BiConsumer<Boolean, String> done) {
		String url = endpoint();
		// The client is captured on the calling thread so the HTTP callback can hand the result
		// back to the game thread.
		class_310 mc = class_310.method_1551();
		if (url.isEmpty()) {
			// not_configured is reported at once on the caller's thread, not through the
			// game-thread queue.
			done.accept(false, "not_configured");
			return;
		}
		try {
			HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
			HttpRequest request = HttpRequest.newBuilder(URI.create(url))
					.timeout(Duration.ofSeconds(15))
					.header("Content-Type", "application/json")
					.header("User-Agent", "LordeTix/" + LordeTix.version())
					.POST(HttpRequest.BodyPublishers.ofString(new Gson().toJson(body), StandardCharsets.UTF_8))
					.build();
			client.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
					.whenComplete((response, error) -> {
						String status;
						// Only the status code decides; the reply body is never read. Any code but
						// 200, 401 and 404 maps to server.
						if (error != null) status = "offline";
						else if (response.statusCode() == 200) status = "ok";
						else if (response.statusCode() == 401) status = "wrong_password";
						else if (response.statusCode() == 404) status = "not_found";
						else status = "server";
						boolean ok = "ok".equals(status);
						// The callback runs on an HTTP thread; done is queued onto the game
						// thread.
						mc.execute(() -> done.accept(ok, status));
					});
		} catch (RuntimeException e) {
			// A request that cannot be built, such as one with a malformed URL, is reported at
			// once on the caller's thread.
			done.accept(false, "offline");
		}
	}
}
