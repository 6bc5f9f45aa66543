/*
 * Toggles HUD modules from keybinds stored in Settings.moduleKeys, keyed by element id. Each tick
 * it polls every bound key and flips a module's enabled state only on the tick the key goes down
 * while no screen is open. After a flip it saves the config and posts a MODULE notification.
 */
package dev.lordetix.feature;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.platform.Input;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1074;
import net.minecraft.class_310;

/** Per-module toggle keybinds: polls each bound key every tick and flips the module's enabled
 *  state on a fresh press while no screen is open. */
public final class ModuleKeys {

    /**
     * Ids whose key was down on the last tick. A key must be seen up before it can toggle again,
     * so holding it flips the module once.
     */
    private static final Set<String> HELD = new HashSet<>();

    private ModuleKeys() {
    }

    /**
     * Linear scan over the element types that returns null when no type has this id.
     */
    public static HudElementType byId(String id) {
        for (HudElementType t : HudElementType.values()) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    public static void tick(class_310 mc) {
        Map<String, Integer> keys = Config.settings().moduleKeys;
        // With no bindings or no player, the held set is emptied, so a key still held after that
        // gap counts as a fresh press.
        if (keys.isEmpty() || mc.field_1724 == null) {
            HELD.clear();
            return;
        }
        boolean inGame = mc.field_1755 == null;
        for (Map.Entry<String, Integer> e : keys.entrySet()) {
            boolean down = Input.keyDown(e.getValue());
            String id = e.getKey();
            if (down && !HELD.contains(id) && inGame) {
                HudElementType type = byId(id);
                // Ids with no matching type, and always-on modules, are skipped but still tracked
                // as held.
                if (type != null && !Mods.alwaysOn(type)) {
                    Settings.ElementConfig ec = Config.settings().element(type);
                    ec.enabled = !ec.enabled;
                    Config.save();
                    Notify.post(Notify.Category.MODULE, class_1074.method_4662(ec.enabled ? "lordetix.notify.module_on" : "lordetix.notify.module_off", class_1074.method_4662(type.labelKey())), ec.enabled ? 0x3FD0C2 : 0x8A9199);
                }
            }
            // This runs even while a screen is open, so a key pressed in a menu and still held
            // after the menu closes does not toggle.
            if (down) HELD.add(id);
            else HELD.remove(id);
        }
    }
}
