/*
 * Lets the user drag HUD elements around the screen and records where they land. Each frame, the
 * render pass lays the elements out through HudPainter and lets handleDrag move the one being
 * held. It then lays them out again and paints them, outlining each box and turning the outline
 * red where two boxes overlap. A drag starts on a fresh left-button press and is nudged off any
 * neighbour by resolve. The new position is written into the element's config as a fraction and
 * marked dirty, and releasing the button saves it. Closing saves and returns to the screen that
 * opened this one.
 */
package dev.lordetix.gui;

import dev.lordetix.data.Config;
import dev.lordetix.data.Settings;
import dev.lordetix.gui.widget.QpButton;
import dev.lordetix.hud.HudElementType;
import dev.lordetix.hud.HudPainter;
import dev.lordetix.platform.Nav;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Drag-and-drop layout editor for the HUD widgets: every laid-out element
 * gets an outlined box you can pick up and drop anywhere on screen.
 * Dragging one into another snaps it next to the obstacle with a small gap.
 * Positions save as 0–1 fractions of the free screen space, and "Reset"
 * restores every default position.
 */
public final class HudEditorScreen extends class_437 {
    /**
     * Pixels left between a moved element and the element it was pushed away from.
     */
    private static final float GAP = 2f;

    private final class_437 parent;
    /**
     * Type of the element being dragged, or null when nothing is held.
     */
    private HudElementType dragging;
    /**
     * Cursor offset inside the grabbed box, so the box keeps its spot under the pointer instead of
     * jumping its corner to it.
     */
    private int grabX, grabY;
    /**
     * Button state from the previous frame; a drag begins only on the frame the button goes from
     * up to down.
     */
    private boolean wasDown;
    /**
     * Outputs of resolve, read by handleDrag right after the call.
     */
    private float resolvedX, resolvedY;

