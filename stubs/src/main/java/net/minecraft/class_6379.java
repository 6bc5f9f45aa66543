// Stand-in for Minecraft's Selectable: holds only what LordeTix calls.
package net.minecraft;

public interface class_6379 {
}
