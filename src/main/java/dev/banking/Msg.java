package dev.banking;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Encoded messages: the translation key, then each argument, joined by "\n". The client turns them
 * into text in its own language (client/ClientMsg.text).
 */
public final class Msg {
    private Msg() {
    }

    public static String of(String key, String... args) {
        return args.length == 0 ? key : key + "\n" + String.join("\n", args);
    }

    /** A number argument; each client formats it in its locale. */
    public static String num(long n) {
        return "\u0001" + n;
    }

    /** Translatable text with an English fallback, for chat lines and command feedback. */
    public static class_5250 tr(String key, String fallback, Object... args) {
        return class_2561.method_48322(key, fallback, args);
    }

    /** After a wrong PIN: the tries left, or the lock when Bank.fail returned 0. */
    public static String pinFailure(int left) {
        return left > 0 ? of("banking.err.wrong_pin", num(left)) : of("banking.err.pin_locked");
    }
}
