/*
 * Server entry point that wires the bank together. It registers the payload types, loads bank and
 * seller data, registers the /banking and /Banking commands plus the seller commands, and attaches
 * receivers that hand each client packet to Bank, Transactions or Cashier. The command opens
 * setup, a pending countdown or the login screen, depending on account state. A correct PIN adds
 * the player to Bank.SESSIONS and sends the home data. A tick hook assigns due account numbers and
 * tells online owners, and a disconnect drops the session and cashier state.
 */
package dev.banking;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

public class BankingMod implements ModInitializer {

    public static final String MOD_ID = "banking";

    private static int tick = 0;

    /**
     * Payload types are registered before any receiver or send uses them, each in the direction it
     * travels, S2C or C2S.
     */
    @Override
    public void onInitialize() {
        // Payloads registrieren
        PayloadTypeRegistry.playS2C().register(OpenPayload.ID, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HomePayload.ID, HomePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetupPayload.ID, SetupPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(LoginPayload.ID, LoginPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(LogoutPayload.ID, LogoutPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ResultPayload.ID, ResultPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(DepositPayload.ID, DepositPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(WithdrawPayload.ID, WithdrawPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TransferPayload.ID, TransferPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CashierOpenPayload.ID, CashierOpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PaymentRequestPayload.ID, PaymentRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CashierRequestPayload.ID, CashierRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PaymentResponsePayload.ID, PaymentResponsePayload.CODEC);

        // Loaded once at startup, before any command or packet can reach the maps.
        Bank.load();
        Sellers.load();

        // /banking und /Banking – beide öffnen den Zugriff
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Brigadier literals are case-sensitive, so each spelling is registered as its own
            // command.
            registerCommand(dispatcher, "banking");
            registerCommand(dispatcher, "Banking");
            SellerCommands.register(dispatcher);
        });

        // Setup eines neuen Accounts
        ServerPlayNetworking.registerGlobalReceiver(SetupPayload.ID, (payload, context) ->
                handleSetup(context.player(), payload));

        // Login über die PIN
        ServerPlayNetworking.registerGlobalReceiver(LoginPayload.ID, (payload, context) ->
                handleLogin(context.player(), payload));

        // Logout
        ServerPlayNetworking.registerGlobalReceiver(LogoutPayload.ID, (payload, context) ->
                Bank.SESSIONS.remove(context.player().method_5667()));

        // Ein-/Auszahlungen und Überweisungen
        ServerPlayNetworking.registerGlobalReceiver(DepositPayload.ID,
                (payload, context) -> Transactions.deposit(context.player(), payload.amount()));
        // Payload fields are passed on unchanged; this class does no range or session check on
        // them.
        ServerPlayNetworking.registerGlobalReceiver(WithdrawPayload.ID,
                (payload, context) -> Transactions.withdraw(context.player(), payload.amount()));
        ServerPlayNetworking.registerGlobalReceiver(TransferPayload.ID,
                (payload, context) -> Transactions.transfer(context.player(),
                        payload.accountNumber(), payload.name(), payload.amount()));

        // Zahlungsworkflow
        ServerPlayNetworking.registerGlobalReceiver(CashierRequestPayload.ID,
                (payload, context) -> Cashier.request(context.player(), payload.amount(), payload.card()));
        ServerPlayNetworking.registerGlobalReceiver(PaymentResponsePayload.ID,
                (payload, context) -> Cashier.respond(context.player(), payload.id(), payload.pin()));

        // Account-Wartezeit prüfen – Meldung, sobald der Account fertig eröffnet ist
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs only on every 40th tick. finalizeAllReady saves once for each number it
            // assigns.
            if (++tick % 40 != 0) return;
            for (Account a : Bank.finalizeAllReady()) {
                // If the owner is offline, p is null and no chat notice is sent; the number stays
                // assigned, and the next /banking shows the login screen.
                class_3222 p = server.method_3760().method_14602(a.owner);
                if (p != null) {
                    p.method_7353(Msg.tr("banking.chat.account_ready",
                            "[Bank] Your account is ready. Log in with /banking.")
                            .method_27692(class_124.field_1060), false);
                }
            }
        });

        // Beim Disconnect alle Session-Zustände verwerfen
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Drops the login session and all cashier requests the player is part of, so the PIN
            // must be entered again after reconnecting.
            Bank.SESSIONS.remove(handler.method_32311().method_5667());
            Cashier.clear(handler.method_32311().method_5667());
        });
    }

    /**
     * A source without a player gets an error and result 0; a player gets the fitting screen
     * through openFor and result 1.
     */
    private static void registerCommand(CommandDispatcher<class_2168> dispatcher, String name) {
        dispatcher.register(class_2170.method_9247(name).executes(ctx -> {
            class_3222 p = ctx.getSource().method_44023();
            if (p == null) {
                ctx.getSource().method_9213(Msg.tr(
                        "banking.chat.players_only", "Only players can use the bank."));
                return 0;
            }
            openFor(p);
            return 1;
        }));
    }

    /**
     * SETUP means no account, PENDING means waiting for the number and LOGIN means the number
     * exists; only PENDING uses seconds.
     */
    private static void send(class_3222 p, int screen, long seconds, String message) {
        ServerPlayNetworking.send(p, new OpenPayload(screen, seconds, message));
    }

    private static long secondsLeft(Account a) {
        // Rounds up and clamps at 0, so 119,200 ms left gives 120 and any time past the deadline
        // gives 0.
        return Math.max(0, (a.readyAt - System.currentTimeMillis() + 999) / 1000);
    }

    /** Öffnet Bankterminal bzw. Homescreen passend zum Status des Accounts. */
    private static void openFor(class_3222 p) {
        Account a = Bank.get(p.method_5667());
        if (a == null) {
            send(p, OpenPayload.SETUP, 0, "");
        } else {
            // Finalizes first, so a player who opens the bank right after the wait gets LOGIN
            // without waiting for the tick hook.
            Bank.finalizeIfReady(a);
            if (a.accountNumber == null) send(p, OpenPayload.PENDING, secondsLeft(a), "");
            else send(p, OpenPayload.LOGIN, 0, "");
        }
    }

    private static void handleSetup(class_3222 p, SetupPayload s) {
        // A player who already has an account cannot create a second one and is shown the screen
        // for the current state instead.
        if (Bank.get(p.method_5667()) != null) {
            openFor(p);
            return;
        }
        String name = s.name().trim();
        // After trimming, the name needs 2 to 20 letters, digits, spaces, periods, apostrophes or
        // hyphens, so "Anna-Lena" passes and "A" fails.
        if (!name.matches("[\\p{L}0-9 .'-]{2,20}")) {
            send(p, OpenPayload.SETUP, 0, Msg.of("banking.err.invalid_name"));
            return;
        }
        // The PIN is checked untrimmed and must be 4 to 6 ASCII digits.
        if (!s.pin().matches("\\d{4,6}")) {
            send(p, OpenPayload.SETUP, 0, Msg.of("banking.err.invalid_pin"));
            return;
        }
        Account a = Bank.create(p.method_5667(), name, s.pin());
        send(p, OpenPayload.PENDING, secondsLeft(a), "");
    }

    private static void handleLogin(class_3222 p, LoginPayload l) {
        Account a = Bank.get(p.method_5667());
        // Login needs a numbered account; otherwise the player is sent to setup or to the pending
        // countdown.
        if (a == null || a.accountNumber == null) {
            openFor(p);
            return;
        }
        // The lock is checked before the PIN, so no attempt counts while locked. Seconds are shown
        // as minutes rounded up, so 61 s gives 2.
        long locked = Bank.lockedSeconds(p.method_5667());
        if (locked > 0) {
            send(p, OpenPayload.LOGIN, 0, Msg.of("banking.err.locked",
                    String.valueOf((locked + 59) / 60)));
            return;
        }
        if (!Bank.verify(a, l.pin())) {
            // Bank.fail returns the attempts left, or 0 when this failure started the lock.
            send(p, OpenPayload.LOGIN, 0, Msg.pinFailure(Bank.fail(p.method_5667())));
            return;
        }
        // Clearing the counters on success means the limit counts only consecutive failures.
        Bank.resetFails(p.method_5667());
        Bank.SESSIONS.add(p.method_5667());
        sendHome(p, a);
    }

    /** Schickt die Homescreen-Daten an den Client. */
    static void sendHome(class_3222 p, Account a) {
        // Walks from the newest end and stops at 5 entries, so the list goes newest first; with 8
        // stored it sends indices 7 down to 3.
        List<ActivityData> list = new ArrayList<>();
        for (int i = a.activities.size() - 1; i >= 0 && list.size() < 5; i--) {
            Account.Activity act = a.activities.get(i);
            list.add(new ActivityData(act.text, act.amount, act.time));
        }
        ServerPlayNetworking.send(p, new HomePayload(a.name, a.accountNumber, a.balance, list));
    }
}
