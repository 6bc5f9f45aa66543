package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.lordetix.menu.ModulesScreen;

import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

/** Start and title menu: the game shows its title screen; a click on the side panel opens its screen. */
class TitleMenuTest {
    @Test
    void gameStartsOnTitleAndPanelButtonOpensItsScreen() {
        Game.start();
        Game.until(() -> Game.client.field_1755 instanceof class_442);

        Game.click("lordetix.menu.p_modules");

        assertInstanceOf(ModulesScreen.class, Game.screen());
    }
}
