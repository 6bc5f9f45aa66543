/*
 * Shows an eleven-step tutorial panel whose buttons, title, body text, schematic drawing and
 * progress bar all depend on the single `step` field. `method_25426` lays out the panel and art
 * bounds from the screen size and adds the buttons for the current step. `go` clamps a new step
 * and calls `method_41843`. The render method then draws the panel, dispatches on `step` to one of
 * the art methods, and draws the progress bar. Those art methods share the
 * `artX`/`artY`/`artW`/`artH` bounds and the `box`, `key` and `highlight` helpers. Skip and Finish
 * return to `parent`, while `method_25432` marks the tutorial done in the config.
 */
package dev.lordetix.menu;

import dev.lordetix.data.Config;
import dev.lordetix.feature.Notify;
import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Gfx;
import dev.lordetix.gui.Textures;
import dev.lordetix.gui.Theme;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.platform.Nav;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The walkthrough screen. A step-by-step tour of the UI: each step shows a schematic drawing of the
 * feature ({@code artXxx}) alongside what it does, with the relevant part highlighted and pulsing.
 * A progress bar and Back / Next / Skip / Finish controls sit at the foot.
 * Closing the screen marks the tutorial done.
 */
public final class TutorialScreen extends class_437 {

    /**
     * Number of steps; it must match the `stepN`/`bodyN`/`detailN` translation keys and the art
     * switch, whose cases 0 to 9 plus default cover 11 steps.
     */
    public static final int STEPS = 11;

    private final class_437 parent;
    /**
     * Current step, kept in 0..STEPS-1 by `go`; every layout and render branch keys off it.
     */
    private int step;
    /**
     * Set only by the Finish and Open Settings buttons, and read in `method_25432` to decide
     * whether to post the completion notification.
     */
    private boolean finished;

    /**
     * Computed in `method_25426` and read by the render and art methods, so those draw at zero
     * offsets until `method_25426` has run.
     */
    private int px, py, pw, ph;                 // panel bounds
    private int artX, artY, artW, artH;         // the schematic area

