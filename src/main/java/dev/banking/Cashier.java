/*
 * Cashier state lives in two maps: PENDING_TARGET names the customer each seller is serving, and
 * REQUESTS holds at most one open request per customer. request checks the seller, amount,
 * customer presence and range, and for card payments both accounts, before it stores a request and
 * sends it to the customer. respond matches the id and enforces expiry. For card payments it then
 * checks the PIN with the same lock counters as login, moves the amount between balances and
 * saves. clear removes everything a disconnecting player is part of.
 */
package dev.banking;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_3222;

/**
 * Zahlungsworkflow zwischen Sellern und Kunden: Der Seller fordert von einem
 * Kunden in Reichweite eine Zahlung an. Der Kunde bestätigt eine Kartenzahlung
 * mit seiner PIN oder lehnt sie ab, danach wird die Zahlung gebucht.
 */
public class Cashier {

    /**
     * Valid request amounts run from 1 to 1,000,000 inclusive.
     */
    private static final long MAX_AMOUNT = 1_000_000;
    /**
     * Expiry is checked only when the customer answers; until then a stale request stays until it
     * is replaced or cleared.
     */
    private static final long EXPIRE_MS = 60_000;
    /**
     * Compared with the value from method_5858 in inRange, so the limit is 5.0 squared.
     */
    private static final double MAX_DISTANCE_SQ = 5.0 * 5.0;

    /** Aktives Zahlungsziel je Seller. */
    static final Map<UUID, UUID> PENDING_TARGET = new HashMap<>();

    private record Request(UUID id, UUID seller, UUID target, String business,
                           long amount, boolean card, long expires) {}

    /** Offene Zahlungsanfragen je Kunde (Key = Empfänger). */
    private static final Map<UUID, Request> REQUESTS = new HashMap<>();

    private static void result(class_3222 p, boolean ok, String msg) {
        ServerPlayNetworking.send(p, new ResultPayload(ok, msg));
    }

    static boolean inRange(class_3222 a, class_3222 b) {
        // Both players need the same method_51469 reference, compared with ==, and must be within
        // MAX_DISTANCE_SQ.
        return a.method_51469() == b.method_51469() && a.method_5858(b) <= MAX_DISTANCE_SQ;
    }

    /** Beim Disconnect alle Anfragen verwerfen, die den Spieler betreffen. */
    public static void clear(UUID uuid) {
        PENDING_TARGET.remove(uuid);
        REQUESTS.remove(uuid);
        // Also drops requests this player sent as a seller, since those are keyed by their
        // customers.
        REQUESTS.values().removeIf(r -> r.seller().equals(uuid));
    }

    // -- Seller: Zahlung anfordern ------------------------------------------

    public static void request(class_3222 seller, long amount, boolean card) {
        Sellers.Entry entry = Sellers.get(seller.method_5667());
        UUID targetId = PENDING_TARGET.get(seller.method_5667());
        // Without a method_5682 value there is no server to look the target up on.
        if (entry == null || targetId == null || seller.method_5682() == null) {
            result(seller, false, Msg.of("banking.cashier.err.open_first"));
            return;
        }
        if (amount <= 0 || amount > MAX_AMOUNT) {
            result(seller, false, Msg.of("banking.err.invalid_amount"));
            return;
        }
        class_3222 target = seller.method_5682().method_3760().method_14602(targetId);
        if (target == null) {
            result(seller, false, Msg.of("banking.cashier.err.offline"));
            return;
        }
        String targetName = target.method_5477().getString();
        if (!inRange(seller, target)) {
            result(seller, false, Msg.of("banking.cashier.err.too_far", targetName));
            return;
        }
        // Cash requests skip the account checks, because nothing is booked for them.
        if (card) {
            Account s = Bank.get(seller.method_5667());
            if (s == null || s.accountNumber == null) {
                result(seller, false, Msg.of("banking.cashier.err.seller_no_account"));
                return;
            }
            Account b = Bank.get(targetId);
            if (b == null || b.accountNumber == null) {
                result(seller, false, Msg.of("banking.cashier.err.customer_no_account", targetName));
                return;
            }
        }
        Request r = new Request(UUID.randomUUID(), seller.method_5667(), targetId,
                entry.business, amount, card, System.currentTimeMillis() + EXPIRE_MS);
        REQUESTS.put(targetId, r);
        ServerPlayNetworking.send(target, new PaymentRequestPayload(
                r.id(), r.business(), amount, card));
        result(seller, true, Msg.of("banking.cashier.sent", targetName));
    }

