/*
 * Builds the HUD's value lines and caches them in a static array indexed by element ordinal. Each
 * client tick, tick clears the cache when field_1724 or field_1687 is null. It stops early while
 * the HUD is disabled, unless a HudEditorScreen is open. Otherwise, on every second tick, it
 * samples WorldInfo's position to update the smoothed horizontal and vertical speed, then
 * recomputes every enabled element through compute. line only reads that cache, while compute
 * dispatches on the type to the helper builders below, which read the shared speed, vspeed and GC
 * cache fields.
 */
package dev.lordetix.hud;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.feature.Mods;
import dev.lordetix.feature.SessionStats;
import dev.lordetix.feature.ToggleSprint;
import dev.lordetix.feature.Trip;
import dev.lordetix.gui.HudEditorScreen;
import dev.lordetix.gui.Theme;
import dev.lordetix.hud.keys.KeystrokesState;
import dev.lordetix.hud.perf.PerformanceStats;
import dev.lordetix.map.WorldSession;
import dev.lordetix.util.Format;
import dev.lordetix.util.WorldInfo;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1074;
import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_746;

/**
 * Computes the current value line for each {@link HudElementType} and keeps
 * the smoothed horizontal and vertical speed.
 */
public final class HudState {
    private HudState() {}

    /** A computed HUD value: display text, an ARGB color, and a tier (-1 for none). */
    public record Line(String text, int color, int tier) {}

    private static final int WHITE = 0xFFFFFFFF;

    /**
     * One slot per enum constant, sized from values() at class load; a null slot means the element
     * is hidden, unavailable or not yet refreshed.
     */
    private static final Line[] LINES = new Line[HudElementType.values().length];
    /**
     * Counts only ticks on which the HUD is active; its parity halves the refresh rate, and it
     * keeps alternating odd and even even after int wrap-around.
     */
    private static int ticks;
    private static String biome;
    /**
     * speed is the smoothed horizontal rate and vspeed the smoothed vertical rate, both in blocks
     * per second; lastY holds the previous sample's height.
     */
    private static double speed, vspeed, lastY;
    /**
     * gcCache holds the last GC text and gcCacheAt the System.currentTimeMillis value when it was
     * built.
     */
    private static long gcCacheAt; private static String gcCache;
    private static double lastX, lastZ;
    /**
     * True only when lastX, lastY and lastZ hold a real sample, so the first sample after a reset
     * sets a baseline instead of producing a huge jump.
     */
    private static boolean haveLast;

    /**
     * Returns null for disabled elements, for elements compute found nothing to show for, and
     * before the first refresh.
     */
    public static Line line(HudElementType type) { return LINES[type.ordinal()]; }

    /** Refresh lines every other tick. Skipped while the HUD is disabled. */
    public static void tick(class_310 client) {
        // Without field_1724 or field_1687 every cached line is dropped and sampling restarts from
        // scratch next time.
        if (client.field_1724 == null || client.field_1687 == null) {
            Arrays.fill(LINES, null);
            biome = null; haveLast = false; speed = 0;
            return;
        }
        Settings s = Config.settings();
        // the editor needs fresh values even while the HUD is disabled
        if (!s.hudEnabled && !(client.field_1755 instanceof HudEditorScreen)) {
            // Clearing haveLast means movement made while the HUD was off is not counted as one
            // giant step when it turns back on.
            haveLast = false; speed = 0;
            return;
        }
        // Only even counts pass, so samples are two game ticks apart; the 0.1 s divisors below
        // depend on this cadence and must change with it.
        if (++ticks % 2 != 0) return;

        if (WorldInfo.ready()) {
            double x = WorldInfo.x(), z = WorldInfo.z(), y = WorldInfo.y();
            // Averages with weight 0.5 and runs before lastY is overwritten; e.g. vspeed 0 and a
            // rise of 0.2 gives 2.0 instant and vspeed 1.0.
            if (haveLast) vspeed = vspeed * 0.5 + ((y - lastY) / 0.1) * 0.5;
            lastY = y;
            if (haveLast) {
                // Horizontal distance only; height changes feed vspeed instead.
                double d = Math.sqrt((x - lastX) * (x - lastX) + (z - lastZ) * (z - lastZ));
                double instant = d / 0.1; // two game ticks between samples (0.1 s)
                // Example: speed 0, then 0.5 blocks per sample gives instant 5.0 and speed 2.0; a
                // second identical sample gives 3.2.
                speed = speed * 0.6 + instant * 0.4; // smooth so it doesn't flicker
            }
            lastX = x; lastZ = z; haveLast = true;
        }

        // Disabled elements are stored as null so line() hides them without calling compute.
        for (HudElementType type : HudElementType.values())
            LINES[type.ordinal()] = s.element(type).enabled ? compute(type) : null;
    }

