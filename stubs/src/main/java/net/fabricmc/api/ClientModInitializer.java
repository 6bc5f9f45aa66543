// Stand-in for Fabric Loader's ClientModInitializer: holds only what LordeTix calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
