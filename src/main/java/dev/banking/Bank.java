/*
 * Keeps every account in memory, keyed by owner UUID, with a second map from account number to
 * owner, and persists the whole set as one JSON list in the config directory. An account starts
 * without a number and gets a random unused one through finalizeIfReady once SETUP_MILLIS have
 * passed. PINs are stored as a salted PBKDF2 hash. Failed attempts and locks are counted per UUID
 * in memory only and are never written to the file. create and finalizeIfReady save at once, while
 * addActivity leaves saving to the caller.
 */
package dev.banking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import net.fabricmc.loader.api.FabricLoader;

public class Bank {

    /** Wartezeit, bis ein eröffneter Account eine Kontonummer bekommt. */
    public static final long SETUP_MILLIS = 2 * 60 * 1000L;

    /**
     * The fifth failure without a reset in between starts a lock; see fail.
     */
    private static final int MAX_FAILS = 5;
    /**
     * The lock lasts 5 minutes, counted from the failure that triggered it.
     */
    private static final long LOCK_MILLIS = 5 * 60 * 1000L;
    /**
     * Caps the stored history; sendHome shows at most 5 of these entries.
     */
    private static final int MAX_ACTIVITIES = 10;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<UUID, Account> ACCOUNTS = new HashMap<>();
    /**
     * Rebuilt from accountNumber on load and holds only numbered accounts, so getByNumber never
     * finds an account that is still pending.
     */
    private static final Map<String, UUID> NUMBERS = new HashMap<>();

    /**
     * Neither map is saved, so a restart clears every counter and lock.
     */
    private static final Map<UUID, Integer> FAILS = new HashMap<>();
    private static final Map<UUID, Long> LOCKED = new HashMap<>();

