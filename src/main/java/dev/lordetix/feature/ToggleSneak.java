package dev.lordetix.feature;

import dev.lordetix.hud.HudElementType;

import net.minecraft.class_310;

/**
 * Pins vanilla's "toggle sneak" option while the feature is on, and hands the choice back the
 * moment it turns off or the game stops — or the game stays in an option the user never asked to
 * change.
 */
public final class ToggleSneak {
    private ToggleSneak() {
    }

    /** The value to give back on disable, or {@code null} while the option is untouched. */
    private static Boolean saved;

    public static void tick(class_310 mc) {
        if (mc.field_1690 == null) return;
        boolean on = Mods.enabled(HudElementType.TOGGLESNEAK);
        // saved doubles as the "touched" flag, so the user's value is read only once before
        // forcing true.
        if (on && saved == null) {
            saved = mc.field_1690.method_42449().method_41753();
            mc.field_1690.method_42449().method_41748(true);
        } else if (!on) {
            restore(mc);
        }
    }

    /**
     * Hands the user's choice back: on disable, and as the game stops, before the options are
     * written.
     */
    public static void restore(class_310 mc) {
        if (saved == null) return;
        mc.field_1690.method_42449().method_41748(saved);
        saved = null;
    }
}
