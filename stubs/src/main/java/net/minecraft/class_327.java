// Stand-in for Minecraft's TextRenderer (intermediary names): 6 px a character, line height 9.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    private static final int CHAR_WIDTH = 6;

    /** A wrapped line; the draw context records its string. */
    record Line(String text) implements class_5481 {
    }

    /** getWidth(String) */
    public int method_1727(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    /** getWidth(StringVisitable) */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** getWidth(OrderedText) */
    public int method_30880(class_5481 text) {
        return method_1727(string(text));
    }

    /** trimToWidth: the longest start of the text that fits */
    public String method_27523(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.length() <= chars ? text : text.substring(0, chars);
    }

    /** wrapLines: words go on a line while they fit; a word wider than a line is cut */
    public List<class_5481> method_1728(class_5348 text, int width) {
        int chars = Math.max(1, width / CHAR_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            while (word.length() > chars) {
                if (line.length() > 0) {
                    lines.add(new Line(line.toString()));
                    line.setLength(0);
                }
                lines.add(new Line(word.substring(0, chars)));
                word = word.substring(chars);
            }
            if (line.length() > 0 && line.length() + 1 + word.length() > chars) {
                lines.add(new Line(line.toString()));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        if (line.length() > 0 || lines.isEmpty()) lines.add(new Line(line.toString()));
        return lines;
    }

    static String string(class_5481 text) {
        return text instanceof Line line ? line.text() : "";
    }
}
