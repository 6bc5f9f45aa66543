package dev.lordetix.render;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.data.Waypoint;
import dev.lordetix.data.WaypointManager;

import java.util.Objects;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_12249;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

/**
 * Renders each visible waypoint as a glowing column in the world:
 * <ul>
 *   <li><b>Curtain</b> — four faces of a thin prism, opaque at the base fading
 *       towards the top of the world.</li>
 *   <li><b>Near fade</b> — beams dissolve as you walk up to them.</li>
 *   <li><b>Soft pulse</b> — an optional gentle, phase-offset breathing.</li>
 *   <li><b>Whitened core</b> — an optional brighter pillar inside the curtain.</li>
 * </ul>
 * Beams farther than the configured range are skipped.
 */
public final class WaypointBeams {

	private WaypointBeams() {
	}

	public static void register() {
		WorldRenderEvents.END_MAIN.register(WaypointBeams::render);
	}

	private static void render(WorldRenderContext ctx) {
		Settings.WaypointConfig cfg = Config.settings().waypoints;
		class_310 mc = class_310.method_1551();
		// Return before any buffer or vertex work when beams are off, there is no player or world,
		// or there are no waypoints.
		if (!cfg.beams || mc.field_1724 == null || mc.field_1687 == null || WaypointManager.count() == 0) return;
		// Without a consumer provider there is nowhere to emit vertices.
		if (ctx.consumers() == null) return;

		String dim = mc.field_1687.method_27983().method_29177().toString();
		// Camera point is the render camera's position, behind or in front of the player in the
		// third-person views. Every vertex below is placed relative to it.
		class_243 cam = mc.field_1773.method_19418().method_19326();

		Matrix4f mat = ctx.matrices().method_23760().method_23761();
		// Fetched lazily, so no buffer is requested when every waypoint is filtered out. The final
		// flush checks this too.
		class_4588 buf = null;

		double range = cfg.beamRange;
		// Beams span the whole world height, from the bottom up to bottom plus height. For
		// example, -64 and 384 give -64 to 320.
		int worldBottom = mc.field_1687.method_31607();
		int worldTop = worldBottom + mc.field_1687.method_31605();

		for (Waypoint wp : WaypointManager.all()) {
			if (!wp.beam || !wp.visible || !Objects.equals(wp.dimension, dim)) continue;

			// Centre the beam on the block: the integer coordinate plus 0.5.
			double wxc = wp.x + 0.5;
			double wzc = wp.z + 0.5;
			double dx = wxc - cam.field_1352;
			double dz = wzc - cam.field_1350;
			// Range uses horizontal distance only, so camera height never culls a beam.
			double dist = Math.sqrt(dx * dx + dz * dz);
			if (dist > range) continue;
			if (buf == null) buf = ctx.consumers().method_73477(class_12249.method_76003());

			// Width grows with distance so far beams stay visible. It is 0.2 up to 50 blocks, and
			// 200 blocks gives 0.8, before scaling by beamWidth.
			float halfW = (float) Math.max(0.2, dist * 0.004) * cfg.beamWidth;
			// near fade: alpha is 0 within 1.5 blocks and ramps up to 1 over the next 6.
			float near = (float) Math.min(1.0, Math.max(0, (dist - 1.5) / 6.0));
			// Pulse swings between 0.7 and 1.0 with a period of about 3.8 s (2π × 600 ms). The
			// phase is offset by wp.x so nearby beams don't breathe in step.
			float pulse = cfg.beamPulse
					? 0.85f + 0.15f * (float) Math.sin(System.currentTimeMillis() / 600.0 + wp.x * 0.37) : 1f;
			float opacity = cfg.beamOpacity * near * pulse;
			// Skips beams too faint to see, which includes everything within 1.5 blocks, where
			// near is 0.
			if (opacity <= 0.01f) continue;

			float ax = (float) dx;
			float az = (float) dz;
			float y0 = (float) (worldBottom - cam.field_1351);
			float y1 = (float) (worldTop - cam.field_1351);
			// Colour is read as 0xRRGGBB and any high byte is ignored. Alpha comes only from
			// opacity.
			int r = (wp.color >> 16) & 0xFF;
			int g = (wp.color >> 8) & 0xFF;
			int b = wp.color & 0xFF;
			int a0 = Math.round(255f * opacity);
			// Top edge gets a quarter of the base alpha: opacity 0.8 gives 204 at the bottom and
			// 51 at the top.
			int a1 = Math.round(255f * opacity * 0.25f);

			// curtain: four faces of the thin prism
			quad(buf, mat, ax - halfW, az - halfW, ax + halfW, az - halfW, y0, y1, r, g, b, a0, a1);
			quad(buf, mat, ax + halfW, az - halfW, ax + halfW, az + halfW, y0, y1, r, g, b, a0, a1);
			quad(buf, mat, ax + halfW, az + halfW, ax - halfW, az + halfW, y0, y1, r, g, b, a0, a1);
			quad(buf, mat, ax - halfW, az + halfW, ax - halfW, az - halfW, y0, y1, r, g, b, a0, a1);

			// whitened core
			if (cfg.beamCore) {
				// Core is 30% of the curtain's half-width.
				float ch = halfW * 0.3f;
				// Move each channel 60% of the way to white: r = 100 gives 100 + 155 × 6 / 10 =
				// 193.
				int cr = r + (255 - r) * 6 / 10;
				int cg = g + (255 - g) * 6 / 10;
				int cb = b + (255 - b) * 6 / 10;
				// Core is 1.6× as opaque as the curtain, capped at 255. Its top fades to 35% of
				// that.
				int ca0 = Math.min(255, Math.round(255f * opacity * 1.6f));
				int ca1 = Math.round(ca0 * 0.35f);
				quad(buf, mat, ax - ch, az - ch, ax + ch, az - ch, y0, y1, cr, cg, cb, ca0, ca1);
				quad(buf, mat, ax + ch, az - ch, ax + ch, az + ch, y0, y1, cr, cg, cb, ca0, ca1);
				quad(buf, mat, ax + ch, az + ch, ax - ch, az + ch, y0, y1, cr, cg, cb, ca0, ca1);
				quad(buf, mat, ax - ch, az + ch, ax - ch, az - ch, y0, y1, cr, cg, cb, ca0, ca1);
			}
		}

		// Flushes only when something was emitted and the provider is a class_4598. With any other
		// provider, nothing is flushed here.
		if (buf != null && ctx.consumers() instanceof class_4597.class_4598 immediate) {
			immediate.method_22994(class_12249.method_76003());
		}
	}

	/** One prism face: bottom edge opaque, top edge faded. */
	private static void quad(class_4588 c, Matrix4f m, float xa, float za, float xb, float zb,
							 float y0, float y1, int r, int g, int b, int aBot, int aTop) {
		// Coordinates are camera-relative and transformed by m.
		c.method_22918(m, xa, y0, za).method_1336(r, g, b, aBot);
		c.method_22918(m, xb, y0, zb).method_1336(r, g, b, aBot);
		c.method_22918(m, xb, y1, zb).method_1336(r, g, b, aTop);
		c.method_22918(m, xa, y1, za).method_1336(r, g, b, aTop);
		// reverse winding so both sides face the camera
		c.method_22918(m, xa, y1, za).method_1336(r, g, b, aTop);
		c.method_22918(m, xb, y1, zb).method_1336(r, g, b, aTop);
		c.method_22918(m, xb, y0, zb).method_1336(r, g, b, aBot);
		c.method_22918(m, xa, y0, za).method_1336(r, g, b, aBot);
	}
}
