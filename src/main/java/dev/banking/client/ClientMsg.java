package dev.banking.client;

import java.text.NumberFormat;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Localizes server-encoded messages (translation key and arguments joined by newlines). */
final class ClientMsg {
    private ClientMsg() {
    }

    private static Locale locale() {
        String lang = class_310.method_1551().method_1526().method_4669();
        return lang != null && lang.startsWith("de") ? Locale.GERMANY : Locale.US;
    }

    static String number(long v) {
        return NumberFormat.getIntegerInstance(locale()).format(v);
    }

    /** Builds a text component from encoded text, localized on this client. */
    static class_2561 text(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return class_2561.method_43473();
        }
        String[] parts = encoded.split("\n", -1);
        if (!parts[0].startsWith("banking.")) {
            return class_2561.method_43470(encoded);
        }
        Object[] args = new Object[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i];
            Object arg = p;
            // Arguments marked with \u0001 are numbers, formatted for the client locale.
            if (p.startsWith("\u0001")) {
                try {
                    arg = number(Long.parseLong(p.substring("\u0001".length())));
                } catch (NumberFormatException ignored) {
                }
            }
            args[i - 1] = arg;
        }
        return class_2561.method_43469(parts[0], args);
    }
}
