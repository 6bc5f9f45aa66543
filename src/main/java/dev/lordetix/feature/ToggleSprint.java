package dev.lordetix.feature;

import dev.lordetix.data.Config;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.platform.Input;

import net.minecraft.class_304;
import net.minecraft.class_310;

/**
 * Logic for toggle-sprint.
 * <p>
 * While toggled, LordeTix simply holds the real sprint key instead of injecting a fake key event.
 * <p>
 * Two rules: never take sprint away from the player — hold the key yourself and it physically stays
 * held, so toggling off doesn't release it — and never sprint while a screen is open.
 */
public final class ToggleSprint {
    private ToggleSprint() {
    }

    /** Whether sprint is currently toggled on. */
    private static boolean toggled;

    /** @return whether sprint is currently toggled on. */
    public static boolean isToggled() {
        return toggled;
    }

    /** Called once per client tick. */
    public static void tick(class_310 mc, class_304 toggleKey) {
        boolean usable = mc.field_1724 != null && mc.field_1687 != null
                && Config.settings().element(HudElementType.TOGGLE_SPRINT).enabled;
        if (!usable) {
            // The key is released before toggled is cleared, so it is left at its physical state
            // rather than stuck held.
            if (toggled) release(mc);
            toggled = false;
            // Still consume presses so they don't queue up while the feature is sitting idle.
            while (toggleKey.method_1436()) {
            }
            return;
        }

        // Each queued press flips the toggle, so two presses in one tick cancel out. Presses with
        // a screen open are consumed with no effect.
        while (toggleKey.method_1436()) {
            if (mc.field_1755 == null) {
                toggled = !toggled;
                if (!toggled)
                    release(mc);
            }
        }

        // A dead player drops the toggle; otherwise only hold sprint while no screen is open.
        if (mc.field_1724.method_29504()) {
            if (toggled)
                release(mc);
            toggled = false;
            return;
        }
        // The key is set every tick the toggle is on. While a screen is open nothing is written
        // here.
        if (toggled && mc.field_1755 == null)
            mc.field_1690.field_1867.method_23481(true);
    }

    /** Drops the held key to exactly what the player is physically holding. */
    private static void release(class_310 mc) {
        // A player who is really holding the sprint key keeps sprinting after release.
        mc.field_1690.field_1867.method_23481(physicallyDown(mc, mc.field_1690.field_1867));
    }

    /**
     * Whether {@code binding}'s key is physically pressed — i.e. that it would still be held with
     * LordeTix not touching it.
     * <p>
     * Deliberately not the binding's own pressed state: once we hold the key that would read true
     * even though the player let go, and it would never come off.
     */
    private static boolean physicallyDown(class_310 mc, class_304 binding) {
        return Input.physicallyDown(binding);
    }
}
