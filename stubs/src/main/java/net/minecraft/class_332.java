// Stand-in for Minecraft's DrawContext (intermediary names); no renderer here: only text draws are recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {

    /** Host side: one recorded text draw, resolved. */
    public record Drawn(String text, int x, int y, int color) {
    }

    private final List<Drawn> drawn = new ArrayList<>();

    /** Host side: the text draws in order. */
    public List<Drawn> drawn() {
        return drawn;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** fillGradient */
    public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) {
    }

    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) {
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        drawn.add(new Drawn(s, centerX - textRenderer.method_1727(s) / 2, y, color));
    }

    /** drawTextWithShadow: returns the x after the text */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        String s = text.getString();
        drawn.add(new Drawn(s, x, y, color));
        return x + textRenderer.method_1727(s);
    }

    /** drawText(OrderedText): returns the x after the text */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        String s = class_327.string(text);
        drawn.add(new Drawn(s, x, y, color));
        return x + textRenderer.method_1727(s);
    }
}
