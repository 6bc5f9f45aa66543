// Stand-in for Minecraft's MutableText: holds only what LordeTix calls.
package net.minecraft;

import java.util.IllegalFormatException;

/** A literal or a translatable text; translations resolve on each getString(), as in the game. */
public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (key == null) return literal;
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        }
        String value = class_1074.get(key);
        try {
            return String.format(value, plain);
        } catch (IllegalFormatException e) {
            return value;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
