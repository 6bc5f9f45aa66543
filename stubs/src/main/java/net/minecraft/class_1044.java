// Stand-in for Minecraft's AbstractTexture: holds only what LordeTix calls.
package net.minecraft;

import java.awt.image.BufferedImage;

public abstract class class_1044 {
    /** What draws of this texture show; null when there is nothing to show. */
    public abstract BufferedImage image();
}
