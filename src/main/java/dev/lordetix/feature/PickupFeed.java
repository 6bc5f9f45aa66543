package dev.lordetix.feature;

import dev.lordetix.hud.HudElementType;
import dev.lordetix.util.WorldInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;

/**
 * A feed of items just picked up or thrown, diffed from the inventory.
 * <p>
 * There is no "you picked up N of X" event to hook — the client sees the inventory change and has
 * to work out what happened. So this compares inventory counts per item a few times a second, and
 * anything whose count went up is a pickup and anything down is a toss. Entries fade after a few
 * seconds, and the same item changing twice in quick succession folds into one line.
 */
public final class PickupFeed {
    private PickupFeed() {
    }

    /**
     * delta is positive for a gain and negative for a loss. until is the wall-clock millisecond
     * when the entry expires.
     */
    public record Entry(class_1792 item, int delta, long until) {
    }

    private static final List<Entry> ENTRIES = new ArrayList<>();
    private static Map<class_1792, Integer> last;
    private static int ticks;

    /**
     * This is the live list, newest first, with at most eight entries.
     */
    public static List<Entry> entries() {
        return ENTRIES;
    }

    public static void tick(class_310 mc) {
        if (!Mods.enabled(HudElementType.PICKUPS) || !WorldInfo.ready()) {
            // Dropping last means the first scan after re-enabling only records a baseline, so the
            // whole inventory is not reported as picked up.
            last = null;
            ENTRIES.clear();
            return;
        }

        long now = System.currentTimeMillis();
        // Expiry runs every tick, even while a screen is open or between scans.
        ENTRIES.removeIf(e -> e.until() < now);

        // Watching an inventory *screen* is watching yourself move things around, not pick things
        // up — and the cursor stack would read as "dropped". Let it settle first.
        if (mc.field_1755 != null) return;

        // The inventory is scanned every 4th tick that has no screen open.
        if (++ticks % 4 != 0) return;

        class_1661 inv = mc.field_1724.method_31548();
        Map<class_1792, Integer> cur = new HashMap<>();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_7960())
                cur.merge(stack.method_7909(), stack.method_7947(), Integer::sum);
        }

        if (last != null) {
            // The key sets are combined so that an item which vanished entirely still shows up
            // with a negative delta.
            Set<class_1792> all = new HashSet<>(cur.keySet());
            all.addAll(last.keySet());
            for (class_1792 item : all) {
                int delta = cur.getOrDefault(item, 0) - last.getOrDefault(item, 0);
                if (delta != 0) add(item, delta, now);
            }
        }
        last = cur;
    }

    private static void add(class_1792 item, int delta, long now) {
        long until = now + Mods.getInt("pickups.seconds") * 1000L;
        // Fold a second gain/loss of the same item into the one already on screen.
        for (int i = 0; i < ENTRIES.size(); i++) {
            Entry e = ENTRIES.get(i);
            // Only entries of the same sign fold together, so +3 then +2 becomes one +5 line with
            // a fresh expiry, moved to the top. A gain and a loss of the same item stay separate.
            if (e.item() == item && (e.delta() > 0) == (delta > 0)) {
                ENTRIES.remove(i);
                delta += e.delta();
                break;
            }
        }
        ENTRIES.add(0, new Entry(item, delta, until));
        // The oldest entries sit at the end and are dropped past eight.
        while (ENTRIES.size() > 8)
            ENTRIES.remove(ENTRIES.size() - 1);
    }
}
