// Stand-in for Minecraft's client Main: holds only what LordeTix calls.
package net.minecraft.client.main;

import net.minecraft.class_310;

/** Starts the stand-in game. The run directory is -Dlordetix.runDir, else the working directory. */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        class_310 client = new class_310();
        client.start();
        client.run();
        System.exit(0);
    }
}
