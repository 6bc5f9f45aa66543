package dev.lordetix;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.metadata.ModMetadata;
import newsserver.NewsServer;

/** The news service stand-in, started in the test's JVM, and the mod's two news URLs. */
final class NewsFixture {
    private NewsFixture() {
    }

    /** Starts a server (password "secret") on a free port; returns its base URL. */
    static String start(Path data) throws Exception {
        String base = nowhere();
        NewsServer.main(new String[] {base.substring(base.lastIndexOf(':') + 1), "secret", data.toString()});
        return base;
    }

    /** A base URL on which nothing listens. */
    static String nowhere() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /** Sets the custom values fabric.mod.json gets from -Dlordetix.news_url / news_post_url. */
    static void urls(String feed, String post) {
        Game.onGame(() -> {
            ModMetadata meta = FabricLoader.getInstance().getModContainer("lordetix").orElseThrow().getMetadata();
            Field f = ModMetadata.class.getDeclaredField("custom");
            f.setAccessible(true);
            JsonObject custom = (JsonObject) f.get(meta);
            custom.addProperty("lordetix:news_url", feed);
            custom.addProperty("lordetix:news_post_url", post);
            return null;
        });
    }

    /** The file's text, or "" while it is missing or still being written. */
    static String read(Path p) {
        try {
            return Files.readString(p);
        } catch (Exception e) {
            return "";
        }
    }

    /** A feed file with one titled entry per title, ids from 1. */
    static String feed(String... titles) {
        StringBuilder sb = new StringBuilder("{\"entries\":[");
        for (int i = 0; i < titles.length; i++) {
            sb.append(i > 0 ? "," : "").append("{\"id\":\"").append(i + 1).append("\",\"title\":\"")
                .append(titles[i]).append("\",\"lines\":[\"x\"]}");
        }
        return sb.append("]}").toString();
    }
}