    // -- Kunde: Anfrage beantworten (leere PIN = Absage) --------------------

    public static void respond(class_3222 buyer, UUID id, String pin) {
        Request r = REQUESTS.get(buyer.method_5667());
        // A missing request or a different id, such as an answer to a replaced request, is ignored
        // without a reply.
        if (r == null || !r.id().equals(id)) return;
        if (buyer.method_5682() == null) return;
        class_3222 seller = buyer.method_5682().method_3760().method_14602(r.seller());

        // Expiry is checked before a decline, so a late decline also gets the expired message.
        if (System.currentTimeMillis() > r.expires()) {
            REQUESTS.remove(buyer.method_5667());
            result(buyer, false, Msg.of("banking.cashier.err.expired"));
            return;
        }
        // Absage über leere PIN
        if (pin.isEmpty()) {
            REQUESTS.remove(buyer.method_5667());
            if (seller != null) {
                seller.method_7353(Msg.tr("banking.chat.declined",
                        "[Cashier] %s declined the payment.",
                        buyer.method_5477().getString())
                        .method_27692(class_124.field_1061), false);
            }
            return;
        }
        // A non-empty PIN on a cash request returns here and leaves the request stored.
        if (!r.card()) return; // Barzahlung – hier wird nichts gebucht
        Account b = Bank.get(buyer.method_5667());
        if (b == null || b.accountNumber == null) {
            result(buyer, false, Msg.of("banking.cashier.err.you_no_account"));
            return;
        }
        // Uses the same per-UUID counters as login, so failed card PINs also count toward the
        // login lock.
        long locked = Bank.lockedSeconds(buyer.method_5667());
        if (locked > 0) {
            result(buyer, false, Msg.of("banking.err.locked",
                    String.valueOf((locked + 59) / 60)));
            return;
        }
        // The request is kept after a wrong PIN, so the customer can retry with the same id until
        // it expires or the lock starts.
        if (!Bank.verify(b, pin)) {
            result(buyer, false, Msg.pinFailure(Bank.fail(buyer.method_5667())));
            return;
        }
        Bank.resetFails(buyer.method_5667());
        Account s = Bank.get(r.seller());
        if (s == null || s.accountNumber == null) {
            REQUESTS.remove(buyer.method_5667());
            result(buyer, false, Msg.of("banking.cashier.err.seller_unavailable"));
            return;
        }
        // Too little money also keeps the request, so a later retry with the PIN can still
        // succeed.
        if (b.balance < r.amount()) {
            result(buyer, false, Msg.of("banking.err.no_funds"));
            return;
        }
        // Both balances change, two activities are added and one save follows, because addActivity
        // does not save.
        b.balance -= r.amount();
        s.balance += r.amount();
        Bank.addActivity(b, Msg.of("banking.act.purchase", r.business()), -r.amount());
        Bank.addActivity(s, Msg.of("banking.act.card_from", b.name), r.amount());
        Bank.save();
        REQUESTS.remove(buyer.method_5667());
        result(buyer, true, Msg.of("banking.cashier.paid"));
        buyer.method_7353(Msg.tr("banking.chat.paid_buyer",
                "[Bank] You paid %s emeralds to %s.",
                String.valueOf(r.amount()), r.business())
                .method_27692(class_124.field_1060), false);
        if (seller != null) {
            seller.method_7353(Msg.tr("banking.chat.paid_seller",
                    "[Cashier] %s paid %s emeralds by card.",
                    b.name, String.valueOf(r.amount()))
                    .method_27692(class_124.field_1060), false);
            // The seller's home screen is refreshed only while the seller is logged in.
            if (Bank.SESSIONS.contains(seller.method_5667())) {
                BankingMod.sendHome(seller, s);
            }
        }
    }
}
