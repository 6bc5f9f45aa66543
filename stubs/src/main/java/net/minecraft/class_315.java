// Stand-in for Minecraft's GameOptions: holds only what LordeTix calls.
package net.minecraft;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import org.lwjgl.glfw.GLFW;

/** Key bindings and a few option values, kept in options.txt of the run directory. */
public class class_315 {
    private static final class_304.class_11900 MOVEMENT = category("movement");
    private static final class_304.class_11900 GAMEPLAY = category("gameplay");
    private static final class_304.class_11900 INVENTORY = category("inventory");

    public final class_304 field_1894 = key("key.forward", GLFW.GLFW_KEY_W, MOVEMENT);
    public final class_304 field_1913 = key("key.left", GLFW.GLFW_KEY_A, MOVEMENT);
    public final class_304 field_1881 = key("key.back", GLFW.GLFW_KEY_S, MOVEMENT);
    public final class_304 field_1849 = key("key.right", GLFW.GLFW_KEY_D, MOVEMENT);
    public final class_304 field_1903 = key("key.jump", GLFW.GLFW_KEY_SPACE, MOVEMENT);
    public final class_304 field_1867 = key("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, MOVEMENT);
    public final class_304 field_1832 = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, MOVEMENT)
        .toggledBy(() -> this.sneakToggled.method_41753());
    public final class_304 field_1822 = key("key.inventory", GLFW.GLFW_KEY_E, INVENTORY);
    public final class_304 field_1869 = key("key.drop", GLFW.GLFW_KEY_Q, INVENTORY);
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672,
        GLFW.GLFW_MOUSE_BUTTON_LEFT, GAMEPLAY);
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672,
        GLFW.GLFW_MOUSE_BUTTON_RIGHT, GAMEPLAY);
    /** allKeys: the vanilla bindings, then those mods registered before the options were made. */
    public class_304[] field_1839;
    /** hudHidden (F1). */
    public boolean field_1842;
    /** skipMultiplayerWarning. */
    public boolean field_21840;

    private final class_7172<Integer> viewDistance = new class_7172<>("renderDistance", 12);
    private final class_7172<Integer> maxFps = new class_7172<>("maxFps", 120);
    private final class_7172<class_4066> particles = new class_7172<>("particles", class_4066.ALL);
    private final class_7172<Integer> simulationDistance = new class_7172<>("simulationDistance", 12);
    private final class_7172<Double> entityDistanceScaling = new class_7172<>("entityDistanceScaling", 1.0);
    private final class_7172<Boolean> entityShadows = new class_7172<>("entityShadows", true);
    private final class_7172<Integer> biomeBlendRadius = new class_7172<>("biomeBlendRadius", 2);
    private final class_7172<Boolean> sneakToggled = new class_7172<>("toggleCrouch", false);
    private final List<class_7172<?>> values = List.of(viewDistance, maxFps, particles, simulationDistance,
        entityDistanceScaling, entityShadows, biomeBlendRadius, sneakToggled);
    /**
     * Always first person here: the game's getPerspective follows the view that F5 cycles through,
     * but this stub has no setter.
     */
    private final class_5498 perspective = class_5498.FIRST_PERSON;
    private final Path file;

    /** Takes in the key bindings mods registered, then reads the file if it exists. */
    public class_315(Path file) {
        this.file = file;
        // Only these thirteen vanilla bindings exist in this stub, whereas the game's GameOptions
        // also holds hotbar, chat, command, screenshot and other bindings.
        List<class_304> keys = new ArrayList<>(List.of(field_1894, field_1913, field_1881, field_1849, field_1903,
            field_1867, field_1832, field_1822, field_1869, field_1886, field_1904,
            key("key.saveToolbarActivator", GLFW.GLFW_KEY_C, INVENTORY),
            key("key.loadToolbarActivator", GLFW.GLFW_KEY_X, INVENTORY)));
        keys.addAll(KeyBindingHelper.registeredKeys());
        field_1839 = keys.toArray(new class_304[0]);
        load();
        class_304.method_1426();
    }

    private static class_304.class_11900 category(String name) {
        return class_304.class_11900.method_74698(class_2960.method_60655("minecraft", name));
    }

    private static class_304 key(String name, int code, class_304.class_11900 category) {
        return new class_304(name, class_3675.class_307.field_1668, code, category);
    }

    /** getViewDistance. */
    public class_7172<Integer> method_42503() {
        return viewDistance;
    }

    /** getMaxFps. */
    public class_7172<Integer> method_42524() {
        return maxFps;
    }

    /** getParticles. */
    public class_7172<class_4066> method_42475() {
        return particles;
    }

    /** getSimulationDistance. */
    public class_7172<Integer> method_42510() {
        return simulationDistance;
    }

    /** getEntityDistanceScaling. */
    public class_7172<Double> method_42517() {
        return entityDistanceScaling;
    }

    /** getEntityShadows. */
    public class_7172<Boolean> method_42435() {
        return entityShadows;
    }

    /** getBiomeBlendRadius. */
    public class_7172<Integer> method_41805() {
        return biomeBlendRadius;
    }

    /** getSneakToggled. */
    public class_7172<Boolean> method_42449() {
        return sneakToggled;
    }

    /** getPerspective. */
    public class_5498 method_31044() {
        return perspective;
    }

    /** write: options.txt as "name:value" lines, keys as "key_<translation key>:<key name>". */
    public void method_1640() {
        // Unlike the game's write, no version line is written, and only these eight values,
        // skipMultiplayerWarning and the key bindings are saved.
        List<String> lines = new ArrayList<>();
        for (class_7172<?> o : values) {
            Object v = o.method_41753();
            lines.add(o.key() + ":" + (v instanceof Enum<?> e ? String.valueOf(e.ordinal()) : String.valueOf(v)));
        }
        lines.add("skipMultiplayerWarning:" + field_21840);
        for (class_304 kb : field_1839) lines.add("key_" + kb.method_1431() + ":" + kb.boundKey().method_1441());
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void load() {
        if (!Files.isRegularFile(file)) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Failed to load options: " + e);
            return;
        }
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String name = line.substring(0, colon), value = line.substring(colon + 1).trim();
            try {
                if (name.equals("skipMultiplayerWarning")) field_21840 = Boolean.parseBoolean(value);
                for (class_304 kb : field_1839)
                    if (name.equals("key_" + kb.method_1431())) kb.method_1422(class_3675.fromName(value));
                for (class_7172 o : values) {
                    if (!o.key().equals(name)) continue;
                    Object cur = o.method_41753();
                    if (cur instanceof Integer) o.method_41748(Integer.parseInt(value));
                    else if (cur instanceof Double) o.method_41748(Double.parseDouble(value));
                    else if (cur instanceof Boolean) o.method_41748(Boolean.parseBoolean(value));
                    else if (cur instanceof class_4066) o.method_41748(class_4066.values()[Integer.parseInt(value)]);
                }
            } catch (RuntimeException e) {
                System.err.println("Skipping bad option line: " + line);
            }
        }
    }
}
