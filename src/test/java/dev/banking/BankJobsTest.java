/*
 * Drives each bank job end to end through TestHost: a player joins, runs /banking, clicks, types
 * and presses keys on the client screen, and the test then checks the Account held by Bank, the
 * inventory, the chat inbox and the lines on the open screen. JUnit builds a new test object per
 * test, so each test gets its own TestHost. Helpers such as numbered and loggedIn skip the waiting
 * time and the login, so a test starts at the job it checks.
 */
package dev.banking;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** One test per job a player does with the bank, driven through the host. */
class BankJobsTest {
    private final TestHost h = new TestHost();

    @Test
    void bankingOpensTheScreenForTheAccountState() {
        // Before any account exists, /banking is expected to show the setup screen.
        class_3222 p = h.join("Open");
        h.command(p, "banking");
        assertTrue(h.screen(p).startsWith("title: Open an Account"), h.screen(p));
        Account a = Bank.create(p.method_5667(), TestHost.name(p), "1234");
        h.command(p, "banking");
        assertTrue(h.screen(p).startsWith("title: Account Opening"), h.screen(p));
        // No tick runs between this line and the next command, so /banking itself must notice that
        // the waiting time has passed and switch to the login screen.
        a.readyAt = 0;
        h.command(p, "banking");
        assertTrue(h.screen(p).startsWith("title: Bank Login"), h.screen(p));

        // The console has no player, so the command returns 0 and logs the refusal as the first
        // console line.
        assertEquals(0, h.server.command(h.server.consoleSource(), "banking"));
        assertEquals("Only players can use the bank.", h.server.consoleLog.get(0).getString());
    }

    @Test
    void setupCreatesTheAccountAndShowsTheCountdown() {
        class_3222 p = h.join("Setup");
        h.command(p, "banking");
        // The mouse click moves the focus to the name field. After typing the name, the keypad
        // digits go into the first PIN box, then a click moves the focus to the second box.
        h.mouse(p, 150, 65); // name field
        h.type(p, "Alice Smith");
        h.keypad(p, "2468");
        h.mouse(p, 150, 140); // second PIN box
        h.keypad(p, "2468");
        h.click(p, "Open account");

        Account a = TestHost.account(p);
        assertEquals("Alice Smith", a.name);
        // The account exists but has no number yet: it only gets one after the waiting time.
        assertNull(a.accountNumber);
        assertTrue(Bank.verify(a, "2468"));
        assertTrue(h.screen(p).startsWith("title: Account Opening"), h.screen(p));
        // The countdown is read just after creation, so it shows two minutes or has already
        // dropped a second or more, hence 2:00 or 1:5x.
        assertTrue(h.texts(p).stream().anyMatch(t -> t.matches("Time left: (2:00|1:5\\d)")), h.screen(p));
    }

    @Test
    void accountGetsItsNumberAfterTheWaitingTime() {
        class_3222 p = h.join("Wait");
        Account a = Bank.create(p.method_5667(), TestHost.name(p), "1234");
        // Forty ticks before readyAt has passed must leave the account unnumbered.
        h.tick(40);
        assertNull(a.accountNumber);
        // One millisecond in the past is enough; the next ticks then assign the eight-digit number
        // and send the chat notice.
        a.readyAt = System.currentTimeMillis() - 1;
        h.tick(40);

        assertTrue(a.accountNumber.matches("\\d{8}"), a.accountNumber);
        assertSame(a, Bank.getByNumber(a.accountNumber));
        assertEquals("[Bank] Your account is ready. Log in with /banking.\n", h.chat(p));
    }

    @Test
    void loginShowsTheHomeViewWithTheNewestFiveActivities() {
        class_3222 p = h.numbered("Home", "1234");
        Account a = TestHost.account(p);
        a.balance = 250;
        // Six activities with amounts 1 to 6; the home view lists the newest first and only five,
        // so Act 1 is left out.
        for (int i = 1; i <= 6; i++) Bank.addActivity(a, "Act " + i, i);
        h.login(p, "1234");

        List<String> t = h.texts(p);
        String nr = a.accountNumber;
        assertTrue(t.contains(TestHost.name(p)), t.toString());
        // The number is shown in two groups of four, for example 12345678 becomes "Account 1234
        // 5678".
        assertTrue(t.contains("Account " + nr.substring(0, 4) + " " + nr.substring(4)), t.toString());
        assertTrue(t.contains("250 emeralds"), t.toString());
        assertEquals(List.of("Act 6", "Act 5", "Act 4", "Act 3", "Act 2"),
                t.stream().filter(s -> s.startsWith("Act ")).toList());
    }

    @Test
    void depositMovesEmeraldsIntoTheAccount() {
        class_3222 p = h.loggedIn("Dep", "1234");
        // 130 emeralds given, 100 deposited, leaves 30 in the inventory.
        p.giveEmeralds(130);
        // An amount left in another action does not carry over into the deposit.
        h.click(p, "Withdraw");
        h.click(p, "64");
        h.click(p, "Back");
        h.click(p, "Deposit");
        h.type(p, "100");
        // Enter, key code 257, submits the deposit without a button click.
        h.key(p, 257);

        assertEquals(30, TestHost.emeralds(p));
        assertEquals(100, TestHost.account(p).balance);
        assertTrue(h.texts(p).containsAll(List.of("Deposited 100 emeralds.", "100 emeralds")), h.screen(p));
    }

