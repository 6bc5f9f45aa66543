package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.regex.Pattern;

import dev.lordetix.data.Config;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.menu.ModulesScreen;
import dev.lordetix.platform.Nav;

import net.minecraft.class_332;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

/** Resources: the HUD and the screens draw English text, no translation key left raw. */
class ResourcesTest {
    private static final Pattern RAW_KEY =
        Pattern.compile("\\b(lordetix|key|menu|biome|item|effect|gui|selectWorld|options)\\.[a-z0-9_.]+");

    @Test
    void hudAndScreensLeaveNoKeyUntranslated() {
        Game.start();
        Game.joinWorld();
        // Every widget on, as the modules menu would set them.
        Game.onGame(() -> {
            for (HudElementType t : HudElementType.values()) Config.settings().element(t).enabled = true;
            return null;
        });
        Game.ticks(5);
        assertEquals(List.of(), raw(Game.onGame(() -> HudFrame.draw().texts)));

        for (DashboardScreen.Tab tab : DashboardScreen.Tab.values()) {
            assertEquals(List.of(), raw(drawn(new DashboardScreen().startOn(tab))), tab.name());
        }
        assertEquals(List.of(), raw(drawn(new ModulesScreen(null))));
    }

    /** The strings one frame of the screen draws, opened as the mod opens it. */
    private static List<String> drawn(class_437 screen) {
        Game.onGame(() -> {
            Nav.open(screen);
            return null;
        });
        Game.ticks(2);
        return Game.onGame(() -> {
            class_332 ctx = new class_332(Game.client, 640, 360);
            Game.client.field_1755.renderFrame(ctx, 0, 0, 0f);
            return ctx.texts;
        });
    }

    private static List<String> raw(List<String> texts) {
        return texts.stream().filter(s -> RAW_KEY.matcher(s).find()).toList();
    }
}
