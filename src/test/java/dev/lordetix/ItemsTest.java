/*
 * Checks item and text widgets in a joined game: the pickup feed and supplies after /give, and the
 * coordinates, night timer, food, held item and fall lines read from HudState. Widgets are turned
 * on by a click through the module screen or by setting their element config on the game thread.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lordetix.data.Config;
import dev.lordetix.feature.PickupFeed;
import dev.lordetix.feature.Supplies;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.HudState;
import dev.lordetix.hud.extra.SupplyRenderer;

import java.awt.image.BufferedImage;

import net.minecraft.class_1802;
import net.minecraft.class_332;
import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Items and HUD lines: pickup feed, supplies, text widgets. */
class ItemsTest {
    @BeforeAll
    static void join() {
        Game.start();
        Game.joinWorld();
    }

    private static String line(HudElementType t) {
        // Null when the widget has no line, as for an empty hand.
        return Game.onGame(() -> HudState.line(t) == null ? null : HudState.line(t).text());
    }

    /** Whether the supplies widget draws the torch count in its low-stock red. */
    private static boolean torchesLow() {
        // Draws only the supplies widget into its own canvas of SupplyRenderer.WIDTH by 60.
        return Game.onGame(() -> {
            class_332 ctx = new class_332(Game.client, SupplyRenderer.WIDTH, 60);
            SupplyRenderer.draw(ctx, Game.client.field_1772, 0);
            BufferedImage img = ctx.image();
            // Scans from x 20, rows 37 to 54, for the low-stock red 0xFFE06C6C.
            for (int x = 20; x < img.getWidth(); x++)
                for (int y = 37; y < 55; y++) if (img.getRGB(x, y) == 0xFFE06C6C) return true;
            return false;
        });
    }

    @Test
    void giveShowsInPickupFeedAndSupplies() {
        // Opens the module screen with k, searches "pickups", clicks its card, then closes the
        // screen with Escape.
        Game.key("k");
        ScreenKit.click(ScreenKit.all(class_342.class).get(0));
        Game.type("pickups");
        Game.click("lordetix.element.pickups");
        Game.key("Escape");
        // Supplies is turned on through the setting its module card writes.
        Game.onGame(() -> Config.settings().element(HudElementType.SUPPLIES).enabled = true);
        // A few ticks let the widgets see the new settings before the first /give.
        Game.ticks(8);

        Game.chat("/give torch 3");
        // The feed entry must record the +3 delta for the item field_8810.
        Game.until(() -> PickupFeed.entries().stream().anyMatch(e -> e.delta() == 3 && e.item() == class_1802.field_8810));
        Game.until(() -> Supplies.torches == 3);
        // Three torches are expected to count as low stock and draw red; 23 are not.
        assertTrue(torchesLow());

        Game.chat("/give torch 20");
        Game.until(() -> Supplies.torches == 23);
        assertFalse(torchesLow());
    }

    @Test
    void textWidgetsFollowTheWorld() {
        // Turned on through the settings their module cards write.
        Game.onGame(() -> {
            for (HudElementType t : new HudElementType[] {HudElementType.FALL, HudElementType.NIGHTTIMER,
                HudElementType.FOOD, HudElementType.HELDITEM}) Config.settings().element(t).enabled = true;
            return null;
        });
        Game.chat("/clear");
        // At time 1000 the night timer is expected to start "Night in 9:".
        Game.chat("/time set 1000");
        Game.chat("/tp 7 0 -9");
        Game.ticks(3);
        // y is read after the teleport, since the player's height is not known in advance.
        int y = Game.onGame(() -> Game.client.field_1724.method_31478());
        assertEquals("XYZ: 7 " + y + " -9", line(HudElementType.COORDS));
        assertTrue(line(HudElementType.NIGHTTIMER).startsWith("Night in 9:"));
        // After /clear the food line is expected at 20 food and 5.0 saturation.
        assertEquals("Food: 20  Sat: 5.0", line(HudElementType.FOOD));
        // /clear empties the hand, so the held-item line is null.
        assertNull(line(HudElementType.HELDITEM));

        Game.chat("/time set 14000");
        Game.chat("/give diamond_sword");
        // Raising the player 3 blocks starts a fall, so the fall line leaves "Fall: 0.0 m".
        Game.chat("/tp ~ ~3 ~");
        Game.until(() -> !HudState.line(HudElementType.FALL).text().equals("Fall: 0.0 m"));
        // At time 14000 the timer is expected to count to sunrise and say the player can sleep.
        assertTrue(line(HudElementType.NIGHTTIMER).matches("Sunrise in 7:\\d\\d - can sleep"));
        // A new diamond sword is expected at full durability, 1561 of 1561.
        assertEquals("Diamond Sword  1561/1561", line(HudElementType.HELDITEM));
    }
}