    @Test
    void withdrawMovesEmeraldsIntoTheInventory() {
        class_3222 p = h.loggedIn("With", "1234");
        TestHost.account(p).balance = 100;
        // The first Withdraw click opens the withdraw view, the second one on that view sends the
        // request. 100 minus 40 leaves 60.
        h.click(p, "Withdraw");
        h.type(p, "40");
        h.click(p, "Withdraw");

        assertEquals(40, TestHost.emeralds(p));
        assertEquals(60, TestHost.account(p).balance);
        assertTrue(h.texts(p).containsAll(List.of("Withdrew 40 emeralds.", "60 emeralds")), h.screen(p));
    }

    @Test
    void transferPaysTheRecipientAndRefreshesTheirHomeView() {
        class_3222 p = h.loggedIn("Payer", "1234");
        class_3222 r = h.loggedIn("Payee", "5678");
        TestHost.account(p).balance = 100;
        h.click(p, "Transfer");
        h.type(p, TestHost.account(r).accountNumber); // the number field has the focus
        h.mouse(p, 200, 149); // name field
        h.type(p, TestHost.name(r));
        h.mouse(p, 200, 185); // amount field
        h.type(p, "25");
        // Here too the first Transfer click opens the view and the second confirms it. The payer
        // goes from 100 to 75 and the payee from 0 to 25.
        h.click(p, "Transfer");

        assertEquals(75, TestHost.account(p).balance);
        assertEquals(25, TestHost.account(r).balance);
        assertTrue(h.texts(p).contains("Transferred 25 emeralds to " + TestHost.name(r) + "."), h.screen(p));
        assertEquals("[Bank] " + TestHost.name(p) + " sent you 25 emeralds.\n", h.chat(r));
        // The payee's screen is refreshed without any action of theirs: the new balance and the
        // activity appear at once.
        assertTrue(h.texts(r).containsAll(List.of("25 emeralds", "Transfer from " + TestHost.name(p))), h.screen(r));
    }

    @Test
    void escapeFromTheHomeViewEndsTheSession() {
        class_3222 p = h.loggedIn("Esc", "1234");
        assertTrue(Bank.SESSIONS.contains(p.method_5667()));
        // Escape, key code 256, on the home view is expected to clear field_1755 and drop the
        // session.
        h.key(p, 256);

        assertNull(p.client.field_1755);
        assertFalse(Bank.SESSIONS.contains(p.method_5667()));
    }

    @Test
    void leavingTheServerEndsTheSession() {
        class_3222 p = h.loggedIn("Leave", "1234");
        h.server.leave(p);
        assertFalse(Bank.SESSIONS.contains(p.method_5667()));

        class_3222 back = h.server.join(TestHost.name(p)); // same name, same UUID
        back.giveEmeralds(10);
        // The deposit payload is sent straight from the client, past any screen, so only the
        // server's session check stands in the way. It refuses, shows the login screen and books
        // nothing.
        back.client.run(() -> ClientPlayNetworking.send(new DepositPayload(5)));
        h.server.deliver();
        assertTrue(h.screen(back).startsWith("title: Bank Login"), h.screen(back));
        assertTrue(h.texts(back).contains("Session ended. Please log in again."), h.screen(back));
        assertEquals(0, TestHost.account(back).balance);
    }

    @Test
    void accountsAreSavedAndLoadedBack() {
        class_3222 p = h.loggedIn("Save", "1234");
        p.giveEmeralds(50);
        h.click(p, "Deposit");
        h.type(p, "50");
        h.key(p, 257);
        Account mem = TestHost.account(p);
        // These changes exist only in memory; Bank.load must replace them with what the deposit
        // saved: name unchanged, balance 50.
        mem.balance = 999;
        mem.name = "Changed";
        Bank.load();

        Account a = TestHost.account(p);
        assertNotSame(mem, a);
        assertEquals(TestHost.name(p), a.name);
        assertEquals(50, a.balance);
        assertEquals(mem.accountNumber, a.accountNumber);
        assertSame(a, Bank.getByNumber(a.accountNumber));
        // The activity is stored as its translation key, not as the English text, so each client
        // can render it in its own language.
        assertEquals("banking.act.deposit", a.activities.get(0).text);
        // The PIN hash survives the round trip, so the PIN still verifies after loading.
        assertTrue(Bank.verify(a, "1234"));
    }

    @Test
    void germanClientGroupsTheBalanceWithDots() {
        class_3222 p = h.numbered("De", "1234");
        TestHost.account(p).balance = 1234;
        // The language is set before login, so the home view formats 1234 with German grouping as
        // "1.234".
        p.client.method_1526().setLanguage("de_de");
        h.login(p, "1234");
        assertTrue(h.texts(p).contains("1.234 emeralds"), h.screen(p));
    }
}
