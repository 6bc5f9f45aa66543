// Stand-in for Minecraft's OrderedText: holds only what LordeTix calls.
package net.minecraft;

/** A run of text ready to draw; here plain characters. */
public interface class_5481 {
    /** The characters to draw. */
    String asString();

    static class_5481 method_30747(String text, class_2583 style) {
        return () -> text;
    }
}
