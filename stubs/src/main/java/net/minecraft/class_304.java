// Stand-in for Minecraft's KeyBinding: holds only what LordeTix calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A named action bound to a key, with a queue of presses and a held state. */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, List<class_304>> BY_KEY = new HashMap<>();

    private final String translationKey;
    private final class_3675.class_306 defaultKey;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;
    private java.util.function.BooleanSupplier toggled;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.defaultKey = type.method_1447(code);
        this.boundKey = defaultKey;
        synchronized (ALL) {
            ALL.add(this);
        }
        method_1426();
    }

    /** wasPressed: takes one queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** isPressed: held down. */
    public boolean method_1434() {
        return pressed;
    }

    /** setPressed. */
    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    /** isUnbound. */
    public boolean method_1415() {
        return boundKey == class_3675.field_16237;
    }

    /** setBoundKey; call method_1426 afterwards, as in the game. */
    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }

    /** getDefaultKey. */
    public class_3675.class_306 method_1429() {
        return defaultKey;
    }

    /** getTranslationKey. */
    public String method_1431() {
        return translationKey;
    }

    /** getBoundKeyLocalizedText. */
    public class_2561 method_16007() {
        return boundKey.method_27445();
    }

    /** updateKeysByCode: rebuilds the key to bindings map after rebinding. */
    public static void method_1426() {
        synchronized (ALL) {
            BY_KEY.clear();
            for (class_304 kb : ALL) BY_KEY.computeIfAbsent(kb.boundKey, k -> new ArrayList<>()).add(kb);
        }
    }

    /** Glue: the key this binding is bound to. */
    public class_3675.class_306 boundKey() {
        return boundKey;
    }

    /** Glue: while the supplier says so, a press flips the held state and a release keeps it (sticky keys). */
    public class_304 toggledBy(java.util.function.BooleanSupplier toggle) {
        toggled = toggle;
        return this;
    }

    /** Glue for the game's input: a key or button went down (queues a press) or up. */
    public static void onKey(class_3675.class_306 key, boolean down) {
        if (key == class_3675.field_16237) return;
        synchronized (ALL) {
            for (class_304 kb : BY_KEY.getOrDefault(key, List.of())) {
                if (kb.toggled == null || !kb.toggled.getAsBoolean()) kb.pressed = down;
                else if (down) kb.pressed = !kb.pressed;
                if (down) kb.timesPressed++;
            }
        }
    }

    /** Glue for the game's input: releases every binding (a screen opened). */
    public static void unpressAll() {
        synchronized (ALL) {
            for (class_304 kb : ALL) kb.pressed = false;
        }
    }

    /** KeyBinding.Category (1.21.9+): the group a binding is listed under. */
    public static final class class_11900 {
        private final class_2960 id;

        private class_11900(class_2960 id) {
            this.id = id;
        }

        /** create(Identifier). */
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }

        @Override
        public String toString() {
            return id.toString();
        }
    }
}
