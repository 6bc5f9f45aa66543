// Stand-in for Minecraft's TextRenderer: holds only what LordeTix calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A fixed-advance font: every character is {@link #ADVANCE} px wide, lines are 9 px high. */
public class class_327 {
    public static final int ADVANCE = 6;
    public static final int LINE_HEIGHT = 9;

    public class_327() {
    }

    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * ADVANCE;
    }

    /** The longest prefix of the text that fits the width. */
    public String method_27523(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / ADVANCE);
        if (text.codePointCount(0, text.length()) <= chars) return text;
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Word-wraps the text into lines no wider than the width; newlines break too. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        int chars = Math.max(1, maxWidth / ADVANCE);
        List<class_5481> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String rest = para;
            while (rest.length() > chars) {
                int cut = rest.lastIndexOf(' ', chars);
                String line = cut > 0 ? rest.substring(0, cut) : rest.substring(0, chars);
                rest = cut > 0 ? rest.substring(cut + 1) : rest.substring(chars);
                lines.add(class_5481.method_30747(line, class_2583.field_24360));
            }
            lines.add(class_5481.method_30747(rest, class_2583.field_24360));
        }
        return lines;
    }
}
