// Stand-in for Minecraft's MultiplayerWarningScreen: holds only what LordeTix calls.
package net.minecraft;

/** The third-party online play warning; Proceed stops it showing again and goes on to multiplayer. */
public class class_4749 extends class_437 {
    private final class_437 parent;

    public class_4749(class_437 parent) {
        super(class_2561.method_43471("multiplayerWarning.header"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int y = field_22790 - 40;
        method_37063(class_4185.plain(field_22789 / 2 - 155, y, 150, 20, class_2561.method_43471("gui.proceed"), b -> {
            // This stub sets the skip flag on every Proceed; the game sets it only when the
            // warning's checkbox is ticked.
            field_22787.field_1690.field_21840 = true;
            field_22787.field_1690.method_1640();
            field_22787.method_1507(new class_500(parent));
        }));
        method_37063(class_4185.plain(field_22789 / 2 + 5, y, 150, 20, class_2561.method_43471("gui.back"), b -> method_25419()));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        drawCenteredText(ctx, field_22785.getString(), 30, 0xffffffff);
        int y = 60;
        for (class_5481 line : field_22793.method_1728(class_2561.method_43471("multiplayerWarning.message"), field_22789 - 100)) {
            drawCenteredText(ctx, line.asString(), y, 0xffd0d0d0);
            y += 10;
        }
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
