// Stand-in for Minecraft's I18n: holds only what LordeTix calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class class_1074 {
    private static Map<String, String> lang;

    private class_1074() {
    }

    /** The en_us value of the key (or the key itself) passed through String.format. */
    public static String method_4662(String key, Object... args) {
        String value = get(key);
        try {
            return String.format(value, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + key;
        }
    }

    /** The raw en_us value of a key, or the key itself when missing. */
    public static String get(String key) {
        return table().getOrDefault(key, key);
    }

    /** Merges every assets/<ns>/lang/en_us.json on the class path, once. */
    private static synchronized Map<String, String> table() {
        // The table is filled once and kept for the whole run, so it does not follow a language
        // change or resource reload as the game's own language storage does.
        if (lang != null) return lang;
        Map<String, String> map = new HashMap<>();
        try {
            // Only en_us files found on the class path are read, never resource packs; any key
            // they lack comes back unchanged.
            Enumeration<URL> roots = class_1074.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Paths.get(url.toURI()))) {
                        for (Path ns : dirs) {
                            Path file = ns.resolve("lang/en_us.json");
                            if (Files.isRegularFile(file)) {
                                try (InputStream in = Files.newInputStream(file)) {
                                    read(in, map);
                                }
                            }
                        }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                read(in, map);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Could not read the language files: " + e);
        }
        lang = map;
        return map;
    }

    private static void read(InputStream in, Map<String, String> map) {
        JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
