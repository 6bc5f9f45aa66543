/*
 * compute() fills shared static buffers (SHOWN, KX, KY, KW, the totals and the CPS position) from
 * a KeystrokesConfig, and width(), height() and draw() each call it first, so the geometry always
 * reflects the config passed in. draw() then renders every shown key with a pressed or released
 * texture chosen from KeystrokesState.pressAmount, plus an optional CPS bar. Key labels are built
 * from the game's key bindings and cached in LABELS, and refreshLabels() rebuilds them at most
 * once every 500 ms.
 */
package dev.lordetix.hud.keys;

import dev.lordetix.data.Settings;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;

import java.util.Arrays;
import java.util.Locale;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Draws the keystrokes overlay in one of three layouts:
 * 0 = classic grid, 1 = single horizontal row, 2 = single vertical column.
 * Hidden keys leave no gaps. Width, height and draw all recompute the geometry
 * through {@link #compute}.
 */
public final class KeystrokesRenderer {
    private KeystrokesRenderer() {
    }

    /**
     * Every per-key array below is indexed by KeyId ordinal.
     */
    private static final KeyId[] IDS = KeyId.values();
    private static final int KEY_H = 18;
    private static final int CPS_H = 12;

    /** {row, col, colspan} per key, classic layout: WASD cluster, LMB/RMB, CPS row, SPACE and the rest. */
    private static final int[][] CLASSIC = {
            {0, 2, 2}, {1, 0, 2}, {1, 2, 2}, {1, 4, 2}, // W A S D
            {4, 0, 6}, {5, 0, 6}, {2, 0, 3}, {2, 3, 3}, // SPACE SHIFT LMB RMB
            {6, 0, 3}, {6, 3, 3}, {7, 0, 3}, {7, 3, 3}  // SPRINT SNEAK INV DROP
    };
    /** Width of each key in half-cells for the horizontal row layout. */
    private static final int[] ROW_HALF_WIDTH = {2, 2, 2, 2, 5, 3, 3, 3, 3, 3, 3, 3};
    /** Cell rects for the current frame, allocated once. */
    private static final int[] KX = new int[IDS.length];
    /**
     * KX, KY and KW hold each key's left edge, top edge and width, and they are only meaningful
     * where SHOWN is true.
     */
    private static final int[] KY = new int[IDS.length];
    private static final int[] KW = new int[IDS.length];
    private static final boolean[] SHOWN = new boolean[IDS.length];
    /**
     * There are eight slots, one per classic row index 0..7, and -1 marks a skipped row.
     */
    private static final int[] ROW_Y = new int[8];
    private static final boolean[] ROW_USED = new boolean[8];
    private static final String[] LABELS = new String[IDS.length];
    /**
     * This starts at 0, so the first draw always builds the labels.
     */
    private static long nextLabelRefresh;

    private static int totalW;
    private static int totalH;
    private static int cpsY;
    private static boolean cpsShown;

    public static int width(Settings.KeystrokesConfig config) {
        compute(config);
        return totalW;
    }

    public static int height(Settings.KeystrokesConfig config) {
        compute(config);
        return totalH;
    }

    /** Lays the current frame out; {@code totalW}/{@code totalH} are zero when nothing shows. */
    private static void compute(Settings.KeystrokesConfig config) {
        // The cell is half of key height plus gap, with integer division: gap 2 gives 10, so a
        // 2-cell key is 2 * 10 - 2 = 18 wide, square with its height.
        int gap = config.spacing;
        int cell = (KEY_H + gap) / 2;
        boolean any = false;
        for (KeyId id : IDS) {
            SHOWN[id.ordinal()] = config.isShown(id);
            any |= SHOWN[id.ordinal()];
        }
        // The CPS bar appears only if it is enabled and at least one mouse key is shown.
        cpsShown = config.cps && (SHOWN[KeyId.LMB.ordinal()] || SHOWN[KeyId.RMB.ordinal()]);

        totalW = 0;
        totalH = 0;
        // With nothing shown, both totals stay 0 and the arrays keep their previous values, and
        // draw() bails out on totalW.
        if (!any) {
            return;
        }
        // Keys are laid left to right in half-cell units: with gap 2, W sits at 0 and is 18 wide,
        // A starts at 20, and SPACE (5 halves) is 48 wide.
        if (config.layout == 1) {
            int hx = 0;
            for (KeyId id : IDS) {
                int i = id.ordinal();
                if (SHOWN[i]) {
                    KX[i] = hx * cell;
                    KW[i] = ROW_HALF_WIDTH[i] * cell - gap;
                    KY[i] = 0;
                    hx += ROW_HALF_WIDTH[i];
                }
            }
            // Subtracting gap drops the trailing gap after the last key.
            totalW = hx * cell - gap;
            cpsY = KEY_H + gap;
            totalH = cpsShown ? cpsY + CPS_H : KEY_H;
        } else if (config.layout == 2) {
            int y = 0;
            for (KeyId id : IDS) {
                int i = id.ordinal();
                if (SHOWN[i]) {
                    KX[i] = 0;
                    // Every key in the column has the same width of 6 cells minus gap, i.e. 58 at
                    // gap 2.
                    KW[i] = 6 * cell - gap;
                    KY[i] = y;
                    y += KEY_H + gap;
                }
            }
            totalW = 6 * cell - gap;
            cpsY = y;
            // Without CPS the trailing gap is removed, and with CPS it stays as the separation
            // above the bar.
            totalH = cpsShown ? y + CPS_H : y - gap;
        } else {
            // Classic: rows without a shown key are skipped; row 3 holds the CPS bar.
            Arrays.fill(ROW_USED, false);
            for (KeyId id : IDS) {
                if (SHOWN[id.ordinal()]) {
                    ROW_USED[CLASSIC[id.ordinal()][0]] = true;
                }
            }
            // Row 3 is reserved for the CPS bar, and no CLASSIC entry uses row 3.
            ROW_USED[3] = cpsShown;
            int y = 0;
            // Only used rows are stacked: with rows 0 to 2 used, CPS on and gap 2, the rows start
            // at 0, 20 and 40, CPS at 60, and row 4 at 74.
            for (int r = 0; r < 8; r++) {
                if (!ROW_USED[r]) {
                    ROW_Y[r] = -1;
                    continue;
                }
                ROW_Y[r] = y;
                y += (r == 3 ? CPS_H : KEY_H) + gap;
            }
            int maxX = 0;
            for (KeyId id : IDS) {
                int i = id.ordinal();
                if (SHOWN[i]) {
                    int[] spec = CLASSIC[i];
                    // Columns are fixed rather than compacted, so hiding A still leaves W at x = 2
                    // * cell.
                    KX[i] = spec[1] * cell;
                    KW[i] = spec[2] * cell - gap;
                    KY[i] = ROW_Y[spec[0]];
                    maxX = Math.max(maxX, KX[i] + KW[i]);
                }
            }
            // The total width is the right edge of the rightmost shown key.
            totalW = maxX;
            cpsY = ROW_Y[3];
            totalH = y - gap;
        }
    }

    public static void draw(class_332 ctx, class_327 tr, Settings settings, float opacity) {
        var config = settings.keystrokes;
        compute(config);
        if (totalW <= 0) {
            return;
        }
        refreshLabels();
        int alpha = Math.round(opacity * 255);

        for (KeyId id : IDS) {
            int i = id.ordinal();
            if (!SHOWN[i]) {
                continue;
            }
            int x = KX[i];
            int y = KY[i];
            int w = KW[i];
            // pressAmount fades over 160 ms, so a key stays highlighted for about 104 ms after
            // release (0.65 of the fade).
            boolean on = KeystrokesState.pressAmount(id) >= 0.35f;

            if (alpha > 0) {
                // The background is inset 1 px inside the key texture.
                ctx.method_25294(x + 1, y + 1, x + w - 1, y + KEY_H - 1, (alpha << 24) | 0x101215);
            }
            Gfx.nine(ctx, on ? Textures.KEY_PRESSED : Textures.KEY_RELEASED, x, y, w, KEY_H, 16, 16, 3);
            // The label is fitted to the key width less 4 px of padding.
            String label = Ui.fit(LABELS[i], w - 4);
            Ui.textCenter(ctx, label, x + w / 2, y + 5, on ? 0xFFFFFFFF : Theme.TEXT);
        }

        if (cpsShown) {
            if (alpha > 0) {
                ctx.method_25294(0, cpsY, totalW, cpsY + CPS_H, (alpha << 24) | 0x101215);
            }
            // The left-button CPS is passed first, then the right.
            String text = Ui.t("lordetix.keys.cps",
                    KeystrokesState.cps(true), KeystrokesState.cps(false));
            Ui.textCenter(ctx, Ui.fit(text, totalW - 2), totalW / 2, cpsY + 2, Theme.accent());
        }
    }

    // === Labels ===

    private static void refreshLabels() {
        long now = System.currentTimeMillis();
        if (now < nextLabelRefresh) {
            return;
        }
        // This throttles label rebuilding to once every 500 ms.
        nextLabelRefresh = now + 500;
        class_315 options = class_310.method_1551().field_1690;
        LABELS[KeyId.W.ordinal()] = bound(options.field_1894);
        LABELS[KeyId.A.ordinal()] = bound(options.field_1913);
        LABELS[KeyId.S.ordinal()] = bound(options.field_1881);
        LABELS[KeyId.D.ordinal()] = bound(options.field_1849);
        LABELS[KeyId.SPACE.ordinal()] = bound(options.field_1903);
        // The label is fixed because KeystrokesState reads the physical left Shift key rather than
        // a binding.
        LABELS[KeyId.SHIFT.ordinal()] = "SHIFT";
        LABELS[KeyId.LMB.ordinal()] = mouse(options.field_1886, GLFW.GLFW_MOUSE_BUTTON_LEFT, "LMB");
        LABELS[KeyId.RMB.ordinal()] = mouse(options.field_1904, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "RMB");
        LABELS[KeyId.SPRINT.ordinal()] = bound(options.field_1867);
        LABELS[KeyId.SNEAK.ordinal()] = bound(options.field_1832);
        LABELS[KeyId.INVENTORY.ordinal()] = bound(options.field_1822);
        LABELS[KeyId.DROP.ordinal()] = bound(options.field_1869);
    }

    private static String bound(class_304 binding) {
        String text = binding.method_16007().getString().toUpperCase(Locale.ROOT);
        // For example, "Left Shift" becomes "SHIFT" and "Right Control" becomes "RCTRL".
        return text.replace("LEFT ", "").replace("RIGHT ", "R").replace("CONTROL", "CTRL");
    }

    private static String mouse(class_304 binding, int button, String fallback) {
        var key = KeyBindingHelper.getBoundKeyOf(binding);
        // The short fallback is used only when the binding's input type is
        // class_3675.class_307.field_1672 and its code matches the expected button; a remapped
        // binding shows its own name instead.
        if (key.method_1442() == class_3675.class_307.field_1672 && key.method_1444() == button) {
            return fallback;
        }
        return bound(binding);
    }
}
