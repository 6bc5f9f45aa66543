package dev.lordetix.gui.page;

import dev.lordetix.gui.DashboardScreen;
import dev.lordetix.gui.Ui;
import dev.lordetix.gui.widget.QpTextField;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_2561;
import net.minecraft.class_332;

/**
 * A dashboard page: one section drawn inside the dashboard's content area. Pages add their widgets
 * to the {@link DashboardScreen} in {@link #build()} and may draw extra content behind or over them.
 */
public abstract class Page {
    protected final DashboardScreen screen;
    protected int x;
    protected int y;
    protected int w;
    protected int h;

    protected Page(DashboardScreen screen) {
        this.screen = screen;
    }

    /**
     * Final so the rectangle is always stored before build() runs, since build() lays widgets out
     * from these fields.
     */
    public final void init(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        build();
    }

    /** Create this page's widgets at the current rectangle. Called from {@link #init}. */
    protected abstract void build();

    /** Draw page graphics <em>behind</em> the page's widgets (cards, dividers, static labels). */
    public void renderBack(class_332 ctx, int mouseX, int mouseY, float delta) {
    }

    /** Draw page graphics <em>over</em> the page's widgets. */
    public void renderFront(class_332 ctx, int mouseX, int mouseY, float delta) {
    }

    public void tick() {
    }

    /** @return true if the page consumed the scroll */
    public boolean scrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // By default the scroll is not consumed.
        return false;
    }

    /** Adds a text field seeded with {@code value} to the screen. */
    protected QpTextField textField(int fx, int fy, int fw, int fh, String placeholderKey, String value,
                                    int maxLength, Predicate<String> filter, Consumer<String> onChange) {
        QpTextField field = new QpTextField(Ui.font(), fx, fy, fw, fh, class_2561.method_43471(placeholderKey));
        // The limit and filter are set before the value is seeded. onChange is attached last, so
        // seeding the value does not call it.
        field.method_1880(maxLength);
        if (filter != null) field.method_1890(filter);
        field.method_1852(value);
        field.method_1863(onChange);
        screen.add(field);
        return field;
    }
}
