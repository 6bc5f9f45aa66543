// Stand-in for Minecraft's TitleScreen: holds only what LordeTix calls.
package net.minecraft;

/** The main menu: Singleplayer, Multiplayer, Options and Quit, laid out as vanilla does. */
public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43471("narrator.screen.title"));
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100, y = field_22790 / 4 + 48;
        // Unlike the game's title screen, this stub has no Realms, language or accessibility
        // buttons, so Options and Quit sit below a gap.
        method_37063(class_4185.plain(x, y, 200, 20, class_2561.method_43471("menu.singleplayer"),
                b -> field_22787.method_1507(new class_526(this))));
        method_37063(class_4185.plain(x, y + 24, 200, 20, class_2561.method_43471("menu.multiplayer"),
                b -> field_22787.method_1507(field_22787.field_1690.field_21840 ? new class_500(this) : new class_4749(this))));
        method_37063(class_4185.plain(x, y + 84, 98, 20, class_2561.method_43471("menu.options"),
                b -> field_22787.method_1507(new class_429(this, field_22787.field_1690))));
        method_37063(class_4185.plain(x + 102, y + 84, 98, 20, class_2561.method_43471("menu.quit"),
                b -> field_22787.method_1592()));
    }

    /** A plain sky in place of the panorama. */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xff4a6d8c);
        ctx.method_25294(0, field_22790 * 2 / 3, field_22789, field_22790, 0xff3d5a3a);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(field_22789 / 2f - 81, 30);
        ctx.method_51448().scale(3, 3);
        // The title is drawn as scaled text here, whereas the game draws a logo texture.
        ctx.method_51433(field_22793, "MINECRAFT", 0, 0, 0xffffffff, true);
        ctx.method_51448().popMatrix();
        ctx.method_51433(field_22793, "Minecraft 1.21.11", 2, field_22790 - 10, 0xffffffff, true);
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
