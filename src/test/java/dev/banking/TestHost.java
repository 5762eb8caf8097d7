package dev.banking;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Loads the mod as the host does (fabric.mod.json, both entrypoints) with the config folder in a
 * temporary folder, and drives players through the stand-in host: commands, clicks, typing, ticks.
 * The mod keeps its accounts in static state, so every player name is made unique.
 */
final class TestHost {
    static final Path CONFIG;
    private static final AtomicInteger NEXT = new AtomicInteger();

    static {
        try {
            CONFIG = Files.createTempDirectory("banking-test");
            FabricLoaderImpl.INSTANCE.setConfigDir(CONFIG);
            FabricLoaderImpl.INSTANCE.load();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    final MinecraftServer server = new MinecraftServer();

    /** A new player (name plus a unique number) at 0 64 0 in the overworld. */
    class_3222 join(String name) {
        return server.join(name + NEXT.incrementAndGet());
    }

    /** Runs a chat command (without the slash) as the player and delivers the packets. */
    int command(class_3222 p, String line) {
        int result = server.command(p.commandSource(), line);
        server.deliver();
        return result;
    }

    void click(class_3222 p, String label) {
        if (!p.client.click(label)) throw new AssertionError("no button " + label + " in " + screen(p));
        server.deliver();
    }

    /** Clicks the keypad button of each digit. */
    void keypad(class_3222 p, String digits) {
        for (char c : digits.toCharArray()) click(p, String.valueOf(c));
    }

    void type(class_3222 p, String text) {
        p.client.type(text);
        server.deliver();
    }

    void key(class_3222 p, int keyCode) {
        p.client.key(keyCode);
        server.deliver();
    }

    void mouse(class_3222 p, double x, double y) {
        p.client.mouse(x, y);
        server.deliver();
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    /** The open screen as one string: title, texts, buttons and fields. */
    String screen(class_3222 p) {
        return String.join("\n", p.client.screenLines());
    }

    /** The texts drawn on the player's open screen, in drawing order. */
    List<String> texts(class_3222 p) {
        return p.client.screenLines().stream().filter(l -> l.startsWith("text "))
                .map(l -> l.substring(l.indexOf(": ") + 2)).toList();
    }

    /** The chat lines the player got so far, resolved in the player's language, then cleared. */
    String chat(class_3222 p) {
        StringBuilder sb = new StringBuilder();
        p.client.run(() -> p.inbox.forEach(t -> sb.append(t.getString()).append('\n')));
        p.inbox.clear();
        return sb.toString();
    }

    static String name(class_3222 p) {
        return p.method_5477().getString();
    }

    /** Emeralds in the player's inventory. */
    static int emeralds(class_3222 p) {
        return p.method_31548().method_18861(class_1802.field_8687);
    }

    static Account account(class_3222 p) {
        return Bank.get(p.method_5667());
    }

    /** A player whose account is numbered (its waiting time set into the past), not logged in. */
    class_3222 numbered(String name, String pin) {
        class_3222 p = join(name);
        Account a = Bank.create(p.method_5667(), name(p), pin);
        a.readyAt = 0;
        Bank.finalizeIfReady(a);
        return p;
    }

    /** A player with a numbered account who is logged in. */
    class_3222 loggedIn(String name, String pin) {
        class_3222 p = numbered(name, pin);
        login(p, pin);
        return p;
    }

    /** /banking, then the PIN typed and Enter. */
    void login(class_3222 p, String pin) {
        command(p, "banking");
        type(p, pin);
        key(p, 257);
    }
}
