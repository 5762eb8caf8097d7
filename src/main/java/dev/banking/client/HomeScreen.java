/*
 * Shows the account home and switches in place between a home view and three forms (deposit,
 * withdraw and transfer), tracked by mode. Each mode change rebuilds the widgets; init dispatches
 * on mode to build that form, and drawBody dispatches the same way to draw its labels. Typed texts
 * live in the saved strings so they survive rebuilds. submit checks them and sends a deposit,
 * withdraw or transfer packet; the server's answer returns through onResult, and fresh account
 * data through update. Removing the screen sends a logout when possible.
 */
package dev.banking.client;

import dev.banking.ActivityData;
import dev.banking.DepositPayload;
import dev.banking.HomePayload;
import dev.banking.LogoutPayload;
import dev.banking.Msg;
import dev.banking.TransferPayload;
import dev.banking.WithdrawPayload;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import org.lwjgl.glfw.GLFW;

/** Banking home: balance, activity feed, and deposit/withdraw/transfer flows. */
class HomeScreen extends BankScreen {
    /**
     * update replaces this whole object, and drawHome, drawAmount and the Alles button read the
     * balance from it, so they use the latest packet received.
     */
    private HomePayload data;

    private enum Mode { HOME, DEPOSIT, WITHDRAW, TRANSFER }

    /**
     * The screen starts in HOME; only setMode and a successful onResult change the mode.
     */
    private Mode mode = Mode.HOME;
    private class_342 amountField;
    private class_342 numberField;
    private class_342 nameField;

    /**
     * These mirror the field texts, because the fields are rebuilt on every mode change and init.
     * setMode empties the amount, so one action's amount is not carried into the next.
     */
    private String savedAmount = "";
    /**
     * setMode does not clear the account number and name, so they survive leaving and re-entering
     * the transfer form until a successful result clears them.
     */
    private String savedNumber = "";
    private String savedName = "";
    private String message = "";
    private boolean messageOk;

    HomeScreen(HomePayload data) {
        super("banking.title.home");
        this.data = data;
    }

    /** Replaces the shown account data while the screen stays open. */
    void update(HomePayload data) {
        this.data = data;
    }

    /** Shows the result message; on success clears the inputs and returns to home mode. */
    void onResult(boolean ok, String msg) {
        this.message = msg;
        this.messageOk = ok;
        if (ok) {
            this.savedAmount = "";
            this.savedNumber = "";
            this.savedName = "";
            this.mode = Mode.HOME;
            // A rebuild is needed because the widgets hold their own text; clearing only the saved
            // strings would leave the old input on screen.
            this.method_41843();
        }
    }

    /**
     * Clears any message and the typed amount, and rebuilds the widgets for the new mode.
     */
    private void setMode(Mode m) {
        this.mode = m;
        this.savedAmount = "";
        this.message = "";
        this.messageOk = false;
        // The rebuild runs after the mode is set, so init builds the widgets of the new mode.
        this.method_41843();
    }

    private void setError(String msg) {
        this.message = msg;
        this.messageOk = false;
    }

    @Override
    protected class_2561 panelTitle() {
        return class_2561.method_43471(switch (this.mode) {
            case HOME -> "banking.title.home";
            case DEPOSIT -> "banking.title.deposit";
            case WITHDRAW -> "banking.title.withdraw";
            case TRANSFER -> "banking.title.transfer";
        });
    }

    @Override
    public void method_25419() {
        if (this.mode != Mode.HOME) {
            setMode(Mode.HOME); // Esc from a sub-screen returns instead of closing
        } else {
            super.method_25419();
        }
    }

    @Override
    protected void method_25426() {
        // The fields are nulled first so that a field from the previous mode is not kept; only the
        // builder for the current mode sets them again.
        this.amountField = null;
        this.numberField = null;
        this.nameField = null;
        switch (this.mode) {
            case HOME -> initHome();
            case DEPOSIT, WITHDRAW -> initAmount();
            case TRANSFER -> initTransfer();
        }
    }

