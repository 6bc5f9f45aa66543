package dev.lordetix;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Starts the stand-in game in the test's JVM, as its main class does, and plays it: keys and clicks
 * are real X events sent into its window with xdotool, chat lines go to its standard input. Surefire
 * forks one JVM per test class, so each class gets one fresh game and run directory.
 */
final class Game {
    static class_310 client;
    static Path runDir;
    private static PipedOutputStream chat;
    private static String window;
    private static volatile long ticks;

    private Game() {
    }

    /** A returning player: the first-launch tutorial was already seen. */
    static class_310 start() {
        return start("{\"tutorialDone\": true}");
    }

    /** Starts the game once, with the given settings.json (null for a first launch). */
    static synchronized class_310 start(String settingsJson) {
        if (client != null) return client;
        try {
            runDir = Files.createTempDirectory("lordetix-run");
            if (settingsJson != null) {
                Path settings = Files.createDirectories(runDir.resolve("config/lordetix")).resolve("settings.json");
                Files.writeString(settings, settingsJson);
            }
            System.setProperty("lordetix.runDir", runDir.toString());
            PipedInputStream in = new PipedInputStream();
            chat = new PipedOutputStream(in);
            System.setIn(in);
            CompletableFuture<class_310> started = new CompletableFuture<>();
            Thread thread = new Thread(() -> {
                try {
                    class_310 c = new class_310();
                    c.start();
                    ClientTickEvents.END_CLIENT_TICK.register(x -> ticks++);
                    started.complete(c);
                    c.run();
                } catch (Throwable e) {
                    started.completeExceptionally(e);
                }
            }, "Game");
            thread.setDaemon(true);
            thread.start();
            client = started.get(30, TimeUnit.SECONDS);
            window = xdotool("search", "--sync", "--name", "^LordeTix$").trim().split("\\s+")[0];
            return client;
        } catch (Exception e) {
            throw new IllegalStateException("The game did not start", e);
        }
    }

    /** Title screen -> Singleplayer -> Play Selected World, by clicks. */
    static void joinWorld() {
        click("lordetix.menu.singleplayer");
        click("selectWorld.select");
        until(() -> client.field_1724 != null && client.field_1755 == null);
    }

    /** Runs code on the game thread and returns its result. */
    static <T> T onGame(Callable<T> task) {
        CompletableFuture<T> result = new CompletableFuture<>();
        client.execute(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits, up to ten seconds, until the condition holds on the game thread. */
    static void until(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!onGame(condition::get)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for the game");
            sleep(20);
        }
    }

    /** Lets n client ticks pass. */
    static void ticks(int n) {
        long target = ticks + n;
        until(() -> ticks >= target);
    }

    static class_437 screen() {
        return onGame(() -> client.field_1755);
    }

    /** Presses and releases a key (an xdotool key name such as "b", "Escape", "F2"). */
    static void key(String key) {
        xdotool("key", "--window", window, key);
        ticks(2);
    }

    /** Holds a key down for the given time. */
    static void hold(String key, long millis) {
        xdotool("keydown", "--window", window, key);
        sleep(millis);
        xdotool("keyup", "--window", window, key);
        ticks(2);
    }

    static void type(String text) {
        xdotool("type", "--window", window, "--delay", "20", text);
        ticks(2);
    }

    /** Moves the mouse to a point in GUI coordinates (the window is at GUI scale 2). */
    static void move(int guiX, int guiY) {
        xdotool("mousemove", "--window", window, String.valueOf(guiX * 2 + 1), String.valueOf(guiY * 2 + 1));
        ticks(1);
    }

    /** Left click at a point in GUI coordinates. */
    static void click(int guiX, int guiY) {
        move(guiX, guiY);
        xdotool("click", "--window", window, "1");
        ticks(2);
    }

    /** Left click on the centre of the open screen's visible widget whose label is that translation. */
    static void click(String labelKey) {
        ScreenKit.click(labelKey);
    }

    /** Types a line into chat, as the game reads it from standard input. */
    static void chat(String line) {
        try {
            chat.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            chat.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ticks(3);
    }

    static String xdotool(String... args) {
        try {
            String[] cmd = new String[args.length + 1];
            cmd[0] = "xdotool";
            System.arraycopy(args, 0, cmd, 1, args.length);
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(20, TimeUnit.SECONDS) || p.exitValue() != 0) fail("xdotool " + String.join(" ", args) + ": " + out);
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
