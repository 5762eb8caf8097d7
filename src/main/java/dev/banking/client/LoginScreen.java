/*
 * Collects a PIN and sends it to the server as a login request. Digits arrive from the on-screen
 * keypad or the keyboard and all pass through pad, which caps the PIN at six characters. The
 * button, Enter and keypad-Enter all call submit. submit sends a LoginPayload only once at least
 * four characters are entered, and then empties the PIN box. setMessage lets other code replace
 * the status line drawn under the keypad.
 */
package dev.banking.client;

import dev.banking.LoginPayload;
import dev.banking.Msg;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import org.lwjgl.glfw.GLFW;

class LoginScreen extends BankScreen {
    /**
     * Holds the typed PIN. pad keeps it at no more than 6 characters, and submit refuses to send
     * fewer than 4.
     */
    private final StringBuilder pin = new StringBuilder();
    private String message;

    LoginScreen(String message) {
        super("banking.title.login");
        this.message = message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void method_25426() {
        layout(200, 218);
        addKeypad(py + 70);
        method_37063(class_4185.method_46430(class_2561.method_43471("banking.login.button"), btn -> submit())
                .method_46434(px + 20, py + 168, pw - 40, 20).method_46431());
    }

    private void submit() {
        // A short PIN such as "123" is not sent: only the prompt message is set, and the three
        // digits stay so the player can keep typing.
        if (pin.length() < 4) {
            message = Msg.of("banking.msg.enter_pin");
            return;
        }
        ClientPlayNetworking.send(new LoginPayload(pin.toString()));
        // Clearing after sending means a retry starts from an empty box, and the old status text
        // is wiped as well.
        pin.setLength(0);
        message = "";
    }

    @Override
    protected void pad(String key) {
        switch (key) {
            case "<" -> { if (pin.length() > 0) pin.setLength(pin.length() - 1); }
            case "C" -> pin.setLength(0);
            // Any key other than "<" or "C" is appended as it is, so a seventh digit is silently
            // dropped.
            default -> { if (pin.length() < 6) pin.append(key); }
        }
    }

    /* Keyboard input: digits go to the keypad; Enter logs in; Backspace deletes one digit. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed digits go through pad so they share the keypad's six-digit cap; every other
        // character goes to the superclass.
        if (chr >= '0' && chr <= '9') { pad(String.valueOf(chr)); return true; }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) { pad("<"); return true; }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { submit(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void drawBody(class_332 g, int mouseX, int mouseY) {
        g.method_27534(this.field_22793, class_2561.method_43471("banking.login.prompt"),
                this.field_22789 / 2, py + 32, 0xFFAAAAAA);
        // Only the digit count is passed to drawPinBox, never the digits themselves.
        drawPinBox(g, px + 30, py + 44, pw - 60, 20, pin.length(), true);
        drawMessage(g, message, py + 196);
    }
}
