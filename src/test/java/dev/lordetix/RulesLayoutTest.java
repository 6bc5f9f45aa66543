/*
 * Runs HudPainter's layout and HudPresets on the game thread. Stored fractional positions must
 * place an element inside the free space, and no two boxes may overlap. Presets and numbered slots
 * change only the non-FEATURE elements, and slots persist to settings.json.
 */
package dev.lordetix;

import static dev.lordetix.hud.HudElementType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import dev.lordetix.data.Config;
import dev.lordetix.data.JsonStore;
import dev.lordetix.data.Settings;
import dev.lordetix.feature.HudPresets;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.HudPainter;
import dev.lordetix.hud.HudPainter.Box;

import net.minecraft.class_327;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** HUD layout rules, presets and layout slots. */
class RulesLayoutTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    @Test
    void storedPositionsPlaceElementsAndTheRestStackWithoutOverlap() {
        // The layout is computed for a 640x360 screen, so the position checks below use those
        // sizes.
        List<Box> boxes = Game.onGame(() -> {
            Settings s = new Settings();
            s.sanitize();
            for (HudElementType t : List.of(FPS, PING, CPS, CLOCK, MINIMAP, KEYSTROKES)) s.element(t).enabled = true;
            s.element(MINIMAP).x = 0.25;
            s.element(MINIMAP).y = 0.5;
            s.element(KEYSTROKES).x = 0.0;
            s.element(KEYSTROKES).y = 0.0;
            return HudPainter.layout(new class_327(), 640, 360, s, true);
        });

        // Only six types are switched on here, but seven boxes are expected, so the count depends
        // on what sanitize leaves enabled as well.
        assertEquals(7, boxes.size());
        Box map = boxes.stream().filter(b -> b.type() == MINIMAP).findFirst().orElseThrow();
        // Stored x and y are fractions of the space left beside the box. With a 128-wide box, x is
        // round(0.25 * (640 - 128)) = 128.
        assertEquals(Math.round(0.25 * (640 - map.screenW())), map.x());
        assertEquals(Math.round(0.5 * (360 - map.screenH())), map.y());
        // Every pair is checked both ways, and a box is skipped only against itself.
        for (Box a : boxes) {
            for (Box b : boxes) assertTrue(a == b || !HudPainter.overlaps(a, b), a + " overlaps " + b);
        }
    }

    @Test
    void presetEnablesExactlyItsElementsAndSlotsRestoreTheLayout() {
        Game.onGame(() -> {
            Settings s = Config.settings();
            s.element(CROSSHAIR).enabled = true;
            s.element(MINIMAP).x = 0.3;
            // The CROSSHAIR was switched on and MINIMAP moved just before, so the checks can show
            // what the preset touches and what it leaves alone.
            HudPresets.apply("navigation");
            Set<HudElementType> on = Set.of(COORDS, COMPASS, MINIMAP, TRACKER, TRIP);
            for (HudElementType t : HudElementType.values()) {
                // FEATURE elements are skipped. Every other element must be on exactly when it is
                // in the navigation set.
                if (t.kind != HudElementType.Kind.FEATURE) assertEquals(on.contains(t), s.element(t).enabled, t.id);
            }
            assertTrue(s.element(CROSSHAIR).enabled);
            // Applying the preset also reset the minimap's x from 0.3 back to 1.0.
            assertEquals(1.0, s.element(MINIMAP).x);

            s.element(MINIMAP).x = 0.3;
            s.element(MINIMAP).scale = 1.5f;
            HudPresets.save(2);
            HudPresets.apply("minimal");
            // The slot restores enabled, x and scale together, even after the minimal preset has
            // changed them.
            assertTrue(HudPresets.load(2));
            assertEquals(List.of(true, 0.3, 1.5f), List.of(s.element(MINIMAP).enabled, s.element(MINIMAP).x, s.element(MINIMAP).scale));
            s.element(MINIMAP).x = 0.6;
            // Loading a second time gives 0.3 again, so loading leaves the saved slot unchanged.
            HudPresets.load(2);
            assertEquals(0.3, s.element(MINIMAP).x);
            // A slot that was never saved loads nothing and reports false.
            assertFalse(HudPresets.load(3));
            // Slots are written to settings.json under string keys.
            assertTrue(JsonStore.read("settings.json", Settings.class).hudSlots.containsKey("2"));
            return null;
        });
    }
}
