/*
 * Shows a payment request received from the server and answers it. For a card request the player
 * enters a PIN and either pays or declines; both answers are a PaymentResponsePayload carrying the
 * request id, with an empty PIN meaning decline. A cash request only shows the amount with an OK
 * button and sends nothing. onResult handles the server's reply. The done flag records that the
 * request has been answered, so method_25432 only sends an automatic decline for a card request
 * left unanswered.
 */
package dev.banking.client;

import dev.banking.Msg;
import dev.banking.PaymentRequestPayload;
import dev.banking.PaymentResponsePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import org.lwjgl.glfw.GLFW;

/** The pop-up asking a player to pay a business.
    A card payment asks for the PIN (and may be declined outright); a cash
    payment just asks for confirmation. */
class PaymentScreen extends BankScreen {
    private final PaymentRequestPayload req;
    private final StringBuilder pin = new StringBuilder();
    private String message = "";
    /**
     * Set on a successful result or an explicit decline. While it is false, method_25432 treats
     * the screen as dismissed without an answer.
     */
    private boolean done;

    PaymentScreen(PaymentRequestPayload req) {
        super("banking.title.payment");
        this.req = req;
    }

    /** The server's verdict: either it worked, or why not. */
    void onResult(boolean ok, String msg) {
        if (ok) {
            // done is set before method_25419 so that a later method_25432 does not send a decline
            // for a payment that went through.
            done = true;
            method_25419();
        } else {
            // On failure the screen stays open with the server's message, so the player can enter
            // the PIN again.
            message = msg;
        }
    }

    @Override
    protected class_2561 panelTitle() {
        return class_2561.method_43471(req.card() ? "banking.title.card" : "banking.title.cash");
    }

    @Override
    protected void method_25426() {
        if (!req.card()) {
            layout(260, 128);
            method_37063(class_4185.method_46430(class_2561.method_43471("banking.button.ok"), b -> method_25419())
                    .method_46434(px + 80, py + 96, pw - 160, 20).method_46431());
            return;
        }
        layout(200, 232);
        addKeypad(py + 88);
        // Splits the button row into two equal halves with a 4px gap. With pw 200: hw = (200-44)/2
        // = 78, so Pay spans px+20..px+98 and Decline spans px+102..px+180.
        int hw = (pw - 40 - 4) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43471("banking.payment.pay"), b -> pay())
                .method_46434(px + 20, py + 188, hw, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("banking.payment.decline"), b -> decline())
                .method_46434(px + 24 + hw, py + 188, hw, 20).method_46431());
    }

    private void pay() {
        if (pin.length() < 4) {
            message = Msg.of("banking.msg.enter_pin");
            return;
        }
        // After sending, the PIN and message are cleared and the screen waits for onResult instead
        // of closing.
        ClientPlayNetworking.send(new PaymentResponsePayload(req.id(), pin.toString()));
        pin.setLength(0);
        message = "";
    }

    private void decline() {
        // The decline is sent only if the channel for PaymentResponsePayload.ID is available. The
        // screen still closes either way.
        if (ClientPlayNetworking.canSend(PaymentResponsePayload.ID)) {
            ClientPlayNetworking.send(new PaymentResponsePayload(req.id(), ""));
        }
        done = true;
        method_25419();
    }

    @Override
    protected void pad(String key) {
        switch (key) {
            case "<" -> { if (pin.length() > 0) pin.setLength(pin.length() - 1); }
            case "C" -> pin.setLength(0);
            default -> { if (pin.length() < 6) pin.append(key); }
        }
    }

    /* Keyboard PIN entry for card payments: digits, Backspace to erase,
       Enter to pay. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Only card requests take digits. On a cash request every character goes to the
        // superclass.
        if (req.card() && chr >= '0' && chr <= '9') { pad(String.valueOf(chr)); return true; }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (req.card()) {
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) { pad("<"); return true; }
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { pay(); return true; }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void drawBody(class_332 g, int mouseX, int mouseY) {
        // The formatted amount is built once and drawn by both the cash and card branches.
        class_2561 amount = class_2561.method_43469("banking.home.balance_value", ClientMsg.number(req.amount()));
        g.method_27534(this.field_22793, class_2561.method_43470(req.business()).method_27692(class_124.field_1067),
                this.field_22789 / 2, py + 32, 0xFFFFFFFF);
        if (!req.card()) {
            g.method_27534(this.field_22793, class_2561.method_43471("banking.payment.cash_prompt"),
                    this.field_22789 / 2, py + 52, 0xFFAAAAAA);
            g.method_27534(this.field_22793,
                    amount.method_27661().method_27692(class_124.field_1067),
                    this.field_22789 / 2, py + 68, 0xFF55FF55);
            return;
        }
        // In the card layout the amount sits higher, at py+46, to leave room for the PIN box at
        // py+60.
        g.method_27534(this.field_22793, amount.method_27661().method_27692(class_124.field_1067),
                this.field_22789 / 2, py + 46, 0xFF55FF55);
        drawPinBox(g, px + 30, py + 60, pw - 60, 20, pin.length(), true);
        drawMessage(g, message, py + 214);
    }

    /** Dismissing the screen any other way counts as declining a card
        payment. Cash requests have nothing to decline. */
    @Override
    public void method_25432() {
        // Sends the same empty-PIN decline as the decline button, but only for card requests not
        // yet answered.
        if (req.card() && !done && ClientPlayNetworking.canSend(PaymentResponsePayload.ID)) {
            ClientPlayNetworking.send(new PaymentResponsePayload(req.id(), ""));
        }
    }
}
