// Stand-in for Fabric API's WorldRenderContext: holds only what LordeTix calls.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

/** What a world render listener gets: the vertex consumers and the camera matrices. */
public interface WorldRenderContext {
    class_4597 consumers();

    class_4587 matrices();
}
