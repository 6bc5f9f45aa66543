// Stand-in for Minecraft's VertexConsumer: holds only what LordeTix calls.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    /** Starts a vertex at (x, y, z) transformed by the matrix. */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** The colour of the current vertex, 0..255 each. */
    class_4588 method_1336(int red, int green, int blue, int alpha);
}
