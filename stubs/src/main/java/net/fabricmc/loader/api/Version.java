// Stand-in for Fabric Loader's Version: holds only what LordeTix calls.
package net.fabricmc.loader.api;

@FunctionalInterface
public interface Version {
    String getFriendlyString();
}
