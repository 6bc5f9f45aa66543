// Stand-in for Minecraft's CommandRegistryAccess: holds only what LordeTix calls.
package net.minecraft;

/** Nothing in it is used: the stand-in game passes null. */
public interface class_7157 {
}
