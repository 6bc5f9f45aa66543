// Stand-in for Minecraft's MultiplayerScreen: holds only what LordeTix calls.
package net.minecraft;

/** Multiplayer, plain: a server address field and Join. */
public class class_500 extends class_437 {
    private final class_437 parent;
    private class_342 address;

    public class_500(class_437 parent) {
        super(class_2561.method_43471("multiplayer.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100;
        String last = address == null ? "localhost" : address.method_1882();
        // The game shows a saved server list with Direct Connect and Add Server; this stub offers
        // only a typed address, kept across re-inits.
        address = new class_342(field_22793, x, 66, 200, 20, class_2561.method_43471("addServer.enterIp"));
        address.method_1880(128);
        address.method_1852(last);
        method_37063(address);
        method_48265(address);
        method_37063(class_4185.plain(x, 100, 200, 20, class_2561.method_43471("selectServer.select"),
                b -> field_22787.joinServer(address.method_1882().trim())));
        method_37063(class_4185.plain(x, 124, 200, 20, class_2561.method_43471("gui.back"), b -> method_25419()));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        drawCenteredText(ctx, field_22785.getString(), 20, 0xffffffff);
        ctx.method_51433(field_22793, class_2561.method_43471("addServer.enterIp").getString(),
                field_22789 / 2 - 100, 54, 0xffa0a0a0, true);
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
