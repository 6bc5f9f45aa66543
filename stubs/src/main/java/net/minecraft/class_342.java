// Stand-in for Minecraft's TextFieldWidget: holds only what LordeTix calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** A one-line text input with a caret, a selection, a length limit and a filter. */
public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int selectionEnd;
    private int firstChar;
    private boolean drawsBackground = true;
    private Predicate<String> predicate = Objects::nonNull;
    private Consumer<String> listener;
    private class_2561 placeholder;
    private final List<class_11734> formatters = new ArrayList<>();
    private long focusedAt;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String method_1882() {
        return text;
    }

    /** Replaces the text (cut to the max length) when the filter accepts it; no listener call. */
    public void method_1852(String value) {
        // Minecraft's setText passes the new text to the changed listener, but this stub never
        // calls the listener here.
        if (!predicate.test(value)) return;
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        cursor = selectionEnd = text.length();
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
        cursor = Math.min(cursor, text.length());
        selectionEnd = Math.min(selectionEnd, text.length());
    }

    public void method_1890(Predicate<String> predicate) {
        this.predicate = predicate;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_73210(class_11734 formatter) {
        formatters.add(formatter);
    }

    @Override
    public void method_25365(boolean focused) {
        if (focused && !method_25370()) focusedAt = System.currentTimeMillis();
        super.method_25365(focused);
    }

    private void changed() {
        if (listener != null) listener.accept(text);
    }

    /** Replaces the selection with the string, within the max length and the filter. */
    private void write(String s) {
        int from = Math.min(cursor, selectionEnd), to = Math.max(cursor, selectionEnd);
        int room = maxLength - text.length() + (to - from);
        if (room <= 0) return;
        StringBuilder clean = new StringBuilder();
        for (char c : s.toCharArray()) if (c >= ' ' && c != 127 && c != '\u00a7') clean.append(c);
        String add = clean.length() > room ? clean.substring(0, room) : clean.toString();
        String next = new StringBuilder(text).replace(from, to, add).toString();
        if (!predicate.test(next)) return;
        text = next;
        cursor = selectionEnd = from + add.length();
        changed();
    }

    /** Deletes the selection, or the character before (dir -1) or after (dir 1) the caret. */
    private void erase(int dir) {
        if (cursor == selectionEnd) {
            int other = Math.max(0, Math.min(text.length(), cursor + dir));
            if (other == cursor) return;
            selectionEnd = other;
        }
        write("");
    }

    private String selected() {
        return text.substring(Math.min(cursor, selectionEnd), Math.max(cursor, selectionEnd));
    }

    private void moveTo(int pos, boolean select) {
        cursor = Math.max(0, Math.min(text.length(), pos));
        if (!select) selectionEnd = cursor;
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (!field_22763 || !field_22764 || !method_25370() || chr < ' ' || chr == 127 || chr == '\u00a7') return false;
        write(Character.toString(chr));
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scancode, int modifiers) {
        if (!field_22763 || !field_22764 || !method_25370()) return false;
        boolean shift = (modifiers & 1) != 0, ctrl = (modifiers & 2) != 0;
        class_309 keyboard = class_310.method_1551().field_1774;
        switch (key) {
            // Backspace and Delete remove one character even with Ctrl held in this stub, while
            // Minecraft's text field erases a whole word when Ctrl is down.
            case 259 -> erase(-1);
            case 261 -> erase(1);
            // Ctrl is ignored for the arrow keys here, while Minecraft moves the caret a whole
            // word at a time when Ctrl is held.
            case 263 -> moveTo(!shift && cursor != selectionEnd ? Math.min(cursor, selectionEnd) : cursor - 1, shift);
            case 262 -> moveTo(!shift && cursor != selectionEnd ? Math.max(cursor, selectionEnd) : cursor + 1, shift);
            case 268 -> moveTo(0, shift);
            case 269 -> moveTo(text.length(), shift);
            case 65 -> {
                if (!ctrl) return false;
                cursor = text.length();
                selectionEnd = 0;
            }
            case 67, 88 -> {
                if (!ctrl) return false;
                keyboard.method_1455(selected());
                if (key == 88) write("");
            }
            case 86 -> {
                if (!ctrl) return false;
                write(keyboard.method_1460());
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private int textX() {
        return drawsBackground ? method_46426() + 4 : method_46426();
    }

    private int textY() {
        return drawsBackground ? method_46427() + (method_25364() - 8) / 2 : method_46427();
    }

    private int innerWidth() {
        return drawsBackground ? method_25368() - 8 : method_25368();
    }

    @Override
    protected void onClick(double mx, double my) {
        int chars = (int) Math.floor((mx - textX()) / class_327.ADVANCE + 0.5);
        moveTo(firstChar + chars, false);
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        if (drawsBackground) {
            ctx.method_25294(x, y, x + method_25368(), y + method_25364(), method_25370() ? 0xffffffff : 0xffa0a0a0);
            ctx.method_25294(x + 1, y + 1, x + method_25368() - 1, y + method_25364() - 1, 0xff000000);
        }
        // Scrolls so the caret stays in view.
        int visible = Math.max(1, innerWidth() / class_327.ADVANCE);
        firstChar = Math.min(firstChar, text.length());
        if (cursor < firstChar) firstChar = cursor;
        if (cursor > firstChar + visible) firstChar = cursor - visible;
        String shown = text.substring(firstChar, Math.min(text.length(), firstChar + visible));
        int tx = textX(), ty = textY();
        int color = field_22763 ? 0xffe0e0e0 : 0xff707070;
        if (text.isEmpty() && placeholder != null) {
            ctx.method_51433(font, font.method_27523(placeholder.getString(), innerWidth()), tx, ty, 0xff707070, true);
        } else if (formatters.isEmpty()) {
            ctx.method_51433(font, shown, tx, ty, color, true);
        } else {
            ctx.method_51430(font, formatters.get(0).format(shown, firstChar), tx, ty, color, true);
        }
        int from = Math.max(firstChar, Math.min(cursor, selectionEnd)) - firstChar;
        int to = Math.min(firstChar + visible, Math.max(cursor, selectionEnd)) - firstChar;
        if (to > from) {
            ctx.method_25294(tx + from * class_327.ADVANCE, ty - 1, tx + to * class_327.ADVANCE, ty + 9, 0x803f7fff);
        }
        boolean blink = (System.currentTimeMillis() - focusedAt) / 300 % 2 == 0;
        if (method_25370() && blink) {
            int cx = tx + (cursor - firstChar) * class_327.ADVANCE;
            ctx.method_25294(cx, ty - 1, cx + 1, ty + 9, 0xffd0d0d0);
        }
    }

    /** Turns the visible part of the text into what is drawn (for example a masked password). */
    @FunctionalInterface
    public interface class_11734 {
        class_5481 format(String text, int firstCharIndex);
    }
}
