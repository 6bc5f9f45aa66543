// Stand-in for Minecraft's MatrixStack: holds only what LordeTix calls.
package net.minecraft;

import org.joml.Matrix4f;

/** A stack of transforms; here a single entry. */
public class class_4587 {
    private final class_4665 entry;

    public class_4587(Matrix4f position) {
        this.entry = new class_4665(position);
    }

    /** The top entry. */
    public class_4665 method_23760() {
        return entry;
    }

    /** A transform entry. */
    public static final class class_4665 {
        private final Matrix4f position;

        class_4665(Matrix4f position) {
            this.position = position;
        }

        /** The position matrix. */
        public Matrix4f method_23761() {
            return position;
        }
    }
}
