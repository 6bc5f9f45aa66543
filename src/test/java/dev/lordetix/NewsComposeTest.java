/*
 * Checks the /qcnews command and its compose screen against a news server that NewsFixture starts
 * in this JVM. With no post URL, the command only prints a chat line; with one, it opens the
 * screen, whose fields are filled by typing and Tab. The server's data file shows what a post or
 * delete really changed, and the screen's private status text shows its answer.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import dev.lordetix.feature.Notify;
import dev.lordetix.menu.NewsComposeScreen;
import net.minecraft.class_339;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /qcnews and the compose screen against the news server stand-in. */
class NewsComposeTest {
    @TempDir
    static Path tmp;

    @BeforeAll
    static void join() {
        Game.start();
        Game.joinWorld();
    }

    @Test
    void qcnewsNeedsAPostUrlElseOpensComposeScreen() throws Exception {
        NewsFixture.urls("", "");
        // Chat lines reach standard output with a "[CHAT]" prefix, so output is captured to watch
        // for the message. It is restored in finally even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream chat = new ByteArrayOutputStream();
        System.setOut(new PrintStream(chat, true));
        try {
            Game.chat("/qcnews");
            Game.until(() -> chat.toString().contains("[CHAT] No news post URL is set up."));
        } finally {
            System.setOut(out);
        }
        assertNull(Game.screen());

        // Nothing listens at this post URL, yet the screen still opens.
        NewsFixture.urls("", NewsFixture.nowhere() + "/post");
        openCompose();
        Game.key("Escape");
    }

    @Test
    void postAndDeleteReachServerAndShowItsAnswer() throws Exception {
        Path data = tmp.resolve("news-data.json");
        Files.writeString(data, NewsFixture.feed("Old"));
        String base = NewsFixture.start(data);
        NewsFixture.urls(base + "/news.json", base + "/post");

        openCompose();
        // With the wrong password, the server refuses and the data file gains no Hello entry.
        write("nope", "2.0", "Hello", "one;two");
        Game.until(() -> status().equals("Wrong password."));
        assertFalse(Files.readString(data).contains("Hello"));
        Game.key("Escape");

        openCompose();
        // Points split on semicolons, and the blank middle one is dropped, giving lines one and
        // two.
        write("secret", "2.0", "Hello", "one; ;two");
        Game.until(() -> Game.client.field_1755 == null);
        // Whitespace is stripped so the check holds however the server formats its JSON.
        assertTrue(Files.readString(data).replaceAll("\\s", "").contains("\"title\":\"Hello\",\"lines\":[\"one\",\"two\"]"));
        assertTrue(Game.onGame(() -> Notify.active().stream().anyMatch(t -> t.text().equals("Posted: Hello"))));

        Path cache = Game.runDir.resolve("config/lordetix/news-cache.json");
        // Waits for the cache to include Hello before the Delete tab is opened.
        Game.until(() -> Files.isRegularFile(cache) && NewsFixture.read(cache).contains("Hello"));
        openCompose();
        Game.type("secret");
        Game.click("lordetix.compose.tab_delete");
        clickLastRow(); // arms the row (Old, listed after Hello)
        Game.click("lordetix.compose.sure");
        Game.until(() -> status().equals("Deleted: Old"));
        assertFalse(Files.readString(data).contains("Old"));

        // The post URL now leads nowhere while the screen stays open, so deleting the remaining
        // row must report a connection failure.
        NewsFixture.urls(base + "/news.json", NewsFixture.nowhere() + "/post");
        clickLastRow();
        Game.click("lordetix.compose.sure");
        Game.until(() -> status().equals("Could not reach the news server."));
    }

    private static void openCompose() {
        Game.chat("/qcnews");
        Game.until(() -> Game.client.field_1755 instanceof NewsComposeScreen);
    }

    /** Password (focused at open), then Tab through version, title and points, then Send. */
    private static void write(String password, String version, String title, String points) {
        Game.type(password);
        Game.key("Tab");
        Game.type(version);
        Game.key("Tab");
        Game.type(title);
        Game.key("Tab");
        Game.type(points);
        Game.click("lordetix.compose.send");
    }

    /** The row delete buttons share the Delete tab's label; rows come after the tab. */
    private static void clickLastRow() {
        // Walks the screen's children and keeps the last widget labelled Delete, then clicks 10 px
        // right and 9 px down from its corner.
        int[] at = Game.onGame(() -> {
            int[] last = null;
            for (var c : Game.client.field_1755.children()) {
                if (c instanceof class_339 w && w.method_25369().getString().equals("Delete")) {
                    last = new int[] {w.method_46426() + 10, w.method_46427() + 9};
                }
            }
            return last;
        });
        Game.click(at[0], at[1]);
    }

    /** The status line the compose screen draws. */
    private static String status() {
        try {
            // status is private, so it is read by reflection. When the open screen is another
            // type, get throws IllegalArgumentException and "" comes back, letting Game.until keep
            // waiting.
            Field f = NewsComposeScreen.class.getDeclaredField("status");
            f.setAccessible(true);
            return (String) f.get(Game.client.field_1755);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return "";
        }
    }
}