    public HudEditorScreen(class_437 parent) {
        super(class_2561.method_43471("lordetix.hud_editor.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int y = this.field_22790 - 28;
        // Both buttons sit in a row 28 pixels above the bottom, and handleDrag refuses to start a
        // drag in the bottom 36 pixels, so clicks on them never grab an element.
        method_37063(new QpButton(this.field_22789 / 2 - 104, y, 100, 20,
                class_2561.method_43471("lordetix.hud_editor.reset"),
                b -> resetPositions()));
        method_37063(new QpButton(this.field_22789 / 2 + 4, y, 100, 20,
                class_2561.method_43471("lordetix.common.done"),
                b -> method_25419()));
    }

    private void resetPositions() {
        Settings s = Config.settings();
        // Covers every element type, not just those currently laid out, and saves at once rather
        // than marking dirty.
        for (HudElementType type : HudElementType.values()) {
            Settings.ElementConfig c = s.element(type);
            c.x = type.defaultX;
            c.y = type.defaultY;
        }
        Config.save();
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float deltaTicks) {}

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float deltaTicks) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);
        Settings s = Config.settings();
        List<HudPainter.Box> boxes = HudPainter.layout(field_22793, field_22789, field_22790, s, true);
        handleDrag(mouseX, mouseY, boxes, s);
        boxes = HudPainter.layout(field_22793, field_22789, field_22790, s, true); // positions changed
        HudPainter.paint(g, field_22793, boxes, s);
        // Editor overlay: bounding boxes (accent outline, red on overlap) plus a
        // hint so users discover the drag behavior.
        for (HudPainter.Box b : boxes) {
            // Checks each box against every other box; one overlap is enough to paint the outline
            // red, which outranks the hover and drag accent.
            boolean overlapping = false;
            for (HudPainter.Box other : boxes) {
                if (other != b && HudPainter.overlaps(b, other)) {
                    overlapping = true;
                    break;
                }
            }
            boolean active = b.type() == dragging
                    || (dragging == null && Gfx.inside(mouseX, mouseY, b.x(), b.y(),
                    Math.round(b.screenW()), Math.round(b.screenH())));
            int color = overlapping ? Theme.DANGER
                    : active ? Theme.accent() : Theme.withAlpha(0xFFFFFF, 70);
            // Drawn one pixel outside the box on each side so the outline does not cover the
            // element's own pixels.
            Gfx.outline(g, b.x() - 1, b.y() - 1,
                    Math.round(b.screenW()) + 2, Math.round(b.screenH()) + 2, color);
        }
        Ui.textCenter(g, Ui.t("lordetix.hud_editor.title"), field_22789 / 2, field_22790 / 2 - 24, Theme.GOLD);
        Ui.textCenter(g, Ui.t("lordetix.hud_editor.hint"),
                field_22789 / 2, field_22790 / 2 - 10, Theme.TEXT);
        // Only one status line shows, and the disabled warning wins over the empty notice.
        if (!s.hudEnabled) {
            Ui.textCenter(g, Ui.t("lordetix.hud_editor.disabled"),
                    field_22789 / 2, field_22790 / 2 + 4, Theme.WARN);
        } else if (boxes.isEmpty()) {
            Ui.textCenter(g, Ui.t("lordetix.hud_editor.empty"),
                    field_22789 / 2, field_22790 / 2 + 4, Theme.MUTED);
        }
        super.method_25394(g, mouseX, mouseY, deltaTicks);
    }

    private void handleDrag(int mx, int my, List<HudPainter.Box> boxes, Settings s) {
        boolean down = Gfx.mouseDown();
        if (down && !wasDown && my < this.field_22790 - 36) {
            // Grab the topmost widget under the cursor.
            for (int i = boxes.size() - 1; i >= 0; i--) {
                HudPainter.Box b = boxes.get(i);
                if (Gfx.inside(mx, my, b.x(), b.y(), Math.round(b.screenW()), Math.round(b.screenH()))) {
                    dragging = b.type();
                    grabX = mx - b.x();
                    grabY = my - b.y();
                    break;
                }
            }
        }
        if (down && dragging != null) {
            HudPainter.Box self = null;
            for (HudPainter.Box b : boxes) {
                if (b.type() == dragging) {
                    self = b;
                    break;
                }
            }
            if (self != null) {
                float bw = self.screenW(), bh = self.screenH();
                float freeW = Math.max(0, field_22789 - bw), freeH = Math.max(0, field_22790 - bh);
                float nx = Math.max(0, Math.min(freeW, mx - grabX));
                float ny = Math.max(0, Math.min(freeH, my - grabY));
                resolve(self, nx, ny, boxes);
                // Clamped again so the stored fraction stays within 0 to 1 whatever resolve
                // returns.
                nx = Math.max(0, Math.min(freeW, resolvedX));
                ny = Math.max(0, Math.min(freeH, resolvedY));
                Settings.ElementConfig c = s.element(dragging);
                // Example: on a screen 400 wide, a box 100 wide leaves freeW at 300; cursor at 250
                // with grabX 10 gives nx 240, stored as 0.8. A box as wide as the screen has no
                // free space and stores 0, which avoids dividing by zero.
                c.x = freeW > 0 ? nx / freeW : 0.0;
                c.y = freeH > 0 ? ny / freeH : 0.0;
                Config.markDirty();
            }
        }
        // Releasing the button ends the drag and writes the config once, rather than on every
        // frame of movement.
        if (!down && dragging != null) {
            dragging = null;
            Config.save();
        }
        wasDown = down;
    }

    /** Resolves an overlap by snapping to the nearest free side. */
    private void resolve(HudPainter.Box self, float startX, float startY, List<HudPainter.Box> boxes) {
        float bw = self.screenW(), bh = self.screenH();
        float nx = startX, ny = startY;
        // At most six pushes; moving off one element can land on another, and after the last pass
        // the box may still overlap.
        for (int iteration = 0; iteration < 6; iteration++) {
            HudPainter.Box hit = null;
            for (HudPainter.Box o : boxes) {
                // Strict comparisons, so boxes that only share an edge do not count as hits; the
                // box's own entry is skipped by type.
                if (o.type() != self.type()
                        && nx < o.x() + o.screenW() && o.x() < nx + bw
                        && ny < o.y() + o.screenH() && o.y() < ny + bh) {
                    hit = o;
                    break;
                }
            }
            if (hit == null) break;
            float bestX = nx, bestY = ny;
            float bestCost = Float.MAX_VALUE;
            // Each side is scored by distance moved along one axis, and the lowest wins, earlier
            // sides winning ties. Example: hit at x 100 with width 50, box width 40, nx 120: left
            // is 58 at cost 62 and right is 152 at cost 32, so right wins if 192 fits on screen.
            float left = hit.x() - bw - GAP;
            if (left >= 0 && Math.abs(left - nx) < bestCost) {
                bestCost = Math.abs(left - nx);
                bestX = left;
                bestY = ny;
            }
            float right = hit.x() + hit.screenW() + GAP;
            if (right + bw <= field_22789 && Math.abs(right - nx) < bestCost) {
                bestCost = Math.abs(right - nx);
                bestX = right;
                bestY = ny;
            }
            float up = hit.y() - bh - GAP;
            if (up >= 0 && Math.abs(up - ny) < bestCost) {
                bestCost = Math.abs(up - ny);
                bestX = nx;
                bestY = up;
            }
            float down = hit.y() + hit.screenH() + GAP;
            if (down + bh <= field_22790 && Math.abs(down - ny) < bestCost) {
                bestCost = Math.abs(down - ny);
                bestX = nx;
                bestY = down;
            }
            // No side fits on screen, so the box stays where it is, still overlapping.
            if (bestCost == Float.MAX_VALUE) break;
            nx = bestX;
            ny = bestY;
        }
        resolvedX = nx;
        resolvedY = ny;
    }

    @Override
    public void method_25419() {
        Config.save();
        Nav.open(parent);
    }

    @Override
    public void method_25432() {
        Config.saveIfDirty();
        super.method_25432();
    }
}