    private class_342 field(int x, int y, int w, String text, int max, boolean digitsOnly,
                            Consumer<String> saver, String placeholderKey) {
        class_342 textField = new class_342(this.field_22793, x, y, w, 18,
                class_2561.method_43471(placeholderKey));
        textField.method_1880(max);
        if (digitsOnly) {
            // A digits-only filter still accepts the empty string, so a field can always be
            // cleared, and submit reports the empty case.
            textField.method_1890(s -> s.chars().allMatch(Character::isDigit));
        }
        textField.method_47404(class_2561.method_43471(placeholderKey));
        // The text is restored before the listener is attached, so restoring it does not call back
        // into the saver.
        textField.method_1852(text);
        textField.method_1863(saver);
        this.method_37063(textField);
        return textField;
    }

    private void initHome() {
        layout(300, 262);
        // Three equal buttons fit the inner width with two 4-pixel gaps; with pw 300, bw =
        // (300-36)/3 = 88, which puts them at px+14, px+106 and px+198.
        int bw = (this.pw - 28 - 8) / 3;
        Mode[] modes = {Mode.DEPOSIT, Mode.TRANSFER, Mode.WITHDRAW};
        String[] labels = {"banking.button.deposit", "banking.button.transfer", "banking.button.withdraw"};
        for (int i = 0; i < 3; i++) {
            Mode m = modes[i];
            this.method_37063(class_4185.method_46430(class_2561.method_43471(labels[i]), b -> setMode(m))
                    .method_46434(px + 14 + i * (bw + 4), py + 100, bw, 20).method_46431());
        }
    }

    private void initAmount() {
        layout(240, 166);
        this.amountField = field(px + 20, py + 60, this.pw - 40, this.savedAmount, 7, true,
                s -> savedAmount = s, "banking.amount.placeholder");
        this.method_48265(this.amountField);

        // Four quick buttons fit with three 3-pixel gaps; with pw 240, qw = (240-49)/4 = 47.
        int qw = (this.pw - 40 - 9) / 4;
        String[] quick = {"1", "16", "64", "Alles"};
        for (int i = 0; i < 4; i++) {
            final String q = quick[i];
            this.method_37063(class_4185.method_46430(
                            q.equals("Alles") ? class_2561.method_43471("banking.button.all") : class_2561.method_43470(q), b -> {
                        if (q.equals("Alles")) {
                            // Deposit fills in the emeralds carried and withdraw fills in the
                            // balance, capped at 1,000,000, which has seven digits and so fits the
                            // field; a balance of 2,500,000 fills in 1000000. Setting the text
                            // runs the change listener, so savedAmount follows.
                            long all = (this.mode == Mode.DEPOSIT) ? invEmeralds() : data.balance();
                            this.amountField.method_1852(String.valueOf(Math.min(all, 1_000_000L)));
                        } else {
                            this.amountField.method_1852(q);
                        }
                    })
                    .method_46434(px + 20 + i * (qw + 3), py + 84, qw, 18).method_46431());
        }

        int hw = (this.pw - 40 - 4) / 2;
        this.method_37063(class_4185.method_46430(class_2561.method_43471(
                        this.mode == Mode.DEPOSIT ? "banking.button.deposit" : "banking.button.withdraw"),
                        b -> this.submit())
                .method_46434(px + 20, py + 112, hw, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("banking.button.back"), b -> setMode(Mode.HOME))
                .method_46434(px + 24 + hw, py + 112, hw, 20).method_46431());
    }