    public TutorialScreen(class_437 parent) {
        super(class_2561.method_43471("lordetix.tutorial.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The panel is capped at 380x236 and shrinks to leave a 4-pixel margin on smaller screens;
        // for example, a width of 320 gives pw 312 and px 4.
        pw = Math.min(380, field_22789 - 8);
        ph = Math.min(236, field_22790 - 8);
        px = (field_22789 - pw) / 2;
        py = (field_22790 - ph) / 2;

        artX = px + 12;
        artY = py + 60;
        artW = pw - 24;
        // The art area starts 60 below the panel top and stops 46 above its bottom, which leaves
        // room for the progress bar at ph-36 and the buttons at ph-26. With ph 236 it is 130 tall,
        // and it never drops below 40.
        artH = Math.max(40, (ph - 60) - 46);

        int by = py + ph - 26;
        int right = px + pw - 10;
        // Only the final step (index 10) gets the Back / Open Settings / Finish set; every other
        // step gets Skip / Next and, after the first, Back.
        boolean last = step == STEPS - 1;

        if (!last) {
            method_37063(new QpButton(px + 10, by, 60, 18, class_2561.method_43471("lordetix.tutorial.skip"), b -> method_25419()));
            method_37063(new QpButton(right - 64, by, 64, 18, class_2561.method_43471("lordetix.tutorial.next"),
                    b -> go(step + 1)).style(QpButton.Style.TAB).selected(true));
            if (step > 0) {
                // Back sits 4 pixels left of Next, which spans right-64 to right.
                method_37063(new QpButton(right - 132, by, 64, 18, class_2561.method_43471("lordetix.tutorial.back"), b -> go(step - 1)));
            }
        } else {
            // On the last step Back moves to the left slot that Skip uses elsewhere, because Skip
            // would mean the same thing as Finish.
            method_37063(new QpButton(px + 10, by, 60, 18, class_2561.method_43471("lordetix.tutorial.back"), b -> go(step - 1)));
            method_37063(new QpButton(right - 96, by, 96, 18, class_2561.method_43471("lordetix.tutorial.finish"),
                    b -> { finished = true; method_25419(); }).style(QpButton.Style.TAB).selected(true));
            // Opens the dashboard directly rather than going through `method_25419`, so `parent`
            // is not reopened; `finished` is set first so the completion notice still applies.
            method_37063(new QpButton(right - 196, by, 96, 18, class_2561.method_43471("lordetix.tutorial.open_settings"),
                    b -> { finished = true; Nav.open(new DashboardScreen().startOn(DashboardScreen.Tab.SETTINGS)); }));
        }
    }

    private void go(int next) {
        // Clamps the target, so `go(11)` stays on 10 and `go(-1)` stays on 0, before calling
        // `method_41843` so the buttons built in `method_25426` match the new step.
        step = Math.max(0, Math.min(STEPS - 1, next));
        method_41843();
    }

    @Override
    public void method_25419() {
        // Skip and Finish both end here, so leaving early and finishing return to the same parent
        // screen.
        Nav.open(parent);
    }

    @Override
    public void method_25432() {
        // The done flag is set however the screen is left, including Skip. Saving only when the
        // flag changes avoids rewriting the config on later visits.
        if (!Config.settings().tutorialDone) {
            Config.settings().tutorialDone = true;
            Config.save();
        }
        if (finished) {
            // Only a Finish or Open Settings exit posts the notice; a Skip still marks the
            // tutorial done but stays silent.
            Notify.post(Notify.Category.CONFIG, Ui.t("lordetix.tutorial.done"), 0xFF3FD0C2);
        }
        super.method_25432();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // no default background; the scrim is drawn in render
    }

    // ----------------------------------------------------------------- helpers

    /** Pulsing alpha for the attention highlight, derived from wall-clock time. */
    private static int pulse(int maxAlpha) {
        // Maps wall-clock time onto a 1600 ms cycle. `t` runs 0..1 and `wave` swings 0..1 through
        // a sine, so the result varies between 45% and 100% of `maxAlpha` (for 0xFF, from 114 up
        // to 255; 184 at t=0).
        double t = (System.currentTimeMillis() % 1600) / 1600.0;
        double wave = 0.5 + 0.5 * Math.sin(t * Math.PI * 2);
        return (int) (maxAlpha * (0.45 + 0.55 * wave));
    }

    /** Pulsing accent ring around a rectangle. */
    private void highlight(class_332 context, int x, int y, int w, int h) {
        // Two rings are drawn. The inner one sits 2 pixels out at full pulse strength, and a
        // fainter outer one sits 3 pixels out, capped at 0x6E, to soften the edge.
        Gfx.outline(context, x - 2, y - 2, w + 4, h + 4, Theme.withAlpha(Theme.accentRgb(), pulse(0xFF)));
        Gfx.outline(context, x - 3, y - 3, w + 6, h + 6, Theme.withAlpha(Theme.accentRgb(), pulse(0x6E)));
    }

    /**
     * Draws a translucent box with a black border; a null label leaves it empty, for callers that
     * draw their own text inside.
     */
    private void box(class_332 context, int x, int y, int w, int h, String label, boolean hl) {
        context.method_25294(x, y, x + w, y + h, 0xC0000000);
        Gfx.outline(context, x, y, w, h, 0xFF000000);
        if (label != null) {
            // The label is fitted to the inner width minus 4 and placed (h-8)/2 down; for example,
            // h=13 gives an offset of 2.
            Ui.textCenter(context, Ui.fit(label, w - 4), x + w / 2, y + (h - 8) / 2, Theme.TEXT);
        }
        if (hl) highlight(context, x, y, w, h);
    }

    private void key(class_332 context, int x, int y, String k, boolean hl) {
        context.method_25294(x, y, x + 22, y + 22, 0xC0000000);
        Gfx.outline(context, x, y, 22, 22, 0xFF000000);
        // The text is drawn at 1.5x scale, so half its on-screen width is width*0.75; subtracting
        // that from x+11 centres the letter in the 22-pixel key.
        Ui.textScaled(context, k, x + 11 - Math.round(Ui.width(k) * 0.75f), y + 5, 1.5f, Theme.TEXT);
        if (hl) highlight(context, x, y, 22, 22);
    }

    // ---------------------------------------------------------------- render

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // dim scrim behind the panel
        context.method_25294(0, 0, field_22789, field_22790, 0xA0000000);
        // panel
        context.method_25294(px, py, px + pw, py + ph, 0xE0000000);
        // A 2-pixel accent strip runs along the panel's top edge, just inside the outline.
        Gfx.outline(context, px, py, pw, ph, 0xFF000000);
        context.method_25294(px + 1, py + 1, px + pw - 1, py + 3, Theme.accent());

        // header
        String title = Ui.t("lordetix.tutorial.step" + (step + 1) + ".title");
        // The title is drawn at 1.5x scale, so its fit width is divided by 1.5; with pw 380 that
        // is 280/1.5, about 187 unscaled pixels, which leaves roughly 100 pixels for the progress
        // label on the right.
        Ui.textScaled(context, Ui.fit(title, Math.round((pw - 100) / 1.5f)), px + 12, py + 10, 1.5f, Theme.GOLD);
        Ui.textRight(context, Ui.t("lordetix.tutorial.progress", step + 1, STEPS), px + pw - 12, py + 13, Theme.MUTED);

        // body copy
        Ui.wrap(context, Ui.t("lordetix.tutorial.body" + (step + 1)), px + 12, py + 27, pw - 24, Theme.TEXT, 2);
        // The detail line is fitted to one line under the two-line wrapped body; both translation
        // keys use the 1-based step number.
        Ui.text(context, Ui.fit(Ui.t("lordetix.tutorial.detail" + (step + 1)), pw - 24), px + 12, py + 48, Theme.MUTED);

        // schematic area
        context.method_25294(artX, artY, artX + artW, artY + artH, 0x80101216);
        Gfx.outline(context, artX, artY, artW, artH, 0x40FFFFFF);
        // Steps 2/3 and 5/6 share a drawing with a flag that changes what is highlighted;
        // `default` handles step 10.
        switch (step) {
            case 0 -> artWelcome(context);
            case 1 -> artMenu(context);
            case 2 -> artModules(context, false);
            case 3 -> artModules(context, true);
            case 4 -> artHud(context);
            case 5 -> artMap(context, true);
            case 6 -> artMap(context, false);
            case 7 -> artCreate(context);
            case 8 -> artBeam(context);
            case 9 -> artSettings(context);
            default -> artDone(context);
        }

        // progress bar
        int barY = py + ph - 36;
        int barW = pw - 24;
        context.method_25294(px + 12, barY, px + 12 + barW, barY + 3, 0x40FFFFFF);
        // Multiplying before dividing keeps integer precision: with barW 356, step 0 fills 32
        // pixels and step 10 fills all 356.
        context.method_25294(px + 12, barY, px + 12 + (barW * (step + 1)) / STEPS, barY + 3, Theme.accent());

        // Called last, so whatever it draws lands on top of the panel and art.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    // --------------------------------------------------------- schematic art

    /** 0 — the logo and a row of "what's inside" chips. */
    private void artWelcome(class_332 context) {
        int cx = artX + artW / 2;
        Gfx.full(context, Textures.DIAMOND, cx - 8, artY + 10, 16, 16, 7, 7);
        String[] chips = {"lordetix.tutorial.chip_modules", "lordetix.tutorial.chip_map",
                "lordetix.tutorial.chip_beams", "lordetix.tutorial.chip_hud"};
        // Chip width is capped at 80; with artW 356 it is (336/4)-4 = 80. The row spans 4*84-4 =
        // 332 pixels, centred on cx.
        int chipW = Math.min(80, (artW - 20) / 4 - 4);
        int x = cx - (chips.length * (chipW + 4) - 4) / 2;
        int y = artY + artH / 2 + 2;
        for (String c : chips) {
            box(context, x, y, chipW, 16, Ui.t(c), false);
            x += chipW + 4;
        }
    }

    /** 1 — the title-screen buttons, with the LordeTix entries highlighted. */
    private void artMenu(class_332 context) {
        int y = artY + 10;
        // With artW 356 the button width is min(120, 148) = 120, and the title-screen column
        // starts 10 pixels right of centre.
        int bw = Math.min(120, artW / 2 - 30);
        int cx = artX + artW / 2 + 10;
        String[] vanilla = {"menu.singleplayer", "menu.multiplayer", "menu.online", "menu.options"};
        for (int i = 0; i < vanilla.length; i++) {
            box(context, cx, y + i * 16, bw, 13, Ui.t(vanilla[i]), false);
        }
        // the LordeTix entries, highlighted as one group
        String[] qc = {"lordetix.menu.qc_home", "lordetix.menu.qc_modules", "lordetix.menu.qc_customize",
                "lordetix.menu.qc_settings", "lordetix.menu.qc_tutorial"};
        int qx = artX + 10;
        // This column is capped at 100 and kept at least 20 pixels clear of the other column; with
        // artW 356 it is min(100, 158) = 100.
        int qw = Math.min(100, cx - qx - 20);
        for (int i = 0; i < qc.length; i++) {
            box(context, qx, y + i * 16, qw, 13, Ui.t(qc[i]), false);
        }
        // One ring around all five entries: 5*16-3 = 77 tall, covering five 13-pixel boxes and
        // their 3-pixel gaps.
        highlight(context, qx, y, qw, qc.length * 16 - 3);
        Ui.text(context, Ui.fit(Ui.t("lordetix.tutorial.key_k"), artW - 12), artX + 6, artY + artH - 11, Theme.MUTED);
    }

    /** 2 / 3 — the module browser; {@code configure} highlights a configure button instead of the search field and a switch. */
    private void artModules(class_332 context, boolean configure) {
        int x = artX + 8;
        int w = artW - 16;
        // The search field is highlighted only in the browse variant (step 2); the configure
        // variant (step 3) highlights row 1's button instead.
        box(context, x, artY + 6, w - 110, 12, null, !configure);
        Ui.text(context, Ui.t("lordetix.modules.search_hint"), x + 4, artY + 8, Theme.MUTED);
        box(context, x + w - 106, artY + 6, 50, 12, Ui.t("lordetix.modules.favorites"), false);
        box(context, x + w - 52, artY + 6, 52, 12, Ui.t("lordetix.modules.recent"), false);

        String[] rows = {"lordetix.element.fps", "lordetix.element.compass", "lordetix.element.keystrokes"};
        int y = artY + 24;
        // Row height is clamped to 12..18; with artH 130, (100/3)-3 = 30, which clamps to 18.
        int rowH = Math.max(12, Math.min(18, (artH - 30) / rows.length - 3));
        for (int i = 0; i < rows.length; i++) {
            Gfx.card(context, x, y, w, rowH);
            Ui.text(context, Ui.t(rows[i]), x + 6, y + (rowH - 8) / 2, Theme.GOLD);
            // on/off switch
            int bx = x + w - 70;
            int by = y + (rowH - 8) / 2;
            // Rows 0 and 1 are shown switched on in the accent colour; row 2 is shown off in grey.
            context.method_25294(bx, by, bx + 8, by + 8, i != 2 ? Theme.accent() : 0xFF303338);
            Gfx.outline(context, bx, by, 8, 8, 0xFF000000);
            // configure button
            int cbx = x + w - 52;
            box(context, cbx, y + 2, 48, rowH - 4, Ui.t("lordetix.widgets.configure"), configure && i == 1);
            // In the browse variant the first row's switch is also highlighted, alongside the
            // search field.
            if (!configure && i == 0) {
                highlight(context, bx, by, 8, 8);
            }
            y += rowH + 3;
        }
    }

    /** 4 — the in-game HUD overlay + the preset chips. */
    private void artHud(class_332 context) {
        // a faux gameplay backdrop
        int x = artX + 8;
        int y = artY + 6;
        int w = artW - 16;
        int h = artH - 12;
        context.method_25294(x, y, x + w, y + h, 0xFF22303F);
        // the HUD
        context.method_25294(x + 8, y + 8, x + 52, y + 20, 0xA0000000);
        Ui.text(context, "FPS 144", x + 12, y + 10, 0xFF3FD0C2);
        // This is the only highlight on this step; the outlined box after the arrow stands for a
        // second position of the same element.
        highlight(context, x + 8, y + 8, 44, 12);
        Ui.text(context, ">", x + 60, y + 10, Theme.accent());
        Gfx.outline(context, x + 70, y + 8, 44, 12, 0x80FFFFFF);
        // preset chips
        String[] presets = {"Minimal", "Standard", "Navigation"};
        int presetX = x + w - 70;
        for (int i = 0; i < presets.length; i++) {
            box(context, presetX, y + 8 + i * 16, 64, 13, presets[i], false);
        }
        Ui.text(context, Ui.fit(Ui.t("lordetix.tutorial.hud_hint"), w - 12), x + 6, y + h - 11, Theme.TEXT);
    }

    /** 5 / 6 — the minimap; step 5 highlights the {@code M} toggle, step 6 the Ctrl gestures. */
    private void artMap(class_332 context, boolean showKey) {
        int mx = artX + 8;
        int my = artY + 6;
        // The map leaves 74 pixels on the right for the key column, which starts 12 pixels past
        // the map edge.
        int mw = artW - 16 - 74;
        int mh = artH - 12;
        context.method_25294(mx, my, mx + mw, my + mh, 0xFF0B0D10);
        // a crude coastline made of squares
        int cell = 6;
        int cxm = mx + mw / 2;
        int cym = my + mh / 2;
        for (int gx = 0; gx < mw / cell; gx++) {
            for (int gy = 0; gy < mh / cell; gy++) {
                int x = mx + gx * cell;
                int y = my + gy * cell;
                double dx = (x + cell / 2.0 - cxm) / (mw / 2.0);
                double dy = (y + cell / 2.0 - cym) / (mh / 2.0);
                // Each cell's centre is normalised to -1..1 on both axes; the squared distance
                // plus a small sine wobble gives a blob with an irregular edge.
                double d = dx * dx + dy * dy + 0.12 * Math.sin(gx * 1.7 + gy * 0.9);
                if (d < 0.80) {
                    // The shade comes from the grid coordinates rather than randomness, so the
                    // pattern stays the same from frame to frame.
                    int shade = (gx * 31 + gy * 17) % 3;
                    int col = shade == 0 ? 0xFF5D8A4A : shade == 1 ? 0xFF6B9A55 : 0xFF4F7A3F;
                    // Cells with d from 0.55 up to 0.80 form the outer ring and get the shore
                    // colour instead of grass.
                    if (d > 0.55) col = 0xFF8C8A6E; // shore
                    context.method_25294(x, y, Math.min(x + cell, mx + mw), Math.min(y + cell, my + mh), col);
                }
            }
        }
        // A 5x5 white square marks the map centre.
        context.method_25294(cxm - 2, cym - 2, cxm + 3, cym + 3, 0xFFFFFFFF);
        Gfx.outline(context, mx, my, mw, mh, 0xFF000000);

        int kx = mx + mw + 12;
        if (showKey) {
            key(context, kx, my + 6, "M", true);
            Ui.wrap(context, Ui.t("lordetix.tutorial.map_hint"), kx - 4, my + 34, 68, Theme.MUTED, 5);
        } else {
            String[] lines = {"lordetix.tutorial.ctrl_drag", "lordetix.tutorial.ctrl_scroll",
                    "lordetix.tutorial.ctrl_right", "lordetix.tutorial.ctrl_click"};
            for (int i = 0; i < lines.length; i++) {
                Ui.text(context, Ui.fit(Ui.t(lines[i]), 70), kx - 4, my + 4 + i * 14, i == 0 ? Theme.accent() : Theme.TEXT);
            }
            // The Ctrl variant highlights the whole map interior, inset 4 pixels, since the
            // gestures act on the map itself.
            highlight(context, mx + 4, my + 4, mw - 8, mh - 8);
        }
    }

    /** 7 — the create-beam panel: the name in the header, plus X/Y/Z/colour. */
    private void artCreate(class_332 context) {
        int x = artX + 10;
        // A further 40 pixels are held back on the right for the B key, which is drawn at
        // artX+artW-34.
        int w = artW - 20 - 40;
        // header strip
        box(context, x, artY + 8, w, 14, null, true);
        Ui.text(context, "Home", x + 4, artY + 11, Theme.TEXT);
        // XYZ fields
        for (int i = 0; i < 3; i++) {
            // Three 42-wide fields step 46 apart, each showing one of the sample coordinates.
            box(context, x + i * 46, artY + 28, 42, 14, String.valueOf((new int[]{120, 64, -340})[i]), false);
        }
        // colour swatches
        int[] colors = {0xE04F4F, 0xE0B04F, 0x4FD07A, 0x3FD0C2, 0x4FA6E0, 0x8F5FE0};
        for (int i = 0; i < colors.length; i++) {
            // The swatch table holds RGB only, so it is ORed with 0xFF000000 to make each swatch
            // opaque; swatches are 11 pixels wide at a 14-pixel pitch.
            context.method_25294(x + i * 14, artY + 48, x + i * 14 + 11, artY + 59, 0xFF000000 | colors[i]);
        }
        // the B key hint
        key(context, artX + artW - 34, artY + 8, "B", false);
        Ui.text(context, Ui.fit(Ui.t("lordetix.tutorial.create_hint"), artW - 12), artX + 6, artY + artH - 11, Theme.TEXT);
    }

    /** 8 — a beam rising from the ground, with its label. */
    private void artBeam(class_332 context) {
        int x = artX + 8;
        int w = artW - 16;
        int h = artH - 12;
        int y = artY + 6;
        // sky and ground
        context.method_25294(x, y, x + w, y + h, 0xFF1B2A3A);
        context.method_25294(x, y + h - 14, x + w, y + h, 0xFF3F5E36);
        // beam, fading towards the top
        int bx = x + w / 2 - 3;
        for (int i = 0; i < h; i++) {
            // Draws one 1-pixel row per iteration from the ground up, with alpha falling linearly
            // from 160 at the bottom towards 48 at the top; the `max` keeps it at 48 or more.
            int a = 160 - (int) (112.0 * ((double) i / h));
            context.method_25294(bx, y + h - 1 - i, bx + 6, y + h - i, Theme.withAlpha(Theme.accentRgb(), Math.max(48, a)));
        }
        context.method_25294(bx + 2, y, bx + 4, y + h, 0x80FFFFFF);
        // label
        String label = Ui.t("lordetix.tutorial.beam_label");
        int lw = Ui.width(label) + 8;
        context.method_25294(x + w / 2 - lw / 2, y + 6, x + w / 2 + lw / 2, y + 18, 0xC0000000);
        Ui.textCenter(context, label, x + w / 2, y + 8, Theme.TEXT);
        // The ring starts just below the label box, which ends at y+18, and stops 2 pixels above
        // the bottom.
        highlight(context, bx - 1, y + 20, 8, h - 22);
    }

    /** 9 — the Settings dashboard: sections, an example key row and a slider. */
    private void artSettings(class_332 context) {
        int x = artX + 10;
        // section rail
        String[] rows = {"lordetix.tab.settings", "lordetix.tab.keybinds", "lordetix.tab.customize"};
        for (int i = 0; i < rows.length; i++) {
            // Only the keybinds section (index 1) is highlighted.
            box(context, x, artY + 8 + i * 18, 110, 14, Ui.t(rows[i]), i == 1);
        }
        // content: an example key row and a slider
        int rx = x + 124;
        int rw = artW - 20 - 124;
        Ui.text(context, Ui.t("lordetix.tutorial.keys_example"), rx, artY + 10, Theme.TEXT);
        context.method_25294(rx, artY + 26, rx + rw, artY + 30, 0xA0000000);
        // The slider is shown two-thirds full, with a 5-pixel knob centred on the end of the fill.
        context.method_25294(rx, artY + 26, rx + (rw * 2) / 3, artY + 30, Theme.accent());
        context.method_25294(rx + (rw * 2) / 3 - 2, artY + 23, rx + (rw * 2) / 3 + 3, artY + 33, 0xFFC8CDD2);
    }

    /** 10 — finished: a check mark and the replay note. */
    private void artDone(class_332 context) {
        int cx = artX + artW / 2;
        int cy = artY + artH / 2 - 6;
        int col = Theme.accent();
        for (int i = 0; i < 6; i++) {
            // The short stroke of the check is 6 overlapping 4x2 blocks stepping down-right from
            // (cx-14, cy-2) to about (cx, cy+10).
            context.method_25294(cx - 14 + i * 2, cy - 2 + i * 2, cx - 10 + i * 2, cy + i * 2, col);
        }
        for (int i = 0; i < 12; i++) {
            // The long stroke starts where the short one ends, at (cx-2, cy+10), and climbs
            // up-right for 12 blocks.
            context.method_25294(cx - 2 + i * 2, cy + 10 - i * 2, cx + 2 + i * 2, cy + 12 - i * 2, col);
        }
        Ui.textCenter(context, Ui.t("lordetix.tutorial.replay_hint"), cx, artY + artH - 12, Theme.MUTED);
    }
}
