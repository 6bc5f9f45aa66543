// Stand-in for Minecraft's EditBoxWidget: holds only what LordeTix calls.
package net.minecraft;

import java.util.function.Consumer;

/** A multi-line text box: typed characters append, Backspace deletes, Enter breaks the line. */
public class class_7529 extends class_339 {
    private final class_327 font;
    private final class_2561 placeholder;
    private String text = "";
    private int maxLength = Integer.MAX_VALUE;
    private Consumer<String> listener = s -> { };

    private class_7529(class_327 font, int x, int y, int width, int height, class_2561 placeholder, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public static Builder method_71507() {
        return new Builder();
    }

    public void method_44402(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_44400(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        listener.accept(text);
    }

    public void method_44401(Consumer<String> listener) {
        this.listener = listener;
    }

    private void edit(String next) {
        if (next.length() > maxLength) return;
        text = next;
        listener.accept(text);
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (!method_25370() || chr < ' ') return false;
        edit(text + chr);
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scancode, int modifiers) {
        if (!method_25370()) return false;
        // Only Backspace and Enter are handled, and only at the end of the text. The game's box
        // also moves a cursor, deletes forward and takes Ctrl shortcuts; those keys return false
        // in this stub.
        if (key == 259 && !text.isEmpty()) edit(text.substring(0, text.length() - 1));
        else if (key == 257) edit(text + "\n");
        else return false;
        return true;
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        drawBox(ctx, x, y, x + method_25368(), y + method_25364(), 0xff000000);
        class_5348 shown = text.isEmpty() ? placeholder : class_2561.method_43470(text);
        int color = text.isEmpty() ? 0xff707070 : 0xffe0e0e0;
        int row = 0;
        for (class_5481 line : font.method_1728(shown, method_25368() - 8)) {
            // Rows past the box's height are dropped rather than scrolled, unlike the game's box,
            // which scrolls its text.
            if (4 + (row + 1) * 9 > method_25364()) break;
            ctx.method_51430(font, line, x + 4, y + 4 + row++ * 9, color, true);
        }
    }

    /** Collects the box's place and look before it is built. */
    public static final class Builder {
        private int x;
        private int y;
        private class_2561 placeholder = class_2561.method_43473();

        public Builder method_71508(int x) {
            this.x = x;
            return this;
        }

        public Builder method_71512(int y) {
            this.y = y;
            return this;
        }

        public Builder method_71510(class_2561 placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder method_71513(boolean flag) {
            return this;
        }

        public Builder method_71515(boolean flag) {
            return this;
        }

        public class_7529 method_71509(class_327 font, int width, int height, class_2561 message) {
            return new class_7529(font, x, y, width, height, placeholder, message);
        }
    }
}
