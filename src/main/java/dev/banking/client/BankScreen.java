/*
 * Supplies the shared frame for the banking screens: layout stores a panel size and centers it on
 * the window, and the background pass draws a dimmed backdrop, the framed panel and its title
 * strip, then hands over to the subclass's drawBody. Subclasses call layout in init before placing
 * widgets, because px and py are only set there. addKeypad routes each button press to pad, and
 * the PIN box and message helpers are meant to be called from drawBody.
 */
package dev.banking.client;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Base for the banking screens: a centered panel with a title bar, plus
 * keypad, PIN box and error line helpers.
 */
abstract class BankScreen extends class_437 {
    protected int pw, ph;
    protected int px, py;

    protected BankScreen(String title) {
        super(class_2561.method_43471(title));
    }

    protected void layout(int w, int h) {
        this.pw = w;
        this.ph = h;
        this.px = (this.field_22789 - this.pw) / 2;
        // The top edge is clamped to 5 while the left edge is not; for example, a 262-high panel
        // in a 240-high window gives (240-262)/2 = -11, so py becomes 5.
        this.py = Math.max(5, (this.field_22790 - this.ph) / 2);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);
        // The panel is drawn after the full-window dim, so it sits on top of it; panelTitle is
        // drawn last of the frame parts so the title stays above the title strip.
        g.method_25296(px, py, px + pw, py + ph, 0xFF2F4A38, 0xFF1F2B24);
        g.method_49601(px, py, pw, ph, 0xFF2E8B57);
        g.method_25294(px + 4, py + 4, px + pw - 4, py + 24, 0xFF222222);
        g.method_49601(px + 4, py + 4, pw - 8, 20, 0xFF555555);
        // The title is centered on the window width, which is also the panel's center because
        // layout centers px the same way.
        g.method_27534(this.field_22793, panelTitle(), this.field_22789 / 2, py + 10, 0xFFFFFFFF);
        drawBody(g, mouseX, mouseY);
    }

    protected class_2561 panelTitle() {
        return this.field_22785;
    }

    protected abstract void drawBody(class_332 g, int mouseX, int mouseY);

    /** Handles a press of one of the keypad buttons. */
    protected abstract void pad(String key);

    /** Adds a 3x4 keypad, centered horizontally, starting at the given y. */
    protected void addKeypad(int top) {
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "<", "0", "C"};
        int bw = 30;
        int bh = 20;
        int gap = 3;
        // This centers the 3*30 + 2*3 = 96 pixel wide grid; on a 320-wide window, x0 = 160 - 48 =
        // 112.
        int x0 = this.field_22789 / 2 - (3 * bw + 2 * gap) / 2;
        for (int i = 0; i < keys.length; i++) {
            final String k = keys[i];
            int x = x0 + (i % 3) * (bw + gap);
            // Rows step by 23 pixels, so the four rows span top to top + 89.
            int y = top + (i / 3) * (bh + gap);
            this.method_37063(class_4185.method_46430(class_2561.method_43470(k), b -> pad(k))
                    .method_46434(x, y, bw, bh).method_46431());
        }
    }

    protected void drawPinBox(class_332 g, int x, int y, int w, int h, int length, boolean active) {
        g.method_25294(x, y, x + w, y + h, 0xFF111111);
        g.method_49601(x, y, w, h, active ? 0xFF55FF55 : 0xFF666666);
        // Only the number of characters is shown, as asterisks; a length of zero draws just the
        // box and its frame.
        if (length > 0) {
            g.method_27534(this.field_22793, class_2561.method_43470("*".repeat(length)), x + w / 2,
                    y + (h - 8) / 2, 0xFFFFFFFF);
        }
    }

    /** Draws a centered error line at the given y. */
    protected void drawMessage(class_332 g, String message, int y) {
        if (message != null && !message.isEmpty()) {
            g.method_27534(this.field_22793, ClientMsg.text(message), this.field_22789 / 2, y, 0xFFFF5555);
        }
    }
}
