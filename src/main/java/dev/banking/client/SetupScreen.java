/*
 * Creates an account from a chosen name and a PIN typed twice. Keypad input goes to whichever PIN
 * box the active index selects, and a click inside a box's rectangle switches to it. submit checks
 * the trimmed name (at least 2 characters), the first PIN (at least 4) and that both PINs match,
 * then sends a SetupPayload. savedName mirrors the text field, so the name survives when the
 * layout code runs again and builds a new field.
 */
package dev.banking.client;

import dev.banking.Msg;
import dev.banking.SetupPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;

class SetupScreen extends BankScreen {
    private class_342 nameField;
    /**
     * Kept outside the field because a new nameField is built on each layout pass, then refilled
     * from this value through method_1852.
     */
    private String savedName = "";
    private final StringBuilder pin1 = new StringBuilder();
    private final StringBuilder pin2 = new StringBuilder();
    /**
     * Selects the buffer that pad edits and the box drawn as highlighted.
     */
    private int active = 0; // 0 = first PIN box, 1 = confirmation box
    private String message;

    SetupScreen(String message) {
        super("banking.title.setup");
        this.message = message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void method_25426() {
        layout(240, 284);
        nameField = new class_342(this.field_22793, px + 20, py + 40, pw - 40, 18,
                class_2561.method_43471("banking.setup.name_label"));
        nameField.method_1880(20);
        nameField.method_47404(class_2561.method_43471("banking.setup.name_placeholder"));
        nameField.method_1852(savedName);
        // Keeps savedName in step with every edit, so submit reads it rather than the field.
        nameField.method_1863(s -> savedName = s);
        method_37063(nameField);
        addKeypad(py + 140);
        method_37063(class_4185.method_46430(class_2561.method_43471("banking.setup.button"), b -> submit())
                .method_46434(px + 20, py + 238, pw - 40, 20).method_46431());
    }

    private void submit() {
        String name = savedName.trim();
        String a = pin1.toString();
        String b = pin2.toString();
        // Checks run in order and only the first failure is shown. For example, name "A" with
        // matching PINs shows the enter_name message.
        if (name.length() < 2) { message = Msg.of("banking.msg.enter_name"); return; }
        if (a.length() < 4) { message = Msg.of("banking.msg.pin_length"); return; }
        // pin2 has no length check of its own; equality with a, which has at least 4 characters,
        // covers it.
        if (!a.equals(b)) { message = Msg.of("banking.msg.pin_mismatch"); return; }
        message = "";
        // Unlike login, the PIN buffers are kept after sending, so a server-side rejection shown
        // via setMessage leaves the entries intact.
        ClientPlayNetworking.send(new SetupPayload(name, a));
    }

    @Override
    protected void pad(String key) {
        // The same "<"/"C"/cap-at-6 rules apply to whichever buffer is active.
        StringBuilder sb = active == 0 ? pin1 : pin2;
        switch (key) {
            case "<" -> { if (sb.length() > 0) sb.setLength(sb.length() - 1); }
            case "C" -> sb.setLength(0);
            default -> { if (sb.length() < 6) sb.append(key); }
        }
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        int x = px + 20, w = pw - 40;
        // These hit areas match the PIN boxes drawn at py+78 and py+116, each 18 px tall. A click
        // there selects the box, passes null to method_25395 and consumes the click.
        if (mx >= x && mx < x + w && my >= py + 78 && my < py + 96) { active = 0; method_25395(null); return true; }
        if (mx >= x && mx < x + w && my >= py + 116 && my < py + 134) { active = 1; method_25395(null); return true; }
        return super.method_25402(mx, my, button);
    }

    @Override
    protected void drawBody(class_332 g, int mouseX, int mouseY) {
        int x = px + 20, w = pw - 40;
        g.method_27535(this.field_22793, class_2561.method_43471("banking.setup.name_label"), x, py + 29, 0xFFAAAAAA);
        g.method_27535(this.field_22793, class_2561.method_43471("banking.setup.pin_label"), x, py + 67, 0xFFAAAAAA);
        drawPinBox(g, x, py + 78, w, 18, pin1.length(), active == 0);
        g.method_27535(this.field_22793, class_2561.method_43471("banking.setup.pin_repeat"), x, py + 105, 0xFFAAAAAA);
        drawPinBox(g, x, py + 116, w, 18, pin2.length(), active == 1);
        drawMessage(g, message, py + 264);
    }
}
