// Stand-in for Minecraft's TextFieldWidget (intermediary names): text typed at the end, Backspace deletes.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> predicate = s -> true;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    /** The text renderer is not kept: nothing is drawn here. */
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    /** setMaxLength; longer text is cut */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            changed(text.substring(0, maxLength));
        }
    }

    /** setTextPredicate */
    public void method_1890(Predicate<String> textPredicate) {
        this.predicate = textPredicate;
    }

    /** setPlaceholder */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /** setText: ignored when the predicate refuses it, cut to the max length */
    public void method_1852(String text) {
        if (!predicate.test(text)) return;
        changed(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    /** setChangedListener */
    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    /** getText (host side) */
    public String method_1882() {
        return text;
    }

    /** Host side: the placeholder, or null. */
    public class_2561 getPlaceholder() {
        return placeholder;
    }

    /** A click on the field; the screen gives it focus. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return method_25405(mouseX, mouseY);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!isFocused()) return false;
        String next = text + chr;
        if (next.length() <= maxLength && predicate.test(next)) {
            changed(next);
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || keyCode != 259) return false; // 259 = Backspace
        if (!text.isEmpty()) {
            String next = text.substring(0, text.length() - 1);
            if (predicate.test(next)) changed(next);
        }
        return true;
    }

    private void changed(String next) {
        text = next;
        if (changedListener != null) changedListener.accept(next);
    }
}
