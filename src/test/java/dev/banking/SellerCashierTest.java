/*
 * Drives the seller and cashier jobs through TestHost: an operator grants or removes sellers with
 * /seller, a seller opens the cashier screen on a nearby customer with /kasse, and a payment
 * request reaches the customer either as a card request paid with their PIN or as a cash request
 * that only shows the amount. pair builds the common scene, request and send fill the cashier
 * screen, and assertBalances checks both accounts after each step. The first group covers the
 * jobs, the second the refusals, one of which makes a stored request expire through reflection.
 */
package dev.banking;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.RecordComponent;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** The seller and cashier jobs through the host: /seller, /kasse, requests, card and cash payments. */
class SellerCashierTest {
    /**
     * The key codes the client passes on for Enter and Escape.
     */
    private static final int ENTER = 257, ESCAPE = 256;
    private final TestHost h = new TestHost();
    /**
     * Set by pair; tests that build their own players do not use them.
     */
    private class_3222 seller, buyer;

    private void console(String line) {
        // Runs the line as the server console, with no player as source, then delivers the
        // packets.
        h.server.command(h.server.consoleSource(), line);
        h.server.deliver();
    }

    /** A seller of "Corner Shop" (balance 10) next to a customer (balance 100, PIN 5678), both numbered. */
    private void pair() {
        seller = h.loggedIn("Sel", "1234");
        buyer = h.loggedIn("Buy", "5678");
        // Three blocks from the seller, inside the five-block range that /kasse allows.
        buyer.x = 3;
        TestHost.account(seller).balance = 10;
        TestHost.account(buyer).balance = 100;
        Sellers.add(seller.method_5667(), TestHost.name(seller), "Corner Shop");
        // Reading the chat also clears it, so later checks see only lines sent after the setup.
        h.chat(seller);
        h.chat(buyer);
    }

    /** /kasse on the customer, then the amount typed, the method chosen and the request sent. */
    private void request(String amount, String method) {
        h.command(seller, "kasse " + TestHost.name(buyer));
        send(amount, method);
    }

    /** On the open cashier screen: the amount typed, the method chosen and the request sent. */
    private void send(String amount, String method) {
        h.type(seller, amount);
        // The method button is chosen after the amount, since the amount goes into the field that
        // has the focus when the screen opens.
        h.click(seller, method);
        h.click(seller, "Request payment");
    }

    private void assertBalances(long seller, long buyer) {
        assertEquals(seller, TestHost.account(this.seller).balance, "seller balance");
        assertEquals(buyer, TestHost.account(this.buyer).balance, "buyer balance");
    }

    // -- the jobs --------------------------------------------------------------------------------

    @Test
    void opAddsSellerWithWholeBusinessName() throws Exception {
        class_3222 op = h.join("Op"), p = h.join("Shop"), other = h.join("Nop");
        op.permissionLevel = 4;
        // The second command has no permission level set, so the command fails with 0 and adds no
        // seller.
        assertEquals(0, h.command(other, "seller add " + TestHost.name(p) + " Fresh Fish Market"));
        assertNull(Sellers.get(p.method_5667()), "a non-op must not add sellers");

        // Everything after the player name, spaces included, becomes the business name.
        assertEquals(1, h.command(op, "seller add " + TestHost.name(p) + " Fresh Fish Market"));
        assertEquals("Fresh Fish Market", Sellers.get(p.method_5667()).business);
        assertTrue(h.chat(op).contains(TestHost.name(p) + " is now a seller of \"Fresh Fish Market\"."));
        assertTrue(h.chat(p).contains("You are now a seller of \"Fresh Fish Market\"."));

        // persistence: the file holds the seller, and loading it finds them again
        String file = Files.readString(TestHost.CONFIG.resolve("banking_sellers.json"));
        assertTrue(file.contains(p.method_5667().toString()) && file.contains("Fresh Fish Market"), file);
        // Reloading from the file must give the same business name back.
        Sellers.load();
        assertEquals("Fresh Fish Market", Sellers.get(p.method_5667()).business);
    }

