// Stand-in for Minecraft's RenderPipeline: holds only what LordeTix calls.
package com.mojang.blaze3d.pipeline;

/** A named way of drawing; the stand-in draws everything with Java2D, so only the name is kept. */
public final class RenderPipeline {
    private final String name;

    public RenderPipeline(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
