// Stand-in for Minecraft's MinecraftClient (intermediary names): one per connected player, with host input methods.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_310 {
    /** The client whose input or packet is being handled. */
    private static class_310 current;

    /** Host side: the server player this client belongs to. */
    public final class_3222 player;
    /** currentScreen */
    public class_437 field_1755;
    /** player */
    public class_746 field_1724;
    private final class_1076 languageManager = new class_1076();

    public class_310(class_3222 player) {
        this.player = player;
        this.field_1724 = new class_746(player.method_31548());
    }

    /** getInstance */
    public static class_310 method_1551() {
        return current;
    }

    /** getLanguageManager */
    public class_1076 method_1526() {
        return languageManager;
    }

    /** setScreen: the old screen is removed, the new one initialised; null closes */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 480, 320);
    }

    /** Host side: runs action with this client as the current one. */
    public void run(Runnable action) {
        within(() -> {
            action.run();
            return null;
        });
    }

    private <T> T within(Supplier<T> action) {
        class_310 previous = current;
        current = this;
        try {
            return action.get();
        } finally {
            current = previous;
        }
    }

    /** Host side: clicks the centre of the button with this shown label; false when there is none. */
    public boolean click(String label) {
        return within(() -> {
            class_437 screen = field_1755;
            if (screen == null) return false;
            for (class_364 child : screen.children()) {
                if (child instanceof class_4185 b && b.getMessage().getString().equals(label)) {
                    screen.method_25402(b.method_46426() + b.method_25368() / 2.0,
                            b.method_46427() + b.method_25364() / 2.0, 0);
                    return true;
                }
            }
            return false;
        });
    }

    /** Host side: a left click at x, y on the open screen. */
    public void mouse(double x, double y) {
        run(() -> {
            if (field_1755 != null) field_1755.method_25402(x, y, 0);
        });
    }

    /** Host side: types text one character at a time. */
    public void type(String text) {
        run(() -> {
            for (char c : text.toCharArray()) {
                if (field_1755 != null) field_1755.method_25400(c, 0);
            }
        });
    }

    /** Host side: presses a key (GLFW key code). */
    public void key(int keyCode) {
        run(() -> {
            if (field_1755 != null) field_1755.method_25404(keyCode, 0, 0);
        });
    }

    /** Host side: the open screen as lines: title, texts drawn, buttons and fields; empty when none. */
    public List<String> screenLines() {
        return within(() -> {
            List<String> lines = new ArrayList<>();
            class_437 screen = field_1755;
            if (screen == null) return lines;
            class_332 context = new class_332();
            screen.method_25394(context, 0, 0, 0f);
            lines.add("title: " + screen.method_25440().getString());
            for (class_332.Drawn d : context.drawn()) {
                lines.add("text " + d.x() + "," + d.y() + ": " + d.text());
            }
            for (class_364 child : screen.children()) {
                if (child instanceof class_4185 b) {
                    lines.add("button [" + b.getMessage().getString() + "]" + bounds(b));
                } else if (child instanceof class_342 f) {
                    String shown = !f.method_1882().isEmpty() || f.getPlaceholder() == null
                            ? "\"" + f.method_1882() + "\""
                            : "(" + f.getPlaceholder().getString() + ")";
                    lines.add("field " + shown + bounds(f) + (f.isFocused() ? " focused" : ""));
                }
            }
            return lines;
        });
    }

    private static String bounds(class_339 w) {
        return " at " + w.method_46426() + "," + w.method_46427() + " size " + w.method_25368() + "x" + w.method_25364();
    }
}