    @Test
    void opRemovesSellerAndCompletesStoredNames() {
        // a and b share the prefix Rq but get different numbers from join, for example Rq5 and
        // Rq6, while c starts with Rz.
        class_3222 op = h.join("Op"), a = h.join("Rq"), b = h.join("Rq"), c = h.join("Rz");
        op.permissionLevel = 4;
        h.command(op, "seller add " + TestHost.name(a) + " Apples");
        h.command(op, "seller add " + TestHost.name(b) + " Bread");
        h.command(op, "seller add " + TestHost.name(c) + " Cheese");

        // Completes the partial name after "seller remove"; only stored sellers starting with Rq
        // may be offered, so c is left out.
        List<String> s = h.server.suggest(op.commandSource(), "seller remove Rq");
        assertTrue(s.containsAll(List.of(TestHost.name(a), TestHost.name(b))), s.toString());
        assertTrue(s.stream().allMatch(n -> n.startsWith("Rq")), s.toString());

        assertEquals(1, h.command(op, "seller remove " + TestHost.name(a)));
        assertNull(Sellers.get(a.method_5667()));
        assertNotNull(Sellers.get(b.method_5667()));
        // Once removed, a is no longer offered.
        assertFalse(h.server.suggest(op.commandSource(), "seller remove Rq").contains(TestHost.name(a)));
    }

    @Test
    void kasseOpensCashierScreenForCustomerInRange() {
        pair();
        h.command(seller, "kasse " + TestHost.name(buyer));
        String screen = h.screen(seller);
        assertTrue(screen.contains("Cashier - Corner Shop") && screen.contains("Customer: " + TestHost.name(buyer)), screen);
        // /kasse stores the buyer's method_5667 under the seller's; remove empties the entry so
        // the next /kasse has to set it again.
        assertEquals(buyer.method_5667(), Cashier.PENDING_TARGET.remove(seller.method_5667()));

        h.key(seller, ESCAPE);
        // An empty screen string means no screen is open.
        assertEquals("", h.screen(seller));
        // The capitalised Kasse also reaches the cashier, with the same customer set again.
        h.command(seller, "Kasse " + TestHost.name(buyer));
        assertTrue(h.screen(seller).contains("Customer: " + TestHost.name(buyer)), h.screen(seller));
        assertEquals(buyer.method_5667(), Cashier.PENDING_TARGET.get(seller.method_5667()));
    }

    @Test
    void cardPaymentConfirmedWithPinMovesMoney() {
        pair();
        request("25", "Card");
        // The card request opens a PIN screen on the buyer, where the typed digits go straight
        // into the PIN field.
        assertTrue(h.screen(buyer).contains("Card Payment"), h.screen(buyer));
        h.type(buyer, "5678");
        h.key(buyer, ENTER);

        // The seller goes from 10 to 35 and the buyer from 100 to 75.
        assertBalances(35, 75);
        assertTrue(h.chat(buyer).contains("You paid 25 emeralds to Corner Shop."));
        assertTrue(h.chat(seller).contains(TestHost.name(buyer) + " paid 25 emeralds by card."));
        assertEquals("", h.screen(buyer), "the payment screen closes");
    }

    @Test
    void declineTellsSellerAndBooksNothing() {
        pair();
        request("25", "Card");
        // Declining sends a chat line to the seller, moves no money and closes the buyer's screen.
        h.click(buyer, "Decline");

        assertTrue(h.chat(seller).contains(TestHost.name(buyer) + " declined the payment."));
        assertBalances(10, 100);
        assertEquals("", h.screen(buyer));
    }

    @Test
    void cashRequestShowsAmountAndBooksNothing() {
        pair();
        request("25", "Cash");
        String screen = h.screen(buyer);
        assertTrue(screen.contains("Cash Payment") && screen.contains("Please pay in cash:")
                && screen.contains("25 emeralds") && screen.contains("Corner Shop"), screen);
        assertTrue(h.screen(seller).contains("Payment request sent to " + TestHost.name(buyer) + "."));

        // OK only closes the notice; a cash request never changes a balance.
        h.click(buyer, "OK");
        assertBalances(10, 100);
    }

    // -- the rules -------------------------------------------------------------------------------

