// Stand-in for Fabric API's KeyBindingHelper: holds only what LordeTix calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    /** Bindings registered by mods; the options take them into their key list when created. */
    private static final List<class_304> MOD_KEYS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 binding) {
        MOD_KEYS.add(binding);
        return binding;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 binding) {
        return binding.boundKey();
    }

    /** Glue for the stand-in options: the bindings mods registered so far. */
    public static List<class_304> registeredKeys() {
        return MOD_KEYS;
    }
}
