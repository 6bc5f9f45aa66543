package dev.lordetix.feature;

import dev.lordetix.LordeTix;
import dev.lordetix.hud.HudElementType;

import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_7172;

/**
 * Dynamic performance tuners: dynamic render distance, background FPS limit, and particle saver.
 * <p>
 * Everything here edits normal Minecraft options. Whatever this changes is remembered before the
 * first change, so {@link #restoreAll()} can always put it back.
 */
public final class PerfTuner {
    private PerfTuner() {
    }

    /** Ticks between checks — this is seconds-scale behaviour, no need to poke the options often. */
    private static final int INTERVAL = 20;

    // ── Dynamic render distance ──────────────────────────────────────────────
    private static int ticks;
    /** Render distance saved before we first touched it, or {@code null} when untouched. */
    private static Integer savedView;
    /** Consecutive "below target" checks. */
    private static int lowStreak;
    /** Consecutive "very comfortably over" checks. */
    private static int highStreak;
    /** Checks to sit out after a change, so FPS can settle. */
    private static int cooldown;

    // ── Background FPS ───────────────────────────────────────────────────────
    /** Framerate limit saved before we touched it, or {@code null} when untouched. */
    private static Integer savedFps;

    // ── Particle saver ───────────────────────────────────────────────────────
    private static Object savedParticles;
    private static int particleLow;
    private static int particleHigh;

    /** Called once per client tick. */
    public static void tick(class_310 mc) {
        // Options can be absent early in startup, and every tuner below reads them.
        if (mc.field_1690 == null) return;
        // At INTERVAL 20 the tuners run on every 20th tick, which is once a second at the normal
        // 20 ticks per second.
        if (++ticks % INTERVAL != 0) return;

        // An exception in one tuner skips the tuners after it, but only for this check.
        try {
            dynamicView(mc);
            background(mc);
            particles(mc);
        } catch (RuntimeException e) {
            // Never let an option we do not understand on this version kill a tick.
            LordeTix.LOGGER.warn("Performance module error: {}", e.toString());
        }
    }

    // ── Dynamic render distance ──────────────────────────────────────────────

    private static void dynamicView(class_310 mc) {
        class_315 options = mc.field_1690;
        // Both a world and a player are required. Leaving the world counts as off, so the saved
        // distance is put back on the way out.
        boolean on = Mods.enabled(HudElementType.DYNVIEW)
                && mc.field_1687 != null && mc.field_1724 != null;
        if (!on) {
            // Give the user's choice back the moment we step out of the way of it.
            if (savedView != null) {
                options.method_42503().method_41748(savedView);
                savedView = null;
            }
            lowStreak = 0;
            highStreak = 0;
            return;
        }
        // The value is saved only on the first enabled check, so later steps never overwrite the
        // user's own value.
        if (savedView == null) savedView = options.method_42503().method_41753();
        // The cooldown counts checks, not ticks: 6 checks is about six seconds.
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        int fps = mc.method_47599();
        int target = Mods.getInt("dynview.target");
        int floor = Mods.getInt("dynview.min");
        // The ceiling is at least floor + 1, so a max at or below min still leaves one step of
        // room. For example, min 8 and max 5 give a ceiling of 9.
        int ceiling = Math.max(floor + 1, Mods.getInt("dynview.max"));
        int current = options.method_42503().method_41753();

        // Hysteresis: only act after the same verdict several checks running, and only raise the
        // distance when the framerate is well over target rather than merely not struggling.
        if (fps < target * 0.85) {
            lowStreak++;
            highStreak = 0;
        } else if (fps > target * 1.6) {
            highStreak++;
            lowStreak = 0;
        } else {
            lowStreak = 0;
            highStreak = 0;
        }

        // Lowering needs 3 low checks in a row, while raising needs 8 high checks and then waits
        // 10 checks. Each change moves the distance by exactly one.
        if (lowStreak >= 3 && current > floor) {
            options.method_42503().method_41748(current - 1);
            lowStreak = 0;
            cooldown = 6;
        } else if (highStreak >= 8 && current < ceiling) {
            options.method_42503().method_41748(current + 1);
            highStreak = 0;
            cooldown = 10;
        }
    }

    // ── Background FPS ───────────────────────────────────────────────────────

    private static void background(class_310 mc) {
        class_315 options = mc.field_1690;
        boolean on = Mods.enabled(HudElementType.BGFPS);
        // Turning the feature off takes the same path as regaining focus: the saved limit goes
        // back.
        boolean unfocused = on && !mc.method_1569();
        if (unfocused) {
            // The limit is saved once, so repeated unfocused checks keep the user's original
            // value.
            if (savedFps == null)
                savedFps = options.method_42524().method_41753();
            int limit = Mods.getInt("bgfps.limit");
            // The option is written only when it differs, so it is not rewritten every second.
            if (options.method_42524().method_41753() != limit)
                options.method_42524().method_41748(limit);
        } else if (savedFps != null) {
            options.method_42524().method_41748(savedFps);
            savedFps = null;
        }
    }

