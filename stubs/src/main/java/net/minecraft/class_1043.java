// Stand-in for Minecraft's NativeImageBackedTexture: holds only what LordeTix calls.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.util.function.Supplier;

/** A texture over a NativeImage; {@link #method_4524} copies the pixels into what draws show. */
public class class_1043 extends class_1044 {
    private final class_1011 source;
    private BufferedImage uploaded;

    public class_1043(Supplier<String> name, class_1011 image) {
        this.source = image;
        method_4524();
    }

    public void method_4524() {
        int w = source.width(), h = source.height();
        if (w <= 0 || h <= 0) return;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, w, h, source.pixels(), 0, w);
        uploaded = img;
    }

    @Override
    public BufferedImage image() {
        return uploaded;
    }
}
