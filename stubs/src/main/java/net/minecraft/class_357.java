// Stand-in for Minecraft's SliderWidget: holds only what LordeTix calls.
package net.minecraft;

/** A slider over [0, 1]: click, drag and arrow keys move it. */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    protected void onClick(double mx, double my) {
        setFromMouse(mx);
    }

    @Override
    protected void onDrag(double mx, double my) {
        setFromMouse(mx);
    }

    private void setFromMouse(double mx) {
        setValue((mx - (method_46426() + 4)) / (method_25368() - 8));
    }

    private void setValue(double value) {
        double old = field_22753;
        field_22753 = Math.max(0, Math.min(1, value));
        if (old != field_22753) method_25344();
        method_25346();
    }

    @Override
    public boolean keyPressed(int key, int scancode, int modifiers) {
        // Arrow keys always move the slider here; in Minecraft they move it only after Enter or
        // Space has toggled the slider's focus.
        if (key != 263 && key != 262) return false;
        setValue(field_22753 + (key == 263 ? -1.0 : 1.0) / (method_25368() - 8));
        return true;
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427(), h = method_25364();
        drawBox(ctx, x, y, x + method_25368(), y + h, 0xff303030);
        int hx = x + (int) (field_22753 * (method_25368() - 8));
        drawBox(ctx, hx, y, hx + 8, y + h, method_49606() || method_25370() ? 0xff9c9c9c : 0xff7c7c7c);
        drawCenteredMessage(ctx);
    }
}
