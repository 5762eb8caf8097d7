/*
 * Moves emeralds between player inventories and Bank accounts, and money between accounts. Each
 * public method first calls session, which sends the login screen unless the player has an account
 * with a number and an entry in Bank.SESSIONS. It then calls validAmount, which accepts 1 to
 * 1,000,000. A successful operation changes balances, logs activity through Bank.addActivity,
 * calls Bank.save, answers with a ResultPayload and refreshes the player through
 * BankingMod.sendHome. Each rejection sends a ResultPayload with ok false and changes nothing.
 */
package dev.banking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

public class Transactions {

    /**
     * Besides capping each operation, this limit keeps the (int) casts below exact, since
     * 1,000,000 fits in an int.
     */
    private static final long MAX_AMOUNT = 1_000_000;

    private static void result(class_3222 p, boolean ok, String msg) {
        ServerPlayNetworking.send(p, new ResultPayload(ok, msg));
    }

    /**
     * Returns null after sending OpenPayload.LOGIN when the account is missing, has no number, or
     * has no session; callers must stop on null.
     */
    private static Account session(class_3222 p) {
        Account a = Bank.get(p.method_5667());
        if (a == null || a.accountNumber == null || !Bank.SESSIONS.contains(p.method_5667())) {
            ServerPlayNetworking.send(p, new OpenPayload(OpenPayload.LOGIN, 0, Msg.of("banking.err.relogin")));
            return null;
        }
        return a;
    }

    private static boolean validAmount(class_3222 p, long amount) {
        if (amount <= 0 || amount > MAX_AMOUNT) {
            result(p, false, Msg.of("banking.err.invalid_amount"));
            return false;
        }
        return true;
    }

    /**
     * Sums emerald stacks over every slot index below method_5439(), not just the 36 that
     * freeSpace looks at.
     */
    private static int countEmeralds(class_3222 p) {
        class_1661 inv = p.method_31548();
        int n = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(class_1802.field_8687)) n += s.method_7947();
        }
        return n;
    }

    /**
     * Takes emeralds from the lowest slot indexes first, shrinking each stack by up to what is
     * still owed. For example, 70 from stacks of 64 and 10 takes 64, then 6. deposit checks
     * countEmeralds beforehand, so left reaches 0.
     */
    private static void removeEmeralds(class_3222 p, int amount) {
        class_1661 inv = p.method_31548();
        int left = amount;
        for (int i = 0; i < inv.method_5439() && left > 0; i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(class_1802.field_8687)) {
                int take = Math.min(left, s.method_7947());
                s.method_7934(take);
                left -= take;
            }
        }
        inv.method_5431();
    }

    // Room for emeralds in the 36 main inventory slots
    private static int freeSpace(class_3222 p) {
        // Counts 64 per empty slot and 64 minus the count per emerald stack; slots holding other
        // items add nothing. For example, two empty slots plus a 50-emerald stack give 64 + 64 +
        // 14 = 142.
        class_1661 inv = p.method_31548();
        int space = 0;
        for (int i = 0; i < 36; i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_7960()) space += 64;
            else if (s.method_31574(class_1802.field_8687)) space += Math.max(0, 64 - s.method_7947());
        }
        return space;
    }

    /**
     * Hands out stacks of at most 64, so 130 becomes 64, 64 and 2. Any stack still non-empty after
     * method_7394 is passed to method_7328.
     */
    private static void giveEmeralds(class_3222 p, int amount) {
        class_1661 inv = p.method_31548();
        int left = amount;
        while (left > 0) {
            int n = Math.min(64, left);
            class_1799 stack = new class_1799(class_1802.field_8687, n);
            inv.method_7394(stack);
            if (!stack.method_7960()) p.method_7328(stack, false);
            left -= n;
        }
        inv.method_5431();
    }


    public static void deposit(class_3222 p, long amount) {
        Account a = session(p);
        if (a == null || !validAmount(p, amount)) return;
        int have = countEmeralds(p);
        if (have < amount) {
            result(p, false, Msg.of("banking.err.not_enough_emeralds", Msg.num(have)));
            return;
        }
        // The cast keeps the exact value because validAmount already capped amount at 1,000,000.
        removeEmeralds(p, (int) amount);
        // Every check runs before the inventory or balance changes, so a rejected deposit leaves
        // both untouched.
        a.balance += amount;
        Bank.addActivity(a, Msg.of("banking.act.deposit"), amount);
        Bank.save();
        result(p, true, Msg.of("banking.res.deposited", Msg.num(amount)));
        BankingMod.sendHome(p, a);
    }


    public static void withdraw(class_3222 p, long amount) {
        Account a = session(p);
        if (a == null || !validAmount(p, amount)) return;
        if (a.balance < amount) {
            result(p, false, Msg.of("banking.err.no_funds"));
            return;
        }
        // Space is checked before anything changes, so a full inventory rejects the withdrawal
        // rather than debiting the account.
        if (freeSpace(p) < amount) {
            result(p, false, Msg.of("banking.err.no_space"));
            return;
        }
        a.balance -= amount;
        giveEmeralds(p, (int) amount);
        Bank.addActivity(a, Msg.of("banking.act.withdraw"), -amount);
        Bank.save();
        result(p, true, Msg.of("banking.res.withdrawn", Msg.num(amount)));
        BankingMod.sendHome(p, a);
    }


    public static void transfer(class_3222 p, String number, String name, long amount) {
        Account a = session(p);
        if (a == null || !validAmount(p, amount)) return;

        // The recipient must match both the number, trimmed for lookup, and the holder name,
        // trimmed and compared ignoring case. An unknown number and a wrong name give the same
        // mismatch error.
        Account to = Bank.getByNumber(number.trim());
        if (to == null || !to.name.equalsIgnoreCase(name.trim())) {
            result(p, false, Msg.of("banking.err.mismatch"));
            return;
        }
        // A transfer to an account with the same owner is refused before funds are checked.
        if (to.owner.equals(a.owner)) {
            result(p, false, Msg.of("banking.err.self_transfer"));
            return;
        }
        if (a.balance < amount) {
            result(p, false, Msg.of("banking.err.no_funds"));
            return;
        }
        // Both balances and both activity entries change before the single save that follows.
        a.balance -= amount;
        to.balance += amount;
        Bank.addActivity(a, Msg.of("banking.act.transfer_to", to.name), -amount);
        Bank.addActivity(to, Msg.of("banking.act.transfer_from", a.name), amount);
        Bank.save();

        result(p, true, Msg.of("banking.res.transferred", Msg.num(amount), to.name));
        BankingMod.sendHome(p, a);

        // The recipient gets a chat line only when online, and their home screen is resent only if
        // they also have an entry in Bank.SESSIONS.
        if (p.method_5682() != null) {
            class_3222 target = p.method_5682().method_3760().method_14602(to.owner);
            if (target != null) {
                target.method_7353(Msg.tr("banking.chat.transfer_received",
                        "[Bank] %s sent you %s emeralds.", a.name, String.valueOf(amount))
                        .method_27692(class_124.field_1060), false);
                if (Bank.SESSIONS.contains(to.owner)) {
                    BankingMod.sendHome(target, to);
                }
            }
        }
    }
}
