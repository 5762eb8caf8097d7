/*
 * Checks the refusals and limits behind the bank jobs, grouped by part in nested classes: setup
 * checks on the client screen and again on the server, PIN hashing and lockout, amount and
 * inventory limits, transfer checks, and activity and file storage. Server checks are reached with
 * send, which pushes a payload past the client screen, so only the server's own validation
 * decides. Most refusal tests also check that the refused step left accounts, sessions, balances
 * or inventory as they were.
 */
package dev.banking;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The rules the bank's jobs rest on, one test per rule, grouped by part. */
class BankRulesTest {
    private final TestHost h = new TestHost();

    /**
     * Looks for an exact match among the screen's text lines; on failure the whole screen is
     * printed.
     */
    private void assertShows(class_3222 p, String text) {
        assertTrue(h.texts(p).contains(text), h.screen(p));
    }

    /** Sends a payload from the player's client straight to the server, as a modified client could. */
    private void send(class_3222 p, class_8710 payload) {
        p.client.run(() -> ClientPlayNetworking.send(payload));
        // deliver makes the server handle the payload and send its answer back before the
        // assertions run.
        h.server.deliver();
    }

    @Nested
    class Setup {
        /** Fills the setup screen (name, PIN, repeated PIN) and presses the setup button. */
        private class_3222 setUp(String name, String pin1, String pin2) {
            class_3222 p = h.join("Setup");
            h.command(p, "banking");
            // Same clicks as in BankJobsTest: name field, PIN keypad, second PIN box, keypad, then
            // the button.
            h.mouse(p, 150, 65);
            h.type(p, name);
            h.keypad(p, pin1);
            h.mouse(p, 150, 140);
            h.keypad(p, pin2);
            h.click(p, "Open account");
            return p;
        }

        @Test
        void clientRefusesAShortName() {
            // " A " trims to one character, below the minimum of two, so the client refuses before
            // anything reaches the server.
            class_3222 p = setUp(" A ", "1234", "1234");
            assertShows(p, "Enter a name of at least 2 characters.");
            assertNull(TestHost.account(p));
        }

        @Test
        void clientRefusesAShortPin() {
            // PINs that also differ: without the length check the client would say they differ.
            class_3222 p = setUp("Alice", "123", "124");
            assertShows(p, "The PIN must be 4 to 6 digits.");
            assertNull(TestHost.account(p));
        }

        @Test
        void clientRefusesDifferentPins() {
            class_3222 p = setUp("Alice", "1234", "1235");
            assertShows(p, "The PINs do not match.");
            assertNull(TestHost.account(p));
        }

        @Test
        void serverRefusesABadName() {
            class_3222 p = h.join("SrvName");
            h.command(p, "banking");
            // A one-character name sent directly: the client check is skipped, so the server must
            // refuse it with its own 2 to 20 character rule.
            send(p, new SetupPayload("x", "1234"));
            assertShows(p, "Invalid name (2 to 20 characters).");
            assertNull(TestHost.account(p));
        }

        @Test
        void serverRefusesABadPin() {
            class_3222 p = h.join("SrvPin");
            h.command(p, "banking");
            // Four characters but not all digits, so the server's PIN rule refuses it even though
            // the length fits.
            send(p, new SetupPayload("Alice", "12a4"));
            assertShows(p, "The PIN must be 4 to 6 digits.");
            assertNull(TestHost.account(p));
        }
    }

    @Nested
    class Pin {
        @Test
        void hashVerifiesOnlyTheRightPin() {
            Account a = TestHost.account(h.numbered("Hash", "1234"));
            assertTrue(Bank.verify(a, "1234"));
            assertFalse(Bank.verify(a, "1235"));
            // The stored hash must not contain the PIN in plain text.
            assertFalse(a.pinHash.contains("1234"));
        }

        @Test
        void wrongPinShowsTheTriesLeft() {
            class_3222 p = h.numbered("Wrong", "1234");
            h.login(p, "9999");
            // One wrong PIN leaves 4 tries, so five wrong PINs in a row reach the lock.
            assertShows(p, "Wrong PIN. 4 tries left.");
            assertFalse(Bank.SESSIONS.contains(p.method_5667()));
        }

        @Test
        void fiveFailuresLockEvenTheRightPin() {
            class_3222 p = h.numbered("Lock", "1234");
            // The fifth failure leaves 0 tries, which Msg.pinFailure turns into the lock message
            // instead of a count.
            for (int i = 0; i < 5; i++) h.login(p, "9999");
            assertShows(p, "Too many wrong PINs. Locked for 5 min.");
            // While locked, even the right PIN is refused and no session starts.
            h.login(p, "1234");
            assertShows(p, "Locked. Try again in 5 min.");
            assertFalse(Bank.SESSIONS.contains(p.method_5667()));
        }
    }

