package dev.lordetix.gui.widget;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_7529;

/** Factory helpers for vanilla widgets. */
public final class Compat {
    private Compat() {
    }

    /** Builds a multi-line text box with the given placeholder, text, length limit and change listener. */
    public static class_7529 multiline(class_327 tr, int x, int y, int w, int h,
                                       class_2561 placeholder, String text, int maxLength,
                                       Consumer<String> onChange) {
        var box = class_7529.method_71507()
                .method_71508(x).method_71512(y)
                .method_71510(placeholder)
                .method_71513(false)
                .method_71515(false)
                .method_71509(tr, w, h, class_2561.method_43473());
        // The limit is set before the text, so the initial text is subject to it.
        box.method_44402(maxLength);
        box.method_44400(text);
        // The listener is attached last, so filling in the initial text does not fire onChange.
        box.method_44401(onChange);
        return box;
    }
}
