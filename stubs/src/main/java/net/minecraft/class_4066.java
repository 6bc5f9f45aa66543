// Stand-in for Minecraft's ParticlesMode: holds only what LordeTix calls.
package net.minecraft;

public enum class_4066 {
    ALL, DECREASED, MINIMAL
}
