// Stand-in for Minecraft's VertexConsumerProvider: holds only what LordeTix calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597 {
    /** The vertex buffer of a layer. */
    class_4588 method_73477(class_1921 layer);

    /** Collects vertices per layer until drawn; drawing counts them (nothing is shown). */
    final class class_4598 implements class_4597 {
        private final Map<class_1921, Buffer> buffers = new LinkedHashMap<>();
        private int drawn;

        @Override
        public class_4588 method_73477(class_1921 layer) {
            return buffers.computeIfAbsent(layer, l -> new Buffer());
        }

        /** Draws (here: counts and drops) the vertices of a layer. */
        public void method_22994(class_1921 layer) {
            Buffer b = buffers.remove(layer);
            if (b != null) drawn += b.vertices;
        }

        /** Draws every layer. */
        public void drawAll() {
            for (class_1921 l : buffers.keySet().toArray(new class_1921[0])) method_22994(l);
        }

        /** Vertices drawn so far. */
        public int drawnVertices() {
            return drawn;
        }

        private static final class Buffer implements class_4588 {
            private final Vector3f pos = new Vector3f();
            int vertices;

            @Override
            public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
                matrix.transformPosition(x, y, z, pos);
                vertices++;
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int alpha) {
                return this;
            }
        }
    }
}
