// Stand-in for Minecraft's OptionsScreen: holds only what LordeTix calls.
package net.minecraft;

/** Options, plain: the title and Done. */
public class class_429 extends class_437 {
    private final class_437 parent;
    private final class_315 options;

    public class_429(class_437 parent, class_315 options) {
        super(class_2561.method_43471("options.title"));
        this.parent = parent;
        this.options = options;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.plain(field_22789 / 2 - 100, field_22790 - 27, 200, 20,
                class_2561.method_43471("gui.done"), b -> method_25419()));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        drawCenteredText(ctx, field_22785.getString(), 15, 0xffffffff);
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /** Leaving writes the options, as the game does. */
    @Override
    public void method_25432() {
        options.method_1640();
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
