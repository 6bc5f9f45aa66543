package dev.lordetix;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import dev.lordetix.data.Config;
import dev.lordetix.gui.Ui;
import dev.lordetix.menu.ui.CardButton;

import javax.imageio.ImageIO;

import net.minecraft.class_339;

/** Screen helpers for the screen tests: widgets found by their shown label, the saved settings. */
final class ScreenKit {
    private ScreenKit() {
    }

    /** The open screen's visible widget whose label reads as the translation of key with args. */
    static class_339 widget(String key, Object... args) {
        String label = Ui.t(key, args);
        class_339 found = Game.onGame(() -> {
            for (var child : Game.client.field_1755.children()) {
                if (child instanceof class_339 w && w.field_22764 && w.method_25369().getString().equals(label)) return w;
            }
            return null;
        });
        if (found == null) fail("no widget labelled " + label + " on " + Game.screen());
        return found;
    }

    /** Clicks the centre of that widget. */
    static void click(String key, Object... args) {
        click(widget(key, args));
    }

    static void click(class_339 w) {
        Game.click(w.method_46426() + w.method_25368() / 2, w.method_46427() + w.method_25364() / 2);
    }

    /** The open screen's visible widgets of a kind, in order. */
    static <T> List<T> all(Class<T> kind) {
        return Game.onGame(() -> {
            List<T> out = new ArrayList<>();
            for (var child : Game.client.field_1755.children()) {
                if (kind.isInstance(child) && ((class_339) child).field_22764) out.add(kind.cast(child));
            }
            return out;
        });
    }

    /** Drags with the left button held from one GUI point to another, a few frames apart. */
    static void drag(int x0, int y0, int x1, int y1) {
        Game.move(x0, y0);
        Game.xdotool("mousedown", "1");
        Game.ticks(1);
        for (int i = 1; i <= 4; i++) Game.move(x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        Game.xdotool("mouseup", "1");
        Game.ticks(2);
    }

    /** Esc until no screen is open (in a world). */
    static void closeAll() {
        for (int i = 0; i < 5 && Game.screen() != null; i++) Game.key("Escape");
    }

    /** In a world: K, the gear beside the modules search box, then the dashboard tab with that key. */
    static void dashboard(String tabKey) {
        closeAll();
        Game.key("k");
        click(all(CardButton.class).stream().filter(b -> b.method_25369().getString().isEmpty()).findFirst().orElseThrow());
        click(tabKey);
    }

    /** F2, then the screenshot it wrote. */
    static BufferedImage shot() throws Exception {
        Path dir = Game.runDir.resolve("screenshots");
        long before = Files.isDirectory(dir) ? Files.list(dir).count() : 0;
        Game.key("F2");
        Game.until(() -> {
            try {
                return Files.isDirectory(dir) && Files.list(dir).count() > before;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        try (var files = Files.list(dir)) {
            return ImageIO.read(files.max(Comparator.comparing(Path::toString)).orElseThrow().toFile());
        }
    }

    /** Pixels of exactly that colour in the image. */
    static int count(BufferedImage image, int argb) {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) if (image.getRGB(x, y) == argb) n++;
        }
        return n;
    }

    /** config/lordetix/settings.json as written. */
    static String settingsFile() throws Exception {
        return Files.readString(config("settings.json"));
    }

    static Path config(String file) {
        return Game.runDir.resolve("config/lordetix").resolve(file);
    }

    static <T> T on(java.util.concurrent.Callable<T> task) {
        return Game.onGame(task);
    }

    static dev.lordetix.data.Settings settings() {
        return Game.onGame(Config::settings);
    }
}
