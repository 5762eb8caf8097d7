// Stand-in for Minecraft's ClickableWidget (intermediary names): bounds, message and focus; draws nothing.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_2561 message;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getX */
    public int method_46426() {
        return x;
    }

    /** getY */
    public int method_46427() {
        return y;
    }

    /** getWidth */
    public int method_25368() {
        return width;
    }

    /** getHeight */
    public int method_25364() {
        return height;
    }

    /** Host side: the widget's message (a button's label). */
    public class_2561 getMessage() {
        return message;
    }

    /** Host side: set by the screen when focus moves. */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** No renderer here: the host lists widgets from the screen's children. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
