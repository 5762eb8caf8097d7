// Stand-in for Minecraft's Screen (intermediary names); no renderer here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    public class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    public class_327 field_22793;

    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): host side, run when the screen is set */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        method_41843();
    }

    /** init */
    protected void method_25426() {
    }

    /** renderBackground */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** render: the background, then each child */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_364 child : children()) {
            if (child instanceof class_4068 drawable) drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** close */
    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(null);
    }

    /** removed */
    public void method_25432() {
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        children.add(drawableElement);
        return drawableElement;
    }

    /** setInitialFocus */
    protected void method_48265(class_364 element) {
        method_25395(element);
    }

    /** clearAndInit */
    protected void method_41843() {
        children.clear();
        method_25395(null);
        method_25426();
    }

    /** setFocused */
    public void method_25395(class_364 focused) {
        if (this.focused instanceof class_339 old) old.setFocused(false);
        this.focused = focused;
        if (focused instanceof class_339 now) now.setFocused(true);
    }

    /** Host side: the children in the order added (a copy). */
    public List<class_364> children() {
        return List.copyOf(children);
    }

    /** mouseClicked: the child under the point gets it; a text field takes focus */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children()) {
            if (child.method_25405(mouseX, mouseY) && child.method_25402(mouseX, mouseY, button)) {
                if (child instanceof class_342) method_25395(child);
                return true;
            }
        }
        return false;
    }

    /** charTyped: to the focused element */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** keyPressed: Escape (256) closes, other keys go to the focused element */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }
}
