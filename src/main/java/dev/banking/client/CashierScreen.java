/*
 * Collects a bill amount and a cash-or-card choice, checks them locally, and sends a cashier
 * request to the server; the server's answer comes back through onResult. The field's change
 * listener mirrors the typed amount in savedAmount, so the amount survives a re-init, and submit
 * parses that mirror rather than the field. The result message is drawn below the buttons, green
 * for success and red otherwise.
 */
package dev.banking.client;

import dev.banking.CashierRequestPayload;
import dev.banking.Msg;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import org.lwjgl.glfw.GLFW;

/** Cashier dialog: bill amount and cash/card method. */
class CashierScreen extends BankScreen {
    private final String targetName;
    private final String business;
    /**
     * This field is rebuilt on every init and is null before the first one, which is why onResult
     * checks it.
     */
    private class_342 amountField;

    /**
     * This mirror of the amount field is what submit parses and what a re-init restores into the
     * new field.
     */
    private String savedAmount = "";
    private int method = -1; // 0 = cash, 1 = card
    private String message = "";
    private boolean messageOk;

    CashierScreen(String targetName, String business) {
        super("banking.title.cashier");
        this.targetName = targetName;
        this.business = business;
    }

    /**
     * On success, both the mirror and the visible field are cleared, so pressing submit again does
     * not resend the same bill; on failure, the amount stays so it can be corrected.
     */
    void onResult(boolean ok, String msg) {
        this.message = msg;
        this.messageOk = ok;
        if (ok) {
            this.savedAmount = "";
            if (this.amountField != null) {
                this.amountField.method_1852("");
            }
        }
    }

    @Override
    protected class_2561 panelTitle() {
        // The title is cut to the panel width minus 20, so a long business name stays inside the
        // frame; pw holds a value only after layout has run in init.
        String title = this.field_22793
                .method_27523(class_2561.method_43469("banking.title.cashier_business", business)
                        .getString(), this.pw - 20);
        return class_2561.method_43470(title);
    }

    @Override
    protected void method_25426() {
        layout(240, 176);
        this.amountField = new class_342(this.field_22793, px + 20, py + 58, this.pw - 40, 18,
                class_2561.method_43471("banking.amount.placeholder"));
        // Seven characters cap the amount at 9,999,999, far inside long; the digit-only filter
        // still accepts an empty string, the case that submit's parse reports.
        this.amountField.method_1880(7);
        this.amountField.method_1890(s -> s.chars().allMatch(Character::isDigit));
        this.amountField.method_47404(class_2561.method_43471("banking.cashier.amount_placeholder"));
        this.amountField.method_1852(this.savedAmount);
        this.amountField.method_1863(s -> this.savedAmount = s);
        this.method_37063(this.amountField);
        this.method_48265(this.amountField);

        // The two method buttons share the inner width with a 4-pixel gap; with pw 240, hw =
        // (240-44)/2 = 98, so the card button starts at px + 122.
        int hw = (this.pw - 40 - 4) / 2;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("banking.cashier.cash"), b -> this.method = 0)
                .method_46434(px + 20, py + 98, hw, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("banking.cashier.card"), b -> this.method = 1)
                .method_46434(px + 24 + hw, py + 98, hw, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("banking.cashier.button"), b -> this.submit())
                .method_46434(px + 20, py + 128, this.pw - 40, 20).method_46431());
    }

    private void submit() {
        long amount;
        try {
            amount = Long.parseLong(this.savedAmount);
        } catch (NumberFormatException e) {
            this.message = Msg.of("banking.msg.enter_amount");
            this.messageOk = false;
            return;
        }
        // Zero passes parsing, for example "0" or "000", and is rejected here.
        if (amount <= 0) {
            this.message = Msg.of("banking.msg.amount_positive");
            this.messageOk = false;
            return;
        }
        // method stays -1 until one of the two buttons is pressed, and a successful result does
        // not reset it.
        if (this.method < 0) {
            this.message = Msg.of("banking.msg.choose_method");
            this.messageOk = false;
            return;
        }
        // The old message is cleared before sending, so only the server's reply will show.
        this.message = "";
        // Card is sent as true and cash as false.
        ClientPlayNetworking.send(new CashierRequestPayload(amount, this.method == 1));
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter submits even while the amount field has focus; every other key falls through to
        // the normal handling.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            submit();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void pad(String key) {}

    @Override
    protected void drawBody(class_332 g, int mouseX, int mouseY) {
        g.method_27534(this.field_22793,
                class_2561.method_43469("banking.cashier.customer", this.targetName),
                this.field_22789 / 2, py + 32, 0xFFAAAAAA);
        g.method_27535(this.field_22793, class_2561.method_43471("banking.amount.label"), px + 20, py + 47, 0xFFAAAAAA);
        g.method_27535(this.field_22793, class_2561.method_43471("banking.cashier.method_label"), px + 20, py + 86,
                0xFFAAAAAA);

        int hw = (this.pw - 40 - 4) / 2;
        if (this.method >= 0) {
            // The highlight wraps the chosen button with one pixel on each side, matching the
            // button positions set in init.
            int sx = (this.method == 0) ? px + 20 : px + 24 + hw;
            g.method_49601(sx - 1, py + 97, hw + 2, 22, 0xFF55FF55);
        }
        if (!this.message.isEmpty()) {
            g.method_27534(this.field_22793, ClientMsg.text(this.message), this.field_22789 / 2, py + 156,
                    this.messageOk ? 0xFF55FF55 : 0xFFFF5555);
        }
    }
}
