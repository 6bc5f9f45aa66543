// Stand-in for Minecraft's RenderLayer: holds only what LordeTix calls.
package net.minecraft;

/** A kind of geometry; the stand-in draws nothing, layers only group vertices. */
public class class_1921 {
    public final String name;

    public class_1921(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "RenderLayer[" + name + "]";
    }
}
