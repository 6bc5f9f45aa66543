// Stand-in for Minecraft's RenderTickCounter: holds only what LordeTix calls.
package net.minecraft;

@FunctionalInterface
public interface class_9779 {
    /** getTickDelta: progress between the last tick and the next, 0..1. */
    float method_60637(boolean ignoreFreeze);
}
