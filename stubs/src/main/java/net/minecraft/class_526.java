// Stand-in for Minecraft's SelectWorldScreen: holds only what LordeTix calls.
package net.minecraft;

/** World selection, plain: one world, "New World", to play or go back. */
public class class_526 extends class_437 {
    private final class_437 parent;

    public class_526(class_437 parent) {
        super(class_2561.method_43471("selectWorld.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100, y = field_22790 - 52;
        // This stub always joins a world named New World; the game lists saved worlds and plays
        // the selected one.
        method_37063(class_4185.plain(x, y, 200, 20, class_2561.method_43471("selectWorld.select"),
                b -> field_22787.joinSingleplayer("New World")));
        method_37063(class_4185.plain(x, y + 24, 200, 20, class_2561.method_43471("gui.back"), b -> method_25419()));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        drawCenteredText(ctx, field_22785.getString(), 20, 0xffffffff);
        drawCenteredText(ctx, "New World", 60, 0xffffffff);
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
