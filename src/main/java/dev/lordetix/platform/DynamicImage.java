package dev.lordetix.platform;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * A CPU-backed, dynamically-updated texture: per-pixel writes go into the host
 * image, then {@link #upload()} pushes the whole buffer to the GPU.
 * {@link #ensure(int, int)} reallocates it when the target size changes.
 */
public final class DynamicImage {

	private final class_2960 id;
	private class_1011 image;
	private class_1043 texture;
	private int width;
	private int height;

	public DynamicImage(String name) {
		this.id = class_2960.method_60655("lordetix", "dynamic/" + name);
	}

	public class_2960 id() {
		return id;
	}

	/** Allocate (or reallocate) the texture to {@code w}×{@code h}. Idempotent when the size is unchanged. */
	public void ensure(int w, int h) {
		// Reuse the current texture only when one exists and the size matches. A fresh instance
		// has no texture, so even ensure(0, 0) allocates.
		if (texture != null && w == width && h == height) return;
		// Unregister the old texture before a new one is registered under the same id.
		close();
		width = w;
		height = h;
		image = new class_1011(w, h, true);
		texture = new class_1043(() -> "lordetix " + id, image);
		class_310.method_1551().method_1531().method_4616(id, texture);
	}

	public boolean ready() {
		return texture != null;
	}

	/** Write one ARGB-pixel value (alpha in the high byte) into the host image. */
	public void set(int x, int y, int argb) {
		// Needs a prior ensure(); until then image is null. x and y must lie within the current
		// width and height.
		image.method_61941(x, y, argb);
	}

	/** Push the host image's current contents to the GPU texture. */
	public void upload() {
		// Like set(), this needs a prior ensure().
		texture.method_4524();
	}

	/** Release the texture and its pixel buffer. Safe to call repeatedly. */
	public void close() {
		if (texture != null) class_310.method_1551().method_1531().method_4615(id);
		texture = null;
		image = null;
		width = 0;
		height = 0;
	}
}
