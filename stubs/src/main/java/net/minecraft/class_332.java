// Stand-in for Minecraft's DrawContext: holds only what LordeTix calls.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * Draws one GUI frame into a BufferedImage of the scaled GUI size with Java2D. Every draw goes
 * through the current matrix of {@link #method_51448}.
 */
public class class_332 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    /** Textures read from the class path, by id; empty when there is no such file. */
    private static final Map<class_2960, Optional<BufferedImage>> FILES = new ConcurrentHashMap<>();

    private final class_310 client;
    private final BufferedImage image;
    private final Graphics2D g;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    /** The strings drawn into this frame, in order. */
    public final List<String> texts = new ArrayList<>();

    public class_332(class_310 client, int width, int height) {
        this.client = client;
        this.image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(FONT);
        // A cleared frame is black, as the game's framebuffer is.
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    /** The frame drawn so far. */
    public BufferedImage image() {
        return image;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** Points the Java2D transform at the current matrix. */
    private Graphics2D g() {
        Matrix3x2f m = matrices;
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m20(), m.m21()));
        return g;
    }

    /** Fills the rectangle between the two corners with an ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if (color >>> 24 == 0) return;
        Graphics2D g = g();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (text == null || color >>> 24 == 0) return;
        texts.add(text);
        if (shadow) chars(text, x + 1, y + 1, (color & 0xff000000) | ((color & 0xfcfcfc) >> 2));
        chars(text, x, y, color);
    }

    public void method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        method_51433(font, text.asString(), x, y, color, shadow);
    }

    /** Draws each character in its own fixed-width cell, 7 px of glyph above the baseline. */
    private void chars(String text, int x, int y, int color) {
        Graphics2D g = g();
        g.setColor(new Color(color, true));
        int i = 0;
        for (int off = 0; off < text.length(); off = text.offsetByCodePoints(off, 1), i++) {
            int cp = text.codePointAt(off);
            if (cp != ' ') g.drawString(new String(Character.toChars(cp)), x + i * class_327.ADVANCE, y + 7);
        }
    }

    /**
     * Draws the region (u, v, regionW, regionH) of a texW x texH texture, scaled into w x h at
     * (x, y). Textures registered at run time win over files on the class path; a missing one
     * draws nothing.
     */
    public void method_25302(RenderPipeline pipeline, class_2960 id, int x, int y, float u, float v,
                             int w, int h, int regionW, int regionH, int texW, int texH) {
        BufferedImage tex = texture(id);
        if (tex == null || w <= 0 || h <= 0 || texW <= 0 || texH <= 0) return;
        float sx = tex.getWidth() / (float) texW, sy = tex.getHeight() / (float) texH;
        g().drawImage(tex, x, y, x + w, y + h, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + regionW) * sx), Math.round((v + regionH) * sy), null);
    }

    private BufferedImage texture(class_2960 id) {
        class_1044 registered = client == null ? null : client.method_1531().registered(id);
        if (registered != null) return registered.image();
        return FILES.computeIfAbsent(id, k -> {
            String s = k.toString();
            int colon = s.indexOf(':');
            String path = "assets/" + s.substring(0, colon) + "/" + s.substring(colon + 1);
            try (InputStream in = class_332.class.getClassLoader().getResourceAsStream(path)) {
                return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
            } catch (Exception e) {
                return Optional.empty();
            }
        }).orElse(null);
    }

    /** An item icon: a 16x16 square tinted by the item's name, labelled with its initial. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        String name = stack.method_7964().getString();
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xff000000);
        method_25294(x + 2, y + 2, x + 14, y + 14, 0xff404040 | (name.hashCode() & 0x3f3f3f) << 1);
        String initial = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        method_51433(null, initial, x + 5, y + 4, 0xffffffff, true);
    }
}
