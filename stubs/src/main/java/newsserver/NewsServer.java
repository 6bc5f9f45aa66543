// Stand-in for the mod maker's news service: holds only what LordeTix's NewsFeed and NewsPost use.
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.LocalDate;

/**
 * A small news service on 127.0.0.1, for {@code lordetix:news_url} and {@code lordetix:news_post_url}.
 *
 * <p>Run as {@code NewsServer <port> <password> <data-file>}. Two paths:
 * <ul>
 * <li>{@code GET /news.json}: the feed, {@code {"entries":[{"id","version","date","title","lines"}]}},
 *     newest first.</li>
 * <li>{@code POST /post}: a JSON body with {@code password}. Without {@code action} it adds an entry
 *     from {@code title}, {@code version} and {@code lines}, with a new id and today's date (yyyy-MM-dd).
 *     With {@code "action":"delete"} it removes the entry matching {@code target}: by {@code id} when
 *     given, else by {@code title}, {@code version} and {@code date}. Answers 200, 401 (wrong password),
 *     404 (no such entry), 400 (unreadable body) or 500 (data file not written); the reply body is a short word only.</li>
 * </ul>
 * The data file holds the feed itself; it is created as {@code {"entries":[]}} when missing and
 * rewritten atomically after each change.
 */
public final class NewsServer {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final byte[] password;
    private final Path file;
    private final JsonArray entries;

    private NewsServer(String password, Path file) throws IOException {
        this.password = password.getBytes(StandardCharsets.UTF_8);
        this.file = file.toAbsolutePath();
        if (!Files.exists(this.file)) {
            this.entries = new JsonArray();
            save();
        } else {
            JsonObject root = JsonParser.parseString(Files.readString(this.file, StandardCharsets.UTF_8)).getAsJsonObject();
            this.entries = root.has("entries") ? root.getAsJsonArray("entries") : new JsonArray();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: NewsServer <port> <password> <data-file>");
            System.exit(2);
        }
        NewsServer news = new NewsServer(args[1], Path.of(args[2]));
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", news::handle);
        server.start();
        System.out.println("news server on http://127.0.0.1:" + port);
    }

    /** Routes one request; the default executor runs them one at a time. */
    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/news.json")) {
                if (!method.equals("GET")) {
                    reply(ex, 405, "method not allowed");
                    return;
                }
                JsonObject root = new JsonObject();
                root.add("entries", entries);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                reply(ex, 200, GSON.toJson(root));
            } else if (path.equals("/post")) {
                if (!method.equals("POST")) {
                    reply(ex, 405, "method not allowed");
                    return;
                }
                JsonObject body;
                try {
                    body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    reply(ex, 400, "bad body");
                    return;
                }
                int code = post(body);
                reply(ex, code, code == 200 ? "ok" : code == 401 ? "wrong password"
                        : code == 404 ? "not found" : code == 400 ? "bad body" : "error");
            } else {
                reply(ex, 404, "not found");
            }
        }
    }

    /** Checks the password, then adds or deletes; returns the status code. */
    private int post(JsonObject body) {
        try {
            String given = str(body, "password");
            if (!MessageDigest.isEqual(password, given.getBytes(StandardCharsets.UTF_8))) {
                return 401;
            }
            String action = str(body, "action");
            if (action.equals("delete")) {
                JsonObject target = body.getAsJsonObject("target");
                if (target == null) return 400;
                String id = str(target, "id");
                for (int i = 0; i < entries.size(); i++) {
                    JsonObject e = entries.get(i).getAsJsonObject();
                    boolean match = !id.isEmpty() ? id.equals(str(e, "id"))
                            : str(target, "title").equals(str(e, "title"))
                            && str(target, "version").equals(str(e, "version"))
                            && str(target, "date").equals(str(e, "date"));
                    if (match) {
                        entries.remove(i);
                        save();
                        return 200;
                    }
                }
                return 404;
            }
            if (!action.isEmpty()) return 400;
            String title = str(body, "title").trim();
            if (title.isEmpty()) return 400;
            JsonArray lines = new JsonArray();
            if (body.has("lines")) {
                for (JsonElement l : body.getAsJsonArray("lines")) lines.add(l.getAsString());
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", nextId());
            entry.addProperty("version", str(body, "version").trim());
            entry.addProperty("date", LocalDate.now().toString());
            entry.addProperty("title", title);
            entry.add("lines", lines);
            // Newest first: NewsFeed keeps only the first 30 in file order, the compose list the first 5.
            entries.asList().add(0, entry);
            save();
            return 200;
        } catch (IOException e) {
            System.err.println("news server: data file not written: " + e);
            return 500;
        } catch (RuntimeException e) {
            // Wrong JSON shapes (a number where an object or array belongs, and the like).
            return 400;
        }
    }

    /** One more than the largest numeric id present; ids are strings, as NewsFeed.Entry reads them. */
    private String nextId() {
        long max = 0;
        for (JsonElement e : entries) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
            } catch (RuntimeException ignored) {
                // non-numeric or missing ids are skipped
            }
        }
        return Long.toString(max + 1);
    }

    /** A string member, or "" when absent or null (as NewsFeed fills missing fields). */
    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private void save() throws IOException {
        JsonObject root = new JsonObject();
        root.add("entries", entries);
        Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
        Files.writeString(tmp, GSON.toJson(root) + "\n", StandardCharsets.UTF_8);
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        }
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
