// Stand-in for Minecraft's MinecraftClient: holds only what LordeTix calls.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.command.GameCommands;
import org.lwjgl.glfw.GLFW;

/**
 * The stand-in game: a GLFW window, 20 client ticks a second, frames drawn with Java2D, input
 * from the window's callbacks and chat from standard input.
 */
public class class_310 {
    private static final long TICK_NANOS = 50_000_000L;
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_315 field_1690;
    public class_327 field_1772 = new class_327();
    public class_309 field_1774 = new class_309(this);
    public class_757 field_1773 = new class_757();

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_1060 textureManager = new class_1060();
    private final FabricClientCommandSource commandSource = () -> this;
    private final class_9779 tickCounter = ignoreFreeze -> tickDelta();
    private CommandDispatcher<FabricClientCommandSource> commands;
    private class_1041 window;
    private class_1132 server;
    private class_642 serverInfo;
    private class_634 networkHandler;
    private class_332 lastFrame;
    private volatile boolean running = true;
    private boolean focused;
    private int fps;
    private long nextTick;
    private double mouseX, mouseY;
    private int dragButton = -1;

    public class_310() {
        instance = this;
    }

    /** getInstance. */
    public static class_310 method_1551() {
        return instance;
    }

    /** getWindow; null until the game has started. */
    public class_1041 method_22683() {
        return window;
    }

    /** getCurrentFps: frames rendered in the last second. */
    public int method_47599() {
        return fps;
    }

    /** isWindowFocused. */
    public boolean method_1569() {
        return focused;
    }

    /** isPaused: in singleplayer while a screen that pauses is open. */
    public boolean method_1493() {
        return server != null && field_1755 != null && field_1755.method_25421();
    }

    /** getRenderTickCounter. */
    public class_9779 method_61966() {
        return tickCounter;
    }

    /** getTextureManager. */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** isInSingleplayer. */
    public boolean method_1542() {
        return server != null;
    }

    /** getCurrentServerEntry: null in singleplayer. */
    public class_642 method_1558() {
        return serverInfo;
    }

    /** getNetworkHandler: null outside a world. */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** getServer: null in multiplayer. */
    public class_1132 method_1576() {
        return server;
    }

    /** scheduleStop: the game loop ends after this frame. */
    public void method_1592() {
        running = false;
    }