    /**
     * Returns null when WorldInfo is not ready or the element has nothing to show; SPEED reads the
     * field set by tick, so it stays 0 until two samples exist.
     */
    public static Line compute(HudElementType type) {
        if (!WorldInfo.ready()) return null;
        Settings s = Config.settings();
        return switch (type) {
            // Decimal mode formats with Locale.ROOT so the separator is a dot on any system
            // locale; otherwise the integer block coordinates are passed.
            case COORDS -> s.coords.decimals
                    ? plain(class_1074.method_4662("lordetix.hud.coords",
                            String.format(Locale.ROOT, "%.1f", WorldInfo.x()),
                            String.format(Locale.ROOT, "%.1f", WorldInfo.y()),
                            String.format(Locale.ROOT, "%.1f", WorldInfo.z())))
                    : plain(class_1074.method_4662("lordetix.hud.coords",
                            WorldInfo.blockX(), WorldInfo.blockY(), WorldInfo.blockZ()));
            case FPS -> fpsLine(s.fps);
            case PING -> pingLine(s.ping);
            case CPS -> cpsLine(s.cps);
            case DURABILITY -> durabilityLine(s.durability);
            case TOGGLE_SPRINT -> sprintLine(s.sprint);
            case PLAYTIME -> plain(class_1074.method_4662("lordetix.hud.playtime",
                    Format.playtime(WorldSession.sessionSeconds())));
            case SPEED -> plain(class_1074.method_4662("lordetix.hud.speed",
                    String.format(Locale.ROOT, "%.1f", speed)));
            case FALL -> {
                class_310 mc = class_310.method_1551();
                // Reads field_6017, falling back to 0 without a player, and the display clamps
                // negatives to 0.
                double fall = mc.field_1724 != null ? mc.field_1724.field_6017 : 0;
                yield plain(class_1074.method_4662("lordetix.hud.fall",
                        String.format(Locale.ROOT, "%.1f", Math.max(0, fall))));
            }
            case FOOD -> foodLine();
            case TRIP -> plain(class_1074.method_4662("lordetix.hud.trip",
                    Format.distance(Trip.distance())));
            case NIGHTTIMER -> nightLine();
            case TOOLGUARD -> toolGuardLine();
            case LAGSPIKES -> spikeLine();
            case ENTITIES -> {
                int n = WorldInfo.entityCount();
                // A negative count means WorldInfo could not supply one, so the element is hidden.
                if (n < 0) yield null;
                yield plain(Mods.on("entities.label")
                        ? class_1074.method_4662("lordetix.hud.entities", n)
                        : String.valueOf(n));
            }
            case CHUNKINFO -> {
                // Arithmetic shift floors toward negative infinity and & 15 gives the in-chunk
                // offset; e.g. block -1 gives chunk -1, local 15.
                int bx = WorldInfo.blockX(), bz = WorldInfo.blockZ();
                StringBuilder sb = new StringBuilder(class_1074.method_4662("lordetix.hud.chunk",
                        bx >> 4, bz >> 4));
                if (Mods.on("chunkinfo.local"))
                    sb.append("  (").append(bx & 15).append(", ").append(bz & 15).append(")");
                int loaded = WorldInfo.loadedChunks();
                if (Mods.on("chunkinfo.loaded") && loaded >= 0)
                    sb.append("  ").append(class_1074.method_4662("lordetix.hud.chunk_loaded", loaded));
                yield plain(sb.toString());
            }
            case SERVERINFO -> serverLine();
            case CLOCK -> {
                LocalDateTime now = LocalDateTime.now();
                // Example: 24h with seconds builds "HH:mm:ss"; 12h without seconds builds "h:mm
                // a". Locale.ENGLISH fixes the AM/PM text.
                String pattern = (Mods.on("clock.24h") ? "HH:mm" : "h:mm")
                        + (Mods.on("clock.seconds") ? ":ss" : "")
                        + (Mods.on("clock.24h") ? "" : " a");
                String text = now.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
                if (Mods.on("clock.date"))
                    text = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH)) + "  " + text;
                yield plain(text);
            }
            // A null or blank custom text hides the element rather than drawing an empty line.
            case CUSTOMTEXT -> { String t = Config.settings().customText; yield t == null || t.isBlank() ? null : plain(t); }
            case HELDITEM -> heldLine();
            case MOVEMENT -> movementLine();
            case GCINFO -> gcLine();
            // The playtime is always shown; distance and deaths are appended with " | " only when
            // their options are on.
            case SESSION -> {
                StringBuilder sb = new StringBuilder(class_1074.method_4662("lordetix.hud.session",
                        Format.playtime(WorldSession.sessionSeconds())));
                if (Mods.on("session.distance")) sb.append(" | ").append(Format.distance(SessionStats.distance()));
                if (Mods.on("session.deaths")) sb.append(" | ")
                        .append(class_1074.method_4662("lordetix.hud.session_deaths", SessionStats.deaths()));
                yield plain(sb.toString());
            }
            default -> null;
        };
    }

    /** Formats game ticks as m:ss. */
    private static String mmss(long ticks) {
        // Example: 1250 ticks is 62 s and gives "1:02"; negative input is clamped and gives
        // "0:00".
        long secs = Math.max(0, ticks) / 20;
        return (secs / 60) + ":" + String.format(Locale.ROOT, "%02d", secs % 60);
    }

    private static Line foodLine() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return null;
        int food = mc.field_1724.method_7344().method_7586();
        float sat = mc.field_1724.method_7344().method_7589();
        boolean showSat = Mods.on("food.saturation");
        int warn = Mods.getInt("food.warn");
        String text = showSat
                ? class_1074.method_4662("lordetix.hud.food_sat", food, String.format(Locale.ROOT, "%.1f", sat))
                : class_1074.method_4662("lordetix.hud.food", food);
        // The warn check comes first, so it wins whenever warn is 18 or more; with warn 6, food 5
        // warns, 18 gets the high color and 10 stays white.
        int color = food <= warn ? 0xFFE06C6C : food >= 18 ? 0xFF3FD0C2 : WHITE;
        return new Line(text, color, -1);
    }

    private static Line nightLine() {
        if (!WorldInfo.hasDayCycle()) return null;
        // The modulo keeps the value within one 24000-tick cycle so the branches below apply on
        // any day.
        long tod = WorldInfo.timeOfDay() % 24000L;
        String text; int color;
        if (tod < 13000) { // daytime: time until night
            long left = 13000 - tod;
            text = class_1074.method_4662("lordetix.hud.night_in", mmss(left));
            // The color switches once 1200 ticks (60 s) or fewer remain.
            color = left > 1200 ? 0xFF3FD0C2 : 0xFFD9A441;
        } else if (tod < 23000) { // night: time until sunrise
            text = class_1074.method_4662("lordetix.hud.sunrise_in", mmss(23000 - tod));
            color = 0xFFE06C6C;
        } else {
            // After 23000 the count runs to 13000 of the next cycle; e.g. tod 23500 gives 13500
            // ticks, 675 s, "11:15".
            text = class_1074.method_4662("lordetix.hud.night_in", mmss(24000 - tod + 13000));
            color = 0xFF3FD0C2;
        }
        // The range is checked apart from the branches above, so the note can also follow daytime
        // text, e.g. at tod 12600.
        if (Mods.on("nighttimer.sleep") && tod >= 12542 && tod < 23460)
            text += " - " + class_1074.method_4662("lordetix.hud.sleep_ok");
        return new Line(text, color, -1);
    }

    private static Line toolGuardLine() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return null;
        int limit = Mods.getInt("toolguard.percent");
        // worstPct starts above any possible percentage so the first eligible stack always
        // replaces it.
        class_1799 worst = null; int worstPct = 101;
        List<class_1799> stacks = new ArrayList<>();
        // The stack from method_6047 is always checked; the four method_6118 slots are added only
        // when toolguard.armor is on.
        stacks.add(mc.field_1724.method_6047());
        if (Mods.on("toolguard.armor")) {
            stacks.add(mc.field_1724.method_6118(class_1304.field_6169));
            stacks.add(mc.field_1724.method_6118(class_1304.field_6174));
            stacks.add(mc.field_1724.method_6118(class_1304.field_6172));
            stacks.add(mc.field_1724.method_6118(class_1304.field_6166));
        }
        for (class_1799 stack : stacks) {
            int max = stack.method_7936();
            // Empty stacks, stacks where method_7963 is false, and stacks with no positive max are
            // skipped, which also keeps the division below from dividing by zero.
            if (stack.method_7960() || !stack.method_7963() || max <= 0) continue;
            // Integer division truncates; e.g. 2 left of 250 gives 0%.
            int pct = Math.max(0, (max - stack.method_7919()) * 100 / max);
            // Strict less-than keeps the earlier stack on ties, so the first entry in the list
            // wins over armor.
            if (pct < worstPct) { worstPct = pct; worst = stack; }
        }
        // The element appears only when the lowest percentage is at or below the configured limit.
        if (worst == null || worstPct > limit) return null;
        // Picks one of two colors by 500 ms half-second; the tier carries the percentage for the
        // renderer.
        boolean blink = System.currentTimeMillis() / 500 % 2 == 0;
        return new Line(class_1074.method_4662("lordetix.hud.toolguard",
                worst.method_7964().getString(), worstPct + "%"),
                blink ? 0xFFE06C6C : 0xFFE0A84F, worstPct);
    }

    private static Line heldLine() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return null;
        class_1799 stack = mc.field_1724.method_6047();
        if (stack.method_7960()) return null;
        StringBuilder sb = new StringBuilder(stack.method_7964().getString());
        // The count suffix appears only for stacks of two or more.
        if (stack.method_7947() > 1) sb.append(" x").append(stack.method_7947());
        if (Mods.on("helditem.total")) {
            int total = 0;
            class_1661 inv = mc.field_1724.method_31548();
            // Sums every slot holding the same method_7909 value, including the held stack itself,
            // so the total is shown only when more exists elsewhere.
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 s = inv.method_5438(i);
                if (!s.method_7960() && s.method_7909() == stack.method_7909()) total += s.method_7947();
            }
            if (total > stack.method_7947())
                sb.append("  (").append(class_1074.method_4662("lordetix.hud.held_total", total)).append(")");
        }
        // Shows the raw remaining and maximum values only for stacks that pass both checks.
        if (Mods.on("helditem.durability") && stack.method_7963() && stack.method_7936() > 0) {
            int left = stack.method_7936() - stack.method_7919();
            sb.append("  ").append(left).append("/").append(stack.method_7936());
        }
        return plain(sb.toString());
    }

    private static Line movementLine() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return null;
        class_746 p = mc.field_1724;
        String state;
        // The first matching check wins, in this order, and the chosen state word becomes the
        // suffix of the translation key.
        if (p.method_31549().field_7479) state = "flying";
        else if (p.method_5681()) state = "swimming";
        else if (p.method_5799()) state = "in_water";
        else if (!p.method_24828()) state = "airborne";
        else if (p.method_5715()) state = "sneaking";
        else if (p.method_5624()) state = "sprinting";
        else state = "walking";
        String text = class_1074.method_4662("lordetix.hud.move." + state);
        // Values within ±0.05 are hidden to avoid jitter; %+ always prints a sign, e.g. "+1.2
        // m/s".
        if (Mods.on("movement.vertical") && Math.abs(vspeed) > 0.05)
            text += "  " + String.format(Locale.ROOT, "%+.1f m/s", vspeed);
        return plain(text);
    }

    private static Line gcLine() {
        long now = System.currentTimeMillis();
        // Rebuilt at most once per second; within that window the cached string is returned even
        // if gcinfo.heap was toggled.
        if (gcCache == null || now - gcCacheAt > 1000) {
            long count = 0, time = 0;
            for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
                // MXBeans report -1 when a value is undefined, so only positive counts and times
                // are added.
                if (gc.getCollectionCount() > 0) count += gc.getCollectionCount();
                if (gc.getCollectionTime() > 0) time += gc.getCollectionTime();
            }
            String text = class_1074.method_4662("lordetix.hud.gc", count, time);
            if (Mods.on("gcinfo.heap")) {
                Runtime rt = Runtime.getRuntime();
                text += "  " + class_1074.method_4662("lordetix.hud.heap",
                        (rt.totalMemory() - rt.freeMemory()) >> 20, rt.maxMemory() >> 20);
            }
            gcCache = text; gcCacheAt = now;
        }
        return plain(gcCache);
    }

    private static Line serverLine() {
        String address = WorldInfo.serverAddress();
        // A null address selects the singleplayer text and skips the address and player options.
        if (address == null)
            return plain(class_1074.method_4662("lordetix.hud.server_sp"));
        StringBuilder sb = new StringBuilder(
                class_1074.method_4662("lordetix.hud.server"));
        if (Mods.on("serverinfo.address")) sb.append(' ').append(address);
        int players = WorldInfo.playerCount();
        // A negative player count means unknown, so that part is left out.
        if (Mods.on("serverinfo.players") && players >= 0)
            sb.append(" | ").append(class_1074.method_4662("lordetix.hud.server_players", players));
        return plain(sb.toString());
    }

    private static Line spikeLine() {
        int count = PerformanceStats.spikeCount();
        // Zero spikes uses a fixed text and color; otherwise fewer than 5 spikes picks the milder
        // of two colors.
        if (count == 0)
            return new Line(class_1074.method_4662("lordetix.hud.spikes_none"), 0xFF3FD0C2, -1);
        return new Line(class_1074.method_4662("lordetix.hud.spikes", count, PerformanceStats.worstSpikeMs()),
                count < 5 ? 0xFFD9A441 : 0xFFE06C6C, -1);
    }

    /**
     * Default line: white text with no tier.
     */
    private static Line plain(String text) { return new Line(text, WHITE, -1); }

    // ---- FPS ----

    private static Line fpsLine(Settings.FpsConfig c) {
        int fps = class_310.method_1551().method_47599();
        int color = WHITE;
        // Good is checked before medium; e.g. good 60 and medium 30 put 45 fps in the middle
        // color.
        if (c.colors) color = fps >= c.good ? 0xFF3FD0C2 : fps >= c.medium ? 0xFFD9A441 : 0xFFE06C6C;
        String value = String.valueOf(fps);
        String text = c.label
                ? class_1074.method_4662(c.compact ? "lordetix.hud.fps_compact" : "lordetix.hud.fps", value)
                : value;
        return new Line(text, color, -1);
    }

    // ---- Ping ----

    /** Connection state: offline, singleplayer, ok or waiting. */
    public static String pingStatus() {
        class_310 mc = class_310.method_1551();
        // Offline when field_1724, field_1687 or the method_1562 value is missing.
        if (mc.field_1724 == null || mc.field_1687 == null || mc.method_1562() == null) return "offline";
        if (mc.method_1542()) return "singleplayer";
        // ok only once a ping has been measured
        return pingMillis() > 0 ? "ok" : "waiting";
    }

    public static int pingMillis() {
        class_310 mc = class_310.method_1551();
        // Returns -1 without a player, in singleplayer, or without a method_1562 value; a missing
        // entry or a latency of 0 also counts as unmeasured.
        if (mc.field_1724 == null || mc.method_1542() || mc.method_1562() == null) return -1;
        class_640 entry =
                mc.method_1562().method_2871(mc.field_1724.method_5667());
        if (entry == null) return -1;
        int latency = entry.method_2959();
        if (latency <= 0) return -1;
        return latency;
    }

    private static Line pingLine(Settings.PingConfig c) {
        int ms = pingMillis();
        if (ms < 0) {
            // When no ping exists, "sp" is used only for singleplayer; "na" covers both offline
            // and waiting.
            String suffix = "singleplayer".equals(pingStatus()) ? "sp" : "na";
            // Example: singleplayer with compact on gives "lordetix.hud.ping_sp_compact".
            String key = "lordetix.hud.ping_" + suffix + (c.compact ? "_compact" : "");
            String text = c.label ? class_1074.method_4662(key)
                    : class_1074.method_4662("lordetix.hud." + suffix);
            // tier 3 marks a missing ping
            return new Line(text, Theme.MUTED, 3);
        }
        // Example: good 50 and medium 100 give tier 0 at 30 ms, 1 at 75 ms and 2 at 150 ms; the
        // tier is returned even when colors are off.
        int tier = ms < c.good ? 0 : ms < c.medium ? 1 : 2;
        int color = WHITE;
        if (c.colors) color = tier == 0 ? 0xFF3FD0C2 : tier == 1 ? 0xFFD9A441 : 0xFFE06C6C;
        String value = String.valueOf(ms);
        String text = c.label
                ? class_1074.method_4662(c.compact ? "lordetix.hud.ping_compact" : "lordetix.hud.ping", value)
                : c.compact ? value + "ms" : value + " ms";
        return new Line(text, color, tier);
    }

    // ---- CPS ----

    private static Line cpsLine(Settings.CpsConfig c) {
        // Joins KeystrokesState.cps(true) and cps(false) in that order with " | ".
        String values = KeystrokesState.cps(true) + " | " + KeystrokesState.cps(false);
        String text = c.label ? class_1074.method_4662(c.compact ? "lordetix.hud.cps_compact" : "lordetix.hud.cps", values)
                : values;
        return plain(text);
    }

    // ---- Durability ----

    private static Line durabilityLine(Settings.DurabilityConfig c) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return null;
        class_1799 stack = mc.field_1724.method_6047();
        int max = stack.method_7936();
        // Items that are empty, not damageable or without a positive max hide the element, which
        // also protects the division below.
        if (stack.method_7960() || !stack.method_7963() || max <= 0) return null;
        int left = Math.max(0, max - stack.method_7919());
        // Example: max 250 and damage 100 give left 150 and pct 60, which reaches the top color;
        // the clamp keeps pct within 0..100.
        int pct = Math.max(0, Math.min(100, left * 100 / max));
        // Mode 1 shows the percentage, mode 2 left/max, and any other value shows all three.
        String key = c.mode == 1 ? "lordetix.hud.durability_percent"
                : c.mode == 2 ? "lordetix.hud.durability_value" : "lordetix.hud.durability";
        String text = c.mode == 1 ? class_1074.method_4662(key, pct)
                : c.mode == 2 ? class_1074.method_4662(key, left, max)
                : class_1074.method_4662(key, left, max, pct);
        int color = WHITE;
        if (c.colors) color = pct >= 60 ? 0xFF3FD0C2 : pct >= 30 ? 0xFFD9A441 : 0xFFE06C6C;
        return new Line(text, color, pct);
    }

    // ---- Toggle sprint ----

    private static Line sprintLine(Settings.SprintConfig c) {
        // With the indicator off the element is hidden whether or not sprint is toggled.
        if (!c.indicator) return null;
        boolean on = ToggleSprint.isToggled();
        return new Line(class_1074.method_4662(on ? "lordetix.hud.sprint_on"
                : "lordetix.hud.sprint_off"),
                on ? Theme.TEAL : Theme.MUTED, -1);
    }
}
