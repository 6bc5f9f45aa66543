// Stand-in for Minecraft's ClickableWidget: holds only what LordeTix calls.
package net.minecraft;

/** A rectangle with a message that draws itself and takes clicks while active and visible. */
public abstract class class_339 implements class_364, class_4068, class_6379 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private int x;
    private int y;
    private int width;
    private final int height;
    private class_2561 message;
    private boolean hovered;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public final void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        method_48579(ctx, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 ctx, int mouseX, int mouseY, float delta);

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public void method_25358(int width) { this.width = width; }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }
    public boolean method_49606() { return hovered; }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isMouseOver(double mx, double my) {
        return field_22763 && field_22764 && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || !isMouseOver(mx, my)) return false;
        onClick(mx, my);
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (button != 0) return false;
        onDrag(mx, my);
        return true;
    }

    /** A left click inside the active, visible widget. */
    protected void onClick(double mx, double my) {
    }

    /** The mouse moved with the left button held after a click on this widget. */
    protected void onDrag(double mx, double my) {
    }

    /** A black-framed box, the look of the plain vanilla widgets. */
    protected static void drawBox(class_332 ctx, int x1, int y1, int x2, int y2, int fill) {
        ctx.method_25294(x1, y1, x2, y2, 0xff000000);
        ctx.method_25294(x1 + 1, y1 + 1, x2 - 1, y2 - 1, fill);
    }

    /** The message centred in the widget, white (grey when inactive). */
    protected void drawCenteredMessage(class_332 ctx) {
        class_327 font = class_310.method_1551().field_1772;
        String label = message.getString();
        ctx.method_51433(font, label, x + (width - font.method_1727(label)) / 2, y + (height - 8) / 2,
                field_22763 ? 0xffffffff : 0xffa0a0a0, true);
    }
}
