/*
 * Starts a second game JVM with QC_DEBUG_SCREEN set, and uses xdotool to click the Settings page's
 * Show HUD box. It then polls settings.json until hudEnabled is false. tutorialDone is preset to
 * true before launch.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** QC_DEBUG_SCREEN=settings opens the dashboard's Settings page over the first title screen. */
class ScreenDebugEnvTest {
    /**
     * JUnit gives each run a fresh directory. It serves as the child game's runDir and holds its
     * config and log.
     */
    @TempDir
    Path runDir;

    /**
     * Polls every 50 ms for up to 15 s. The condition may throw, for example while the file is
     * still missing, and that exception ends the test.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Game.sleep(50);
        }
    }

    @Test
    void debugScreenVariableOpensTheSettingsPage() throws Exception {
        Path settings = Files.createDirectories(runDir.resolve("config/lordetix")).resolve("settings.json");
        Files.writeString(settings, "{\"tutorialDone\": true}");
        // The child uses the same java binary and classpath as the tests, with its runDir pointed
        // at the temp folder. Its output goes to out.txt, which the waits below read.
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-Dlordetix.runDir=" + runDir, "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
            .redirectErrorStream(true).redirectOutput(runDir.resolve("out.txt").toFile());
        pb.environment().put("QC_DEBUG_SCREEN", "settings");
        Process game = pb.start();
        try {
            // The search waits for a window titled exactly LordeTix, and the first id it prints is
            // kept.
            String window = Game.xdotool("search", "--sync", "--name", "^LordeTix$").trim().split("\\s+")[0];
            waitFor(() -> Files.readString(runDir.resolve("out.txt")).contains("LordeTix initialised"));
            // The extra half second comes after the init line, before the click is sent.
            Game.sleep(500);
            // The Settings page's "Show HUD" box: normal menu size on the 640x360 GUI puts it at (211, 95).
            Game.xdotool("mousemove", "--window", window, "439", "207", "click", "1");
            waitFor(() -> Files.readString(settings).contains("\"hudEnabled\": false"));
        } finally {
            // The child process is stopped and waited for even when a wait times out.
            game.destroy();
            game.waitFor();
        }
    }
}
