// Stand-in for Minecraft's Screen: holds only what LordeTix calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/**
 * A screen: a list of child widgets drawn in insertion order, with focus, Esc/Tab handling and
 * input dispatch to the child under the mouse or the focused child.
 */
public abstract class class_437 implements class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;
    private class_364 dragging;

    protected class_437(class_2561 title) {
        // The client and text renderer are set by init, as in the game: null while constructing.
        this.field_22785 = title;
    }

    /** Opens (or reopens, or resizes) the screen: fresh children, then init, then AFTER_INIT. */
    public void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        ScreenEvents.clearScreenListeners(this);
        clearChildren();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        clearChildren();
        method_25426();
    }

    private void clearChildren() {
        method_25395(null);
        dragging = null;
        children.clear();
    }

    /** The live child list, in insertion (drawing) order. */
    public List<class_364> children() {
        return children;
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** One frame: background, the screen, then the afterRender listeners. */
    public void renderFrame(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        method_25394(ctx, mouseX, mouseY, delta);
        ScreenEvents.afterRender(this).invoker().afterRender(this, ctx, mouseX, mouseY, delta);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child instanceof class_4068 drawable) drawable.method_25394(ctx, mouseX, mouseY, delta);
        }
    }

    /** Dims what is behind the screen. */
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    /** A line of text centred across the screen. */
    protected void drawCenteredText(class_332 ctx, String text, int y, int color) {
        ctx.method_51433(field_22793, text, (field_22789 - field_22793.method_1727(text)) / 2, y, color, true);
    }

    public void method_25393() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25422() {
        return true;
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25432() {
    }

    public class_364 method_25399() {
        return focused;
    }

    public void method_25395(class_364 element) {
        if (focused == element) return;
        if (focused != null) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    protected void method_48265(class_364 element) {
        method_25395(element);
    }

    /** The first child, in order of adding, under the mouse (the game's hoveredElement), or null. */
    private class_364 childAt(double mx, double my) {
        for (class_364 child : children) {
            if (child.isMouseOver(mx, my)) return child;
        }
        return null;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        class_364 child = childAt(mouseX, mouseY);
        return child != null && child.method_25401(mouseX, mouseY, horizontal, vertical);
    }

    public boolean mouseClicked(double mx, double my, int button) {
        class_364 child = childAt(mx, my);
        if (child == null || !child.mouseClicked(mx, my, button)) {
            method_25395(null);
            return false;
        }
        // The click may have rebuilt or left the screen; only a child still here takes focus.
        if (children.contains(child)) {
            method_25395(child);
            if (button == 0) dragging = child;
        }
        return true;
    }

    public boolean mouseReleased(double mx, double my, int button) {
        class_364 child = dragging;
        if (button == 0) dragging = null;
        return child != null && child.mouseReleased(mx, my, button);
    }

    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        return dragging != null && button == 0 && dragging.mouseDragged(mx, my, button, dx, dy);
    }

    public boolean keyPressed(int key, int scancode, int modifiers) {
        if (key == 256 && method_25422()) {
            method_25419();
            return true;
        }
        if (focused != null && focused.keyPressed(key, scancode, modifiers)) return true;
        if (key == 258) {
            cycleFocus((modifiers & 1) != 0 ? -1 : 1);
            return true;
        }
        return false;
    }

    public boolean charTyped(char chr, int modifiers) {
        return focused != null && focused.charTyped(chr, modifiers);
    }

    /** Tab: focus the next (or previous) active, visible widget. */
    private void cycleFocus(int step) {
        List<class_339> widgets = new ArrayList<>();
        for (class_364 c : children) {
            if (c instanceof class_339 w && w.field_22763 && w.field_22764) widgets.add(w);
        }
        if (widgets.isEmpty()) return;
        int at = widgets.indexOf(focused);
        int next = at < 0 ? (step > 0 ? 0 : widgets.size() - 1) : Math.floorMod(at + step, widgets.size());
        method_25395(widgets.get(next));
    }
}
