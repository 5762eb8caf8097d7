package dev.banking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Ein einfaches Girokonto. */
public class Account {
    /**
     * Key in the bank's account map, so each owner has at most one account.
     */
    public UUID owner;
    public String name;
    public String pinHash;
    public String pinSalt;

    /** 8-stellige Kontonummer, null solange der Account noch eröffnet wird. */
    public String accountNumber;
    /** Zeitpunkt (ms), ab dem die Kontonummer vergeben wird. */
    public long readyAt;

    /** Smaragd-Guthaben. */
    public long balance;

    /** Letzte Aktivitäten – die neueste zuletzt. */
    public List<Activity> activities = new ArrayList<>();

    /**
     * Saved with its account; Bank.addActivity keeps only the newest ten entries.
     */
    public static class Activity {
        public String text;
        /** Smaragde: positiv = Eingang, negativ = Ausgang. */
        public long amount;
        public long time;
    }
}