    // ── Particle saver ───────────────────────────────────────────────────────

    private static void particles(class_310 mc) {
        class_315 options = mc.field_1690;
        boolean on = Mods.enabled(HudElementType.PARTICLES) && mc.field_1687 != null;
        if (!on) {
            if (savedParticles != null) {
                setParticlesRaw(options, savedParticles);
                savedParticles = null;
            }
            particleLow = 0;
            particleHigh = 0;
            return;
        }

        int fps = mc.method_47599();
        int below = Mods.getInt("particlesaver.below");
        // There is a band of 20 fps: with below = 40, particles drop under 40 and come back only
        // above 60.
        if (fps < below) {
            particleLow++;
            particleHigh = 0;
        } else if (fps > below + 20) {
            particleHigh++;
            particleLow = 0;
        } else {
            particleLow = 0;
            particleHigh = 0;
        }

        // Particles are lowered only while nothing is saved, so the saved value is always the
        // user's and never MINIMAL.
        if (savedParticles == null && particleLow >= 3) {
            savedParticles = options.method_42475().method_41753();
            // If no constant is named MINIMAL, nothing changes, yet the value is still saved, and
            // restoring writes the same value back.
            setParticles(options, "MINIMAL");
        } else if (savedParticles != null && particleHigh >= 8) {
            setParticlesRaw(options, savedParticles);
            savedParticles = null;
        }
    }

    /** Sets the particle option to a named enum constant. No-op when it does not match. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setParticles(class_315 options, String constant) {
        class_7172 option = options.method_42475();
        Object current = option.method_41753();
        // The current value is read only to find its enum class. A non-enum value leaves the
        // option as it is.
        if (!(current instanceof Enum<?> e)) return;
        for (Enum<?> c : e.getDeclaringClass().getEnumConstants())
            if (c.name().equals(constant)) {
                option.method_41748(c);
                return;
            }
    }

    /**
     * This writes back exactly the object that was read earlier, with no lookup by name.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setParticlesRaw(class_315 options, Object value) {
        class_7172 option = options.method_42475();
        option.method_41748(value);
    }

    // ── Restoration ──────────────────────────────────────────────────────────

    /** Puts back every option this class has touched. Safe to call at any time. */
    public static void restoreAll() {
        // Each saved field is cleared after its write, so a second call does nothing. If one write
        // throws, the later ones are skipped and their saved values are kept.
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1690 == null) return;
        try {
            if (savedFps != null) {
                mc.field_1690.method_42524().method_41748(savedFps);
                savedFps = null;
            }
            if (savedParticles != null) {
                setParticlesRaw(mc.field_1690, savedParticles);
                savedParticles = null;
            }
            if (savedView != null) {
                mc.field_1690.method_42503().method_41748(savedView);
                savedView = null;
            }
        } catch (RuntimeException e) {
            LordeTix.LOGGER.warn("Could not restore options: {}", e.toString());
        }
    }

    // ── FPS presets ──────────────────────────────────────────────────────────

    /**
     * Applies the preset for low/medium/high — three value sets for the same vanilla options, then
     * saves the options.
     */
    public static void applyPreset(int level) {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1690 == null) return;
        class_315 options = mc.field_1690;

        //                      low  medium high
        int[]    view       = {  6,   12,  20 };
        int[]    simulation = {  5,    8,  12 };
        double[] entities   = { 0.5,  1.0, 1.5 };
        String[] particles  = {"MINIMAL", "DECREASED", "ALL" };
        boolean[] shadows   = { false, true, true };
        int[]    blend      = { 0, 2, 5 };
        // Out-of-range levels clamp: negative gives low, and above 2 gives high.
        int i = Math.max(0, Math.min(2, level));

        try {
            // Forget the saved render distance so the preset's value becomes the one to restore.
            savedView = null;

            // savedFps and savedParticles are left as they are, so a pending restore still writes
            // those two back over the preset.
            options.method_42503().method_41748(view[i]);
            options.method_42510().method_41748(simulation[i]);
            options.method_42517().method_41748(entities[i]);
            // An unmatched name leaves particles unchanged while the other options still apply.
            setParticles(options, particles[i]);
            options.method_42435().method_41748(shadows[i]);
            options.method_41805().method_41748(blend[i]);

            // Options are saved only after all six writes. An exception on any write skips the
            // save.
            options.method_1640();
        } catch (RuntimeException e) {
            LordeTix.LOGGER.warn("Could not apply preset: {}", e.toString());
        }
    }
}