    private void initTransfer() {
        layout(260, 192);
        // The field allows at most eight digits, matching submit's check, but shorter numbers are
        // only rejected there.
        this.numberField = field(px + 20, py + 40, this.pw - 40, this.savedNumber, 8, true,
                s -> savedNumber = s, "banking.transfer.number_placeholder");
        this.nameField = field(px + 20, py + 76, this.pw - 40, this.savedName, 20, false,
                s -> savedName = s, "banking.transfer.name_placeholder");
        this.amountField = field(px + 20, py + 112, this.pw - 40, this.savedAmount, 7, true,
                s -> savedAmount = s, "banking.amount.placeholder");
        // Focus starts on the account number, the first of the three transfer fields.
        this.method_48265(this.numberField);

        int hw = (this.pw - 40 - 4) / 2;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("banking.button.transfer"), b -> this.submit())
                .method_46434(px + 20, py + 142, hw, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("banking.button.back"), b -> setMode(Mode.HOME))
                .method_46434(px + 24 + hw, py + 142, hw, 20).method_46431());
    }

    /** Emeralds in the local player's inventory. */
    private int invEmeralds() {
        // Returns 0 when there is no client or player, so drawAmount and the Alles button still
        // have a number to use.
        return (this.field_22787 == null || this.field_22787.field_1724 == null) ? 0 :
                this.field_22787.field_1724.method_31548().method_18861(class_1802.field_8687);
    }

    private void submit() {
        // Home mode has no form, so there is nothing to send.
        if (this.mode == Mode.HOME) {
            return;
        }
        long amount;
        try {
            // Parses the mirror, which holds the field text through the change listener; an empty
            // string throws here.
            amount = Long.parseLong(this.savedAmount);
        } catch (NumberFormatException e) {
            setError(Msg.of("banking.msg.enter_amount"));
            return;
        }
        if (amount <= 0) {
            setError(Msg.of("banking.msg.amount_positive"));
            return;
        }
        // Amount checks run before the transfer checks, so a transfer with a bad amount and a bad
        // number reports the amount first.
        switch (this.mode) {
            case DEPOSIT -> ClientPlayNetworking.send(new DepositPayload(amount));
            case WITHDRAW -> ClientPlayNetworking.send(new WithdrawPayload(amount));
            case TRANSFER -> {
                // The field stops at eight digits, so this only rejects shorter numbers.
                if (this.savedNumber.length() != 8) {
                    setError(Msg.of("banking.msg.number_digits"));
                } else if (this.savedName.trim().length() < 2) {
                    setError(Msg.of("banking.msg.enter_recipient"));
                } else {
                    ClientPlayNetworking.send(new TransferPayload(this.savedNumber, this.savedName.trim(), amount));
                }
            }
            default -> {
            }
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter submits only in a form mode; in home mode it falls through to the normal key
        // handling.
        if (this.mode != Mode.HOME
                && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            submit();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void pad(String key) {}

    private static String money(long v) {
        return ClientMsg.number(v);
    }

    private void drawMsg(class_332 g, int y) {
        if (!this.message.isEmpty()) {
            g.method_27534(this.field_22793, ClientMsg.text(this.message), this.field_22789 / 2, y,
                    this.messageOk ? 0xFF55FF55 : 0xFFFF5555);
        }
    }

    @Override
    protected void drawBody(class_332 g, int mouseX, int mouseY) {
        switch (this.mode) {
            case HOME -> drawHome(g);
            case DEPOSIT, WITHDRAW -> drawAmount(g);
            case TRANSFER -> drawTransfer(g);
        }
    }

    private void drawAmount(class_332 g) {
        class_2561 info = (this.mode == Mode.DEPOSIT)
                ? class_2561.method_43469("banking.amount.inventory", money(invEmeralds()))
                : class_2561.method_43469("banking.amount.balance", money(data.balance()));
        g.method_27534(this.field_22793, info, this.field_22789 / 2, py + 34, 0xFFAAAAAA);
        g.method_27535(this.field_22793, class_2561.method_43471("banking.amount.label"), px + 20, py + 49, 0xFFAAAAAA);
        drawMsg(g, py + 142);
    }

    private void drawTransfer(class_332 g) {
        g.method_27535(this.field_22793, class_2561.method_43471("banking.transfer.number_label"), px + 20, py + 29,
                0xFFAAAAAA);
        g.method_27535(this.field_22793, class_2561.method_43471("banking.transfer.name_label"), px + 20, py + 65,
                0xFFAAAAAA);
        g.method_27535(this.field_22793, class_2561.method_43471("banking.amount.label"), px + 20, py + 101, 0xFFAAAAAA);
        drawMsg(g, py + 170);
    }

    private void drawHome(class_332 g) {
        int x = px + 14;
        int right = px + this.pw - 14;

        g.method_27535(this.field_22793, class_2561.method_43470(data.name()).method_27692(class_124.field_1067), x,
                py + 32, 0xFFFFFFFF);
        String nr = data.accountNumber();
        // An 8-digit number is shown in two groups, so 12345678 appears as "1234 5678"; numbers of
        // any other length are shown as sent.
        String shown = (nr.length() == 8) ? nr.substring(0, 4) + " " + nr.substring(4) : nr;
        class_2561 label = class_2561.method_43469("banking.home.account", shown);
        // The account label is right-aligned by subtracting its width from the inner right edge.
        g.method_27535(this.field_22793, label, right - this.field_22793.method_27525(label), py + 32, 0xFFAAAAAA);

        g.method_25294(x, py + 46, right, py + 92, 0xFF111111);
        g.method_49601(x, py + 46, right - x, 46, 0xFF2E8B57);
        g.method_27534(this.field_22793, class_2561.method_43471("banking.home.balance_label"), this.field_22789 / 2,
                py + 53, 0xFFAAAAAA);
        g.method_27534(this.field_22793,
                class_2561.method_43469("banking.home.balance_value", money(data.balance()))
                        .method_27692(class_124.field_1067),
                this.field_22789 / 2, py + 69, 0xFF55FF55);

        drawMsg(g, py + 125);

        g.method_27535(this.field_22793, class_2561.method_43471("banking.home.recent"), x, py + 140, 0xFFFFFFFF);
        int y = py + 154;
        // An empty feed shows a single placeholder line and skips the rows.
        if (data.activities().isEmpty()) {
            g.method_27534(this.field_22793, class_2561.method_43471("banking.home.none"), this.field_22789 / 2, y + 30,
                    0xFF888888);
            return;
        }
        int row = 0;
        for (ActivityData a : data.activities()) {
            int ry = y + row * 18;
            // Rows are 16 pixels high on an 18-pixel pitch, with alternating shades for even and
            // odd rows.
            g.method_25294(x, ry, right, ry + 16, (row % 2 == 0) ? 0x55000000 : 0x33000000);
            // Sign and magnitude are built separately so the locale grouping applies to the
            // absolute value; -1500 becomes "-1,500" in English and "-1.500" in German.
            String amount = (a.amount() >= 0 ? "+" : "-") + money(Math.abs(a.amount()));
            int aw = this.field_22793.method_1727(amount);
            g.method_27535(this.field_22793, class_2561.method_43470(amount), right - aw - 4, ry + 4,
                    a.amount() >= 0 ? 0xFF55FF55 : 0xFFFF5555);
            // The description is trimmed to the row width minus the amount's width and 16 pixels
            // of padding, so it stops short of the right-aligned amount.
            String text = this.field_22793.method_27523(ClientMsg.text(a.text()).getString(), (right - x) - aw - 16);
            g.method_27535(this.field_22793, class_2561.method_43470(text), x + 4, ry + 4, 0xFFFFFFFF);
            row++;
        }
    }

    @Override
    public void method_25432() {
        // Leaving the screen ends the bank session.
        if (ClientPlayNetworking.canSend(LogoutPayload.ID)) {
            ClientPlayNetworking.send(new LogoutPayload());
        }
    }
}