    @Test
    void kasseRefusals() {
        pair();
        class_3222 nobody = h.join("Nobody");
        // A player without a seller entry is refused in chat.
        h.command(nobody, "kasse " + TestHost.name(buyer));
        assertTrue(h.chat(nobody).contains("You are not a seller."));

        h.command(seller, "kasse " + TestHost.name(seller));
        assertTrue(h.chat(seller).contains("You cannot charge yourself."));

        // Six blocks lies past the limit of five.
        buyer.x = 6;
        h.command(seller, "kasse " + TestHost.name(buyer));
        assertTrue(h.chat(seller).contains(TestHost.name(buyer) + " is too far away (max. 5 blocks)."));

        buyer.x = 1;
        // One block away but in another world, which also counts as too far.
        buyer.world = h.server.nether;
        h.command(seller, "kasse " + TestHost.name(buyer));
        assertTrue(h.chat(seller).contains(TestHost.name(buyer) + " is too far away (max. 5 blocks)."));

        assertFalse(h.screen(nobody).contains("Cashier") || h.screen(seller).contains("Cashier"));
        // None of the refused calls may leave a pending target behind.
        assertNull(Cashier.PENDING_TARGET.get(seller.method_5667()));
    }

    @Test
    void cashierRefusals() {
        pair();
        // the seller entry is removed and added again while the cashier screen is open: no target
        h.command(seller, "kasse " + TestHost.name(buyer));
        // Removing the seller entry drops the pending target, and adding it again does not restore
        // it, so the request that follows has no customer.
        console("seller remove " + TestHost.name(seller));
        console("seller add " + TestHost.name(seller) + " Corner Shop");
        send("25", "Cash");
        assertTrue(h.screen(seller).contains("Use /kasse <player> first."), h.screen(seller));

        h.command(seller, "kasse " + TestHost.name(buyer));
        // The target is set again, then the customer leaves before the request is sent.
        h.server.leave(buyer);
        send("25", "Cash");
        assertTrue(h.screen(seller).contains("The customer is offline."), h.screen(seller));

        // Poor has just joined and has no account, so a card request is refused and no screen
        // opens on Poor.
        class_3222 poor = h.join("Poor");
        h.command(seller, "kasse " + TestHost.name(poor));
        send("25", "Card");
        assertTrue(h.screen(seller).contains(TestHost.name(poor) + " has no bank account."), h.screen(seller));
        assertEquals("", h.screen(poor));
    }

    @Test
    @SuppressWarnings("unchecked")
    void expiredRequestIsRefusedWhenAnswered() throws Exception {
        pair();
        request("25", "Card");
        // REQUESTS is private, so the test reads it through reflection; it maps the buyer's
        // method_5667 to the request record.
        Field f = Cashier.class.getDeclaredField("REQUESTS");
        f.setAccessible(true);
        Map<UUID, Object> requests = (Map<UUID, Object>) f.get(null);
        Object r = requests.get(buyer.method_5667());
        // Copies every record component so the record can be rebuilt with only its last one
        // changed.
        RecordComponent[] rc = r.getClass().getRecordComponents();
        Object[] args = new Object[rc.length];
        for (int i = 0; i < rc.length; i++) {
            rc[i].getAccessor().setAccessible(true);
            args[i] = rc[i].getAccessor().invoke(r);
        }
        // Assumes the last component is the expiry time in milliseconds; one second in the past
        // makes the request expired.
        args[rc.length - 1] = System.currentTimeMillis() - 1000; // expires
        // getDeclaredConstructors()[0] is the canonical constructor only while the record declares
        // no other.
        Constructor<?> c = r.getClass().getDeclaredConstructors()[0];
        c.setAccessible(true);
        requests.put(buyer.method_5667(), c.newInstance(args));

        h.type(buyer, "5678");
        h.key(buyer, ENTER);
        assertTrue(h.screen(buyer).contains("This payment request has expired."), h.screen(buyer));
        // A second try after the expiry message must still book nothing: the expired request does
        // not pay.
        h.type(buyer, "5678");
        h.key(buyer, ENTER);
        assertBalances(10, 100);
    }

    @Test
    void wrongPinKeepsRequestOpen() {
        pair();
        request("25", "Card");
        h.type(buyer, "1111");
        h.key(buyer, ENTER);
        // A wrong PIN uses the same count as login, 4 tries left, and keeps the request open.
        assertTrue(h.screen(buyer).contains("Wrong PIN. 4 tries left."), h.screen(buyer));
        assertBalances(10, 100);

        // The right PIN on the same request then pays: 10 to 35 and 100 to 75.
        h.type(buyer, "5678");
        h.key(buyer, ENTER);
        assertBalances(35, 75);
    }
}