    @Nested
    class Money {
        @Test
        void serverRefusesAmountsOutsideOneToAMillion() {
            class_3222 p = h.loggedIn("Limit", "1234");
            // The balance of 2,000,000 and the 10 emeralds ensure the refusals come from the 1 to
            // 1,000,000 range, not from missing funds or items: 0 is below it and 1,000,001 above
            // it.
            TestHost.account(p).balance = 2_000_000;
            p.giveEmeralds(10);
            send(p, new DepositPayload(0));
            assertShows(p, "Amount must be 1 to 1,000,000.");
            send(p, new WithdrawPayload(1_000_001));
            assertShows(p, "Amount must be 1 to 1,000,000.");
            assertEquals(2_000_000, TestHost.account(p).balance);
            assertEquals(10, TestHost.emeralds(p));
        }

        @Test
        void depositNeedsTheEmeralds() {
            class_3222 p = h.loggedIn("Few", "1234");
            p.giveEmeralds(5);
            h.click(p, "Deposit");
            // 6 is one more than the 5 emeralds held, so nothing moves.
            h.type(p, "6");
            h.key(p, 257);
            assertShows(p, "You only have 5 emeralds.");
            assertEquals(5, TestHost.emeralds(p));
            assertEquals(0, TestHost.account(p).balance);
        }

        @Test
        void withdrawNeedsTheFunds() {
            class_3222 p = h.loggedIn("Poor", "1234");
            TestHost.account(p).balance = 5;
            h.click(p, "Withdraw");
            h.type(p, "6");
            h.key(p, 257);
            assertShows(p, "Not enough money in your account.");
            assertEquals(5, TestHost.account(p).balance);
            assertEquals(0, TestHost.emeralds(p));
        }

        @Test
        void withdrawNeedsRoomInTheInventory() {
            class_3222 p = h.loggedIn("Full", "1234");
            TestHost.account(p).balance = 10;
            // 36 stacks of 64, 2,304 emeralds, fill the inventory, so even 1 more emerald has no
            // room.
            p.giveEmeralds(36 * 64);
            h.click(p, "Withdraw");
            h.type(p, "1");
            h.key(p, 257);
            assertShows(p, "Not enough space in your inventory.");
            assertEquals(10, TestHost.account(p).balance);
            assertEquals(36 * 64, TestHost.emeralds(p));
            // The refused emerald must not be dropped on the ground instead.
            assertTrue(p.dropped.isEmpty());
        }
    }

    @Nested
    class Transfer {
        @Test
        void numberAndNameMustMatch() {
            class_3222 p = h.loggedIn("From", "1234");
            Account to = TestHost.account(h.numbered("To", "1234"));
            TestHost.account(p).balance = 50;
            // The number belongs to a real account but "Somebody" is not its name, so the server
            // refuses and neither balance changes.
            send(p, new TransferPayload(to.accountNumber, "Somebody", 5));
            assertShows(p, "Account number and name don't match.");
            assertEquals(50, TestHost.account(p).balance);
            assertEquals(0, to.balance);
        }

        @Test
        void noTransferToYourself() {
            class_3222 p = h.loggedIn("Self", "1234");
            Account a = TestHost.account(p);
            a.balance = 50;
            // Own number and own name match each other, yet the server refuses a transfer to the
            // same account.
            send(p, new TransferPayload(a.accountNumber, a.name, 5));
            assertShows(p, "You cannot transfer to yourself.");
            assertEquals(50, a.balance);
        }
    }

    @Nested
    class Storage {
        @Test
        void activitiesKeepTheNewestTen() {
            // A bare Account is enough here: addActivity only works on its list.
            Account a = new Account();
            for (int i = 1; i <= 12; i++) Bank.addActivity(a, "A" + i, i);
            assertEquals(10, a.activities.size());
            // Twelve added, ten kept: A1 and A2, the oldest, are gone, and the list runs oldest
            // first from A3 to A12.
            assertEquals("A3", a.activities.get(0).text);
            assertEquals("A12", a.activities.get(9).text);
        }

        @Test
        void malformedFileKeepsTheAccountsInMemory() throws Exception {
            class_3222 p = h.numbered("Garbage", "1234");
            Account a = TestHost.account(p);
            try {
                // Overwrites the accounts file with broken JSON; load must fail without dropping
                // the accounts already in memory.
                Files.writeString(TestHost.CONFIG.resolve("banking_accounts.json"), "[{ not json");
                Bank.load();
                assertSame(a, TestHost.account(p));
                assertSame(a, Bank.getByNumber(a.accountNumber));
            } finally {
                // Writes the file again from memory, so later tests, which share the static bank
                // state and the config folder, do not meet the broken file.
                Bank.save();
            }
        }
    }
}
