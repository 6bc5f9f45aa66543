// Stand-in for Minecraft's DeathScreen: holds only what LordeTix calls.
package net.minecraft;

/** Shown while the player is dead; Respawn brings the player back at spawn. */
public class class_418 extends class_437 {
    public class_418() {
        super(class_2561.method_43471("deathScreen.title"));
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.plain(field_22789 / 2 - 100, field_22790 / 4 + 72, 200, 20,
                class_2561.method_43471("deathScreen.respawn"), b -> {
                    if (field_22787.field_1724 != null) field_22787.field_1724.respawn();
                    field_22787.method_1507(null);
                }));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0x60500000);
        drawCenteredText(ctx, field_22785.getString(), 30, 0xFFFFFFFF);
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
