// Stand-in for Minecraft's InputUtil: holds only what LordeTix calls.
package net.minecraft;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public class class_3675 {
    /** GLFW key code to the name vanilla uses after "key.keyboard." ("a", "left.shift", "keypad.1"). */
    private static final Map<Integer, String> KEY_NAMES = new HashMap<>();

    static {
        for (Field f : GLFW.class.getFields()) {
            String n = f.getName();
            if (!n.startsWith("GLFW_KEY_") || n.equals("GLFW_KEY_LAST") || f.getType() != int.class
                    || !Modifier.isStatic(f.getModifiers())) continue;
            try {
                String name = n.substring(9).toLowerCase(Locale.ROOT).replace('_', '.');
                KEY_NAMES.putIfAbsent(f.getInt(null), name.startsWith("kp.") ? "keypad" + name.substring(2) : name);
            } catch (IllegalAccessException ignored) {
                // public constants only
            }
        }
    }

    /** UNKNOWN_KEY: the key of an unbound binding. */
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    /** Glue for options.txt: the key named by a name such as "key.keyboard.k" or "key.mouse.left". */
    public static class_306 fromName(String name) {
        for (class_307 type : class_307.values()) {
            String prefix = type == class_307.field_1672 ? "key.mouse." : "key.keyboard.";
            if (!name.startsWith(prefix)) continue;
            String rest = name.substring(prefix.length());
            if (type == class_307.field_1668) {
                for (Map.Entry<Integer, String> e : KEY_NAMES.entrySet())
                    if (e.getValue().equals(rest)) return type.method_1447(e.getKey());
            } else {
                int code = switch (rest) {
                    case "left" -> 0;
                    case "right" -> 1;
                    case "middle" -> 2;
                    default -> rest.matches("\\d+") ? Integer.parseInt(rest) - 1 : -1;
                };
                if (code >= 0) return type.method_1447(code);
            }
        }
        return field_16237;
    }

    /** InputUtil.Type: keyboard keys by GLFW key code, or mouse buttons. */
    public enum class_307 {
        /** KEYSYM. */
        field_1668,
        /** MOUSE. */
        field_1672;

        private final Map<Integer, class_306> keys = new HashMap<>();

        /** createFromCode: the one Key object of that code. */
        public synchronized class_306 method_1447(int code) {
            return keys.computeIfAbsent(code, c -> new class_306(this, c));
        }
    }

    /** InputUtil.Key: a type and a code; one object per key, so == compares keys. */
    public static final class class_306 {
        private final class_307 type;
        private final int code;

        private class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        /** getCategory. */
        public class_307 method_1442() {
            return type;
        }

        /** getCode. */
        public int method_1444() {
            return code;
        }

        /** getTranslationKey: "key.keyboard.k", "key.mouse.left", "key.keyboard.unknown". */
        public String method_1441() {
            if (type == class_307.field_1672)
                return "key.mouse." + switch (code) {
                    case 0 -> "left";
                    case 1 -> "right";
                    case 2 -> "middle";
                    default -> String.valueOf(code + 1);
                };
            return "key.keyboard." + KEY_NAMES.getOrDefault(code, "unknown");
        }

        /** getLocalizedText: "K", "Left Shift", "Left Button", "Keypad 1"... */
        public class_2561 method_27445() {
            String name = method_1441();
            name = name.substring(name.indexOf('.', 4) + 1);
            if (type == class_307.field_1672) name = name.matches("\\d+") ? "button." + name : name + ".button";
            StringBuilder sb = new StringBuilder();
            for (String word : name.split("\\."))
                sb.append(sb.length() > 0 ? " " : "").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
            return class_2561.method_43470(sb.toString());
        }

        @Override
        public String toString() {
            return method_1441();
        }
    }
}