    /** Spieler, die in dieser Server-Sitzung eingeloggt sind. */
    public static final Set<UUID> SESSIONS = ConcurrentHashMap.newKeySet();

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("banking_accounts.json");
    }

    /**
     * A missing file leaves the maps untouched. The maps are cleared only after the JSON has
     * parsed, so a parse error keeps what was loaded before, while a JSON null empties both maps.
     */
    public static void load() {
        Path f = file();
        if (!Files.exists(f)) return;
        try (Reader r = Files.newBufferedReader(f)) {
            List<Account> list = GSON.fromJson(r, new TypeToken<List<Account>>() {}.getType());
            ACCOUNTS.clear();
            NUMBERS.clear();
            if (list != null) {
                for (Account a : list) {
                    ACCOUNTS.put(a.owner, a);
                    // Only numbered accounts are indexed; if the file holds the same owner twice,
                    // the later entry wins.
                    if (a.accountNumber != null) NUMBERS.put(a.accountNumber, a.owner);
                }
            }
        } catch (Exception e) {
            System.err.println("[Banking] Konten konnten nicht geladen werden: " + e);
        }
    }

    /**
     * Rewrites the whole file from all accounts on each call; a failure is only logged, so memory
     * can run ahead of the file.
     */
    public static void save() {
        try (Writer w = Files.newBufferedWriter(file())) {
            GSON.toJson(new ArrayList<>(ACCOUNTS.values()), w);
        } catch (Exception e) {
            System.err.println("[Banking] Konten konnten nicht gespeichert werden: " + e);
        }
    }

    public static Account get(UUID owner) {
        return ACCOUNTS.get(owner);
    }

    public static Account getByNumber(String number) {
        UUID u = NUMBERS.get(number);
        return u == null ? null : ACCOUNTS.get(u);
    }

    /**
     * Replaces any existing account for the owner without checking; handleSetup guards against
     * that. The new account has no number and a balance of 0.
     */
    public static Account create(UUID owner, String name, String pin) {
        Account a = new Account();
        a.owner = owner;
        a.name = name;
        // Each account gets its own 16 random salt bytes, stored as Base64 so that verify can
        // recompute the hash.
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        a.pinSalt = Base64.getEncoder().encodeToString(salt);
        a.pinHash = hash(pin, salt);
        a.readyAt = System.currentTimeMillis() + SETUP_MILLIS;
        ACCOUNTS.put(owner, a);
        save();
        return a;
    }

    /** Vergibt eine 8-stellige Kontonummer, sofern die Wartezeit abgelaufen ist. */
    public static boolean finalizeIfReady(Account a) {
        if (a.accountNumber == null && System.currentTimeMillis() >= a.readyAt) {
            String number;
            do {
                // Draws a value from 0 to 99,999,999 and zero-pads it, so 4711 gives "00004711";
                // the loop draws again while a number is taken, which keeps numbers unique.
                number = String.format("%08d", RANDOM.nextInt(100_000_000));
            } while (NUMBERS.containsKey(number));
            a.accountNumber = number;
            NUMBERS.put(number, a.owner);
            // Saves once per assigned number, so a tick that assigns three numbers writes the file
            // three times.
            save();
            // Returns true only when this call assigned the number; an account that is already
            // numbered or not yet due gives false.
            return true;
        }
        return false;
    }

    /** Vergibt für alle fertigen Accounts die Kontonummer und gibt sie zurück. */
    public static List<Account> finalizeAllReady() {
        List<Account> done = new ArrayList<>();
        // Iterates over a snapshot copy of the account values.
        for (Account a : new ArrayList<>(ACCOUNTS.values())) {
            if (finalizeIfReady(a)) done.add(a);
        }
        return done;
    }

    /** Trägt eine Aktivität ein (ältere werden abgeschnitten). Speichern übernimmt der Aufrufer. */
    public static void addActivity(Account a, String text, long amount) {
        Account.Activity act = new Account.Activity();
        act.text = text;
        act.amount = amount;
        act.time = System.currentTimeMillis();
        // The front of the list holds the oldest entry; with 10 entries stored, adding one removes
        // index 0.
        a.activities.add(act);
        while (a.activities.size() > MAX_ACTIVITIES) a.activities.remove(0);
    }

    private static String hash(String pin, byte[] salt) {
        try {
            // 20000 iterations with a 256-bit key give 32 bytes, or 44 Base64 characters. The same
            // PIN and salt always give the same string, which verify relies on.
            PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), salt, 20000, 256);
            byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(h);
        } catch (Exception e) {
            // Checked crypto exceptions are turned into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static boolean verify(Account a, String pin) {
        byte[] salt = Base64.getDecoder().decode(a.pinSalt);
        // Compares the two Base64 strings as UTF-8 bytes with MessageDigest.isEqual.
        return MessageDigest.isEqual(
                hash(pin, salt).getBytes(StandardCharsets.UTF_8),
                a.pinHash.getBytes(StandardCharsets.UTF_8));
    }

    /** Sekunden bis zum Ende der PIN-Sperre (0 = nicht gesperrt). */
    public static long lockedSeconds(UUID uuid) {
        Long until = LOCKED.get(uuid);
        if (until == null) return 0;
        // Rounds up to whole seconds, so 1500 ms left gives 2. An expired lock is removed here
        // lazily and 0 is returned.
        long left = until - System.currentTimeMillis();
        if (left <= 0) {
            LOCKED.remove(uuid);
            return 0;
        }
        return (left + 999) / 1000;
    }

    /** Zählt einen Fehlversuch. Liefert die verbleibenden Versuche (0 = jetzt gesperrt). */
    public static int fail(UUID uuid) {
        // merge counts up from 1. On reaching MAX_FAILS the counter is cleared and the lock
        // starts, so the third failure returns 2 and the fifth returns 0.
        int fails = FAILS.merge(uuid, 1, Integer::sum);
        if (fails >= MAX_FAILS) {
            FAILS.remove(uuid);
            LOCKED.put(uuid, System.currentTimeMillis() + LOCK_MILLIS);
            return 0;
        }
        return MAX_FAILS - fails;
    }

    /**
     * Called after a correct PIN, so the limit counts only failures since the last success.
     */
    public static void resetFails(UUID uuid) {
        FAILS.remove(uuid);
        LOCKED.remove(uuid);
    }
}
