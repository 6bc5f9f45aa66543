/*
 * Checks which source the News page lists: a local news.json first, else the online feed, else its
 * cache, else the bundled empty list. It also checks the status NewsFeed reports and the rules it
 * uses to keep or drop entries from the local file. The client stays on the title screen, and
 * NewsFixture supplies the feed server, its URLs and the feed files.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dev.lordetix.news.NewsFeed;
import dev.lordetix.news.NewsFeed.Status;
import net.minecraft.class_442;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The News page's sources and the online feed; NewsFeed's parse rules. */
class NewsFeedTest {
    @TempDir
    static Path tmp;

    @BeforeAll
    static void title() {
        Game.start();
        Game.until(() -> Game.client.field_1755 instanceof class_442);
    }

    @Test
    void newsPageShowsLocalElseFeedElseItsCacheElseBundled() throws Exception {
        Path dir = Game.runDir.resolve("config/lordetix");
        Path cache = dir.resolve("news-cache.json");
        openNews();
        assertEquals(List.of(), titles()); // bundled {"entries": []}: the empty state
        assertEquals(Status.NOT_CONFIGURED, Game.onGame(NewsFeed::status));

        // The cache is written first, so the failed fetch falls back to it and reports CACHED.
        Files.writeString(cache, NewsFixture.feed("Saved"));
        NewsFixture.urls(NewsFixture.nowhere() + "/news.json", "");
        Game.onGame(() -> {
            NewsFeed.refreshAsync(false); // the start-up fetch, failing before the cache is read
            return null;
        });
        Game.until(() -> NewsFeed.status() == Status.FAILED);
        openNews();
        assertEquals(List.of("Saved"), titles());
        assertEquals(Status.CACHED, Game.onGame(NewsFeed::status));

        Path data = tmp.resolve("news-data.json");
        Files.writeString(data, NewsFixture.feed("Fresh"));
        NewsFixture.urls(NewsFixture.start(data) + "/news.json", "");
        openNews(); // within ten minutes of the last try: the server is not asked
        Game.ticks(10);
        assertEquals(Status.CACHED, Game.onGame(NewsFeed::status));
        // The cache still says Saved, showing no fetch happened.
        assertTrue(Files.readString(cache).contains("Saved"));

        Game.click("lordetix.news.online"); // off
        Game.click("lordetix.news.online"); // on: a forced refresh
        // Polls with NewsFixture.read, since the cache may be missing or half written while the
        // refresh saves it.
        Game.until(() -> NewsFeed.status() == Status.ONLINE && NewsFixture.read(cache).contains("Fresh"));
        openNews();
        assertEquals(List.of("Fresh"), titles());

        Files.writeString(dir.resolve("news.json"), NewsFixture.feed("Local"));
        openNews();
        assertEquals(List.of("Local"), titles());
        // Removed so the next test starts with no local file.
        Files.delete(dir.resolve("news.json"));
    }

    @Test
    void localFileKeepsThirtyTitledEntriesAndFallsThroughWhenUnusable() throws Exception {
        Path local = Game.runDir.resolve("config/lordetix/news.json");
        List<String> without = titles(reload());
        // In this worked case, the untitled entry and the null are dropped, the 100-character
        // title is cut to 80, the null version becomes "", and the blank and null lines go. With
        // e0 to e39 after it, the 30 entries kept are that one plus e0 to e28.
        StringBuilder sb = new StringBuilder("{\"entries\":[{\"version\":\"1\"},null,{\"title\":\"")
            .append("x".repeat(100)).append("\",\"version\":null,\"lines\":[\"a\",\" \",null]}");
        for (int i = 0; i < 40; i++) sb.append(",{\"title\":\"e").append(i).append("\"}");
        Files.writeString(local, sb + "]}");
        List<NewsFeed.Entry> e = reload();
        assertEquals(30, e.size());
        assertEquals("x".repeat(80), e.get(0).title);
        assertEquals("", e.get(0).version);
        assertEquals(List.of("a"), e.get(0).lines);
        assertEquals("e28", e.get(29).title);

        // An entry list whose only title is empty, and unparseable JSON, both leave the page on
        // the sources used when there is no local file.
        for (String bad : new String[] {"{\"entries\":[{\"title\":\"\"}]}", "{"}) {
            Files.writeString(local, bad);
            assertEquals(without, titles(reload()));
        }
        Files.delete(local);
    }

    private static void openNews() {
        // Leaves any open screen, such as the News page, for the title screen before clicking
        // News.
        if (!(Game.screen() instanceof class_442)) Game.key("Escape");
        Game.click("lordetix.menu.p_news");
    }

    private static List<NewsFeed.Entry> reload() {
        return Game.onGame(() -> {
            NewsFeed.reload();
            return NewsFeed.entries();
        });
    }

    /** The titles the News page lists. */
    private static List<String> titles() {
        return titles(Game.onGame(NewsFeed::entries));
    }

    private static List<String> titles(List<NewsFeed.Entry> entries) {
        return entries.stream().map(x -> x.title).toList();
    }
}