    /**
     * setScreen: the old screen is removed, then the new one initialised. With no world, null shows
     * the title screen; a dead player gets the death screen.
     */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        else if (screen == null && field_1724 != null && field_1724.method_29504()) screen = new class_418();
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) {
            class_304.unpressAll();
            dragButton = -1;
            screen.init(this, scaledWidth(), scaledHeight());
        }
    }

    /** Runs the task on the game thread, after the current client tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // ── Glue for the stand-in game ───────────────────────────────────────────

    /** The run directory; config/, saves/, screenshots/ and options.txt live under it. */
    public Path runDirectory() {
        return FabricLoader.getInstance().getGameDir();
    }

    /** Command feedback and errors, printed to standard output. */
    public void printChat(String line) {
        System.out.println("[CHAT] " + line);
    }

    /** Joins the world of an integrated server with its save folder under saves/. */
    public void joinSingleplayer(String worldName) {
        joinWorld(new class_1132(runDirectory().resolve("saves").resolve(worldName)), null);
    }

    /** Joins a server by address. */
    public void joinServer(String address) {
        joinWorld(null, new class_642("Minecraft Server", address));
    }

    /** Makes the overworld and the player, builds the client commands and closes the screen. */
    public void joinWorld(class_1132 serverOrNull, class_642 infoOrNull) {
        server = serverOrNull;
        serverInfo = infoOrNull;
        field_1687 = new class_638(this, class_1937.field_25179);
        field_1724 = new class_746(this, field_1687);
        networkHandler = new class_634(this, infoOrNull);
        commands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
        method_1507(null);
    }

    /** A new world object for the dimension; the same player moves into it. */
    public void changeDimension(class_5321<class_1937> key) {
        field_1687 = new class_638(this, key);
        field_1724.setWorld(field_1687);
    }

    /** Leaves the world and shows the title screen. */
    public void disconnect() {
        field_1687 = null;
        field_1724 = null;
        networkHandler = null;
        server = null;
        serverInfo = null;
        commands = null;
        method_1507(new class_442());
    }

    /** Opens the window, runs the mods' client entry points, loads the options, shows the title. */
    public void start() {
        window = new class_1041("LordeTix");
        long h = window.method_4490();
        focused = GLFW.glfwGetWindowAttrib(h, GLFW.GLFW_FOCUSED) == GLFW.GLFW_TRUE;
        GLFW.glfwSetWindowFocusCallback(h, (w, f) -> focused = f);
        GLFW.glfwSetKeyCallback(h, (w, key, scancode, action, mods) -> onKey(key, scancode, action, mods));
        GLFW.glfwSetCharCallback(h, (w, codepoint) -> {
            if (field_1755 != null)
                for (char c : Character.toChars(codepoint)) field_1755.charTyped(c, 0);
        });
        GLFW.glfwSetMouseButtonCallback(h, (w, button, action, mods) -> onMouseButton(button, action));
        GLFW.glfwSetCursorPosCallback(h, (w, x, y) -> onCursor(x, y));
        GLFW.glfwSetScrollCallback(h, (w, dx, dy) -> {
            if (field_1755 != null) field_1755.method_25401(guiX(), guiY(), dx, dy);
        });
        FabricLoader.getInstance().invokeClientEntrypoints();
        field_1690 = new class_315(runDirectory().resolve("options.txt"));
        method_1507(new class_442());
        Thread chat = new Thread(this::readChat, "Chat input");
        chat.setDaemon(true);
        chat.start();
    }

    /** The game loop, until scheduleStop or the window is closed; then CLIENT_STOPPING and cleanup. */
    public void run() {
        nextTick = System.nanoTime();
        long second = nextTick, frameStart = nextTick;
        int frames = 0;
        while (running && !window.shouldClose()) {
            GLFW.glfwPollEvents();
            for (int i = 0; i < 10 && System.nanoTime() >= nextTick; i++) {
                tick();
                nextTick += TICK_NANOS;
            }
            if (System.nanoTime() - nextTick > 1_000_000_000L) nextTick = System.nanoTime();
            render();
            frames++;
            if (System.nanoTime() - second >= 1_000_000_000L) {
                fps = frames;
                frames = 0;
                second += 1_000_000_000L;
            }
            int max = Math.max(1, field_1690.method_42524().method_41753());
            frameStart += 1_000_000_000L / max;
            long now = System.nanoTime();
            if (max >= 260 || frameStart < now - 1_000_000_000L / max) frameStart = now;
            while ((now = System.nanoTime()) < frameStart && running)
                GLFW.glfwWaitEventsTimeout((frameStart - now) / 1e9);
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
        field_1690.method_1640();
        window.close();
    }

    /** One client tick: screen, world and player unless paused, END_CLIENT_TICK, queued tasks. */
    private void tick() {
        if (field_1755 != null) field_1755.method_25393();
        if (field_1687 != null && field_1724 != null && !method_1493()) {
            field_1687.tick();
            field_1724.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** One frame: the world pass and the HUD in a world, then the open screen. */
    private void render() {
        class_332 ctx = new class_332(this, scaledWidth(), scaledHeight());
        if (field_1687 != null && field_1724 != null) {
            WorldRenderEvents.renderWorld(this, tickDelta());
            if (!field_1690.field_1842) HudElementRegistry.renderAll(ctx, tickCounter);
        }
        if (field_1755 != null) field_1755.renderFrame(ctx, (int) guiX(), (int) guiY(), tickDelta());
        lastFrame = ctx;
    }

    private float tickDelta() {
        return Math.max(0f, Math.min(1f, 1f - (nextTick - System.nanoTime()) / (float) TICK_NANOS));
    }

    private int scaledWidth() {
        return class_1041.WIDTH / class_1041.SCALE;
    }

    private int scaledHeight() {
        return class_1041.HEIGHT / class_1041.SCALE;
    }

    private double guiX() {
        return mouseX / class_1041.SCALE;
    }

    private double guiY() {
        return mouseY / class_1041.SCALE;
    }

    private void onKey(int key, int scancode, int action, int mods) {
        class_3675.class_306 k = class_3675.class_307.field_1668.method_1447(key);
        if (action == GLFW.GLFW_RELEASE) {
            class_304.onKey(k, false);
        } else if (key == GLFW.GLFW_KEY_F2) {
            if (action == GLFW.GLFW_PRESS) screenshot();
        } else if (field_1755 != null) {
            field_1755.keyPressed(key, scancode, mods);
        } else if (key == GLFW.GLFW_KEY_F1 || key == GLFW.GLFW_KEY_ESCAPE) {
            if (action != GLFW.GLFW_PRESS) return;
            if (key == GLFW.GLFW_KEY_F1) field_1690.field_1842 = !field_1690.field_1842;
            else if (field_1687 != null) disconnect();
        } else {
            // As in the game, key repeats queue presses too (holding the drop key drops again).
            class_304.onKey(k, true);
        }
    }

    private void onMouseButton(int button, int action) {
        if (field_1755 == null) {
            class_304.onKey(class_3675.class_307.field_1672.method_1447(button), action == GLFW.GLFW_PRESS);
        } else if (action == GLFW.GLFW_PRESS) {
            dragButton = button;
            field_1755.mouseClicked(guiX(), guiY(), button);
        } else {
            dragButton = -1;
            field_1755.mouseReleased(guiX(), guiY(), button);
        }
    }

    private void onCursor(double x, double y) {
        double dx = x - mouseX, dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (field_1755 != null) {
            if (dragButton >= 0)
                field_1755.mouseDragged(guiX(), guiY(), dragButton, dx / class_1041.SCALE, dy / class_1041.SCALE);
        } else if (field_1724 != null) {
            // Default sensitivity: 0.15 degrees per pixel.
            field_1724.yaw += (float) (dx * 0.15);
            field_1724.pitch = (float) Math.max(-90, Math.min(90, field_1724.pitch + dy * 0.15));
        }
    }

    /** F2: the last frame as screenshots/<time>.png in the run directory. */
    private void screenshot() {
        if (lastFrame == null) return;
        try {
            Path dir = Files.createDirectories(runDirectory().resolve("screenshots"));
            String name = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
            Path file = dir.resolve(name + ".png");
            for (int i = 1; Files.exists(file); i++) file = dir.resolve(name + "_" + i + ".png");
            ImageIO.write(lastFrame.image(), "png", file.toFile());
            printChat("Saved screenshot as " + file);
        } catch (IOException e) {
            printChat("Couldn't save screenshot: " + e.getMessage());
        }
    }

    /** Each line of standard input is typed into chat on the game thread. */
    private void readChat() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String typed = line.trim();
                if (!typed.isEmpty()) execute(() -> chat(typed));
            }
        } catch (IOException ignored) {
            // standard input closed
        }
    }

    /** A command goes to the client commands first, then the game's; plain text is echoed. */
    private void chat(String line) {
        if (field_1687 == null || field_1724 == null) {
            printChat("Not in a world: " + line);
        } else if (!line.startsWith("/")) {
            printChat("<Player> " + line);
        } else if (commands != null && commands.hasCommand(line.substring(1).split("\\s+", 2)[0])) {
            try {
                commands.execute(line.substring(1), commandSource);
            } catch (CommandSyntaxException e) {
                printChat(e.getMessage());
            }
        } else {
            GameCommands.execute(this, line.substring(1));
        }
    }
}
