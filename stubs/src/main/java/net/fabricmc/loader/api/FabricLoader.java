// Stand-in for Fabric Loader's FabricLoader: holds only what LordeTix calls.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.metadata.ModMetadata;

/** Reads every fabric.mod.json on the class path once; the run directory holds config/. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final List<String> clientEntrypoints = new ArrayList<>();

    private FabricLoader() {
        try {
            Enumeration<URL> urls = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    ModMetadata meta = new ModMetadata(json);
                    // The first copy of a mod on the class path wins, as each mod loads once.
                    if (mods.putIfAbsent(meta.getId(), new ModContainer(meta)) != null) continue;
                    JsonObject entry = json.getAsJsonObject("entrypoints");
                    if (entry != null && entry.has("client"))
                        for (JsonElement e : entry.getAsJsonArray("client"))
                            clientEntrypoints.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json files", e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** The run directory: system property lordetix.runDir, else the working directory. */
    public Path getGameDir() {
        String dir = System.getProperty("lordetix.runDir");
        return Paths.get(dir != null ? dir : "").toAbsolutePath().normalize();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /** Glue for the stand-in game: creates each mod's client entry point and runs onInitializeClient. */
    public void invokeClientEntrypoints() {
        for (String name : clientEntrypoints) {
            try {
                Object o = Class.forName(name).getDeclaredConstructor().newInstance();
                ((ClientModInitializer) o).onInitializeClient();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entry point " + name, e);
            }
        }
    }
}
