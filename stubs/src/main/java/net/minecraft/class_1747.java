// Stand-in for Minecraft's BlockItem: holds only what LordeTix calls.
package net.minecraft;

/** An item that places a block. */
public class class_1747 extends class_1792 {
    public class_1747(String id) {
        super(id, 64, 0, 0, 0, null);
    }
}
