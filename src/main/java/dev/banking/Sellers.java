/*
 * Keeps the seller list in memory as a UUID-keyed LinkedHashMap and mirrors it to
 * banking_sellers.json in the Fabric config directory. load replaces the map from the file. add
 * and removeByName change the map and then rewrite the whole file, while get and names only read.
 * Insertion order is kept, so names() and the saved file list sellers in the order they were added
 * or loaded.
 */
package dev.banking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class Sellers {

    /**
     * One stored seller: the player name as given when added, and the business text.
     */
    public static class Entry {
        public String player;
        public String business;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Map<UUID, Entry> SELLERS = new LinkedHashMap<>();

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("banking_sellers.json");
    }

    public static void load() {
        Path f = file();
        // A missing file leaves the current map untouched, and so does a failure inside fromJson,
        // because clear only runs after it returns.
        if (!Files.exists(f)) return;
        try (Reader r = Files.newBufferedReader(f)) {
            Map<String, Entry> map = GSON.fromJson(r, new TypeToken<Map<String, Entry>>(){}.getType());
            SELLERS.clear();
            if (map != null) {
                // JSON keys are strings and are turned back into UUIDs here; if one is malformed,
                // the exception stops the loop and the entries already put remain.
                map.forEach((k, v) -> SELLERS.put(UUID.fromString(k), v));
            }
        } catch (Exception e) {
            System.err.println("[Banking] Verkäufer konnten nicht geladen werden: " + e);
        }
    }

    /**
     * Rewrites the full map on each change, converting UUID keys to strings. A write error is only
     * printed, and the in-memory map keeps the change.
     */
    private static void save() {
        Map<String, Entry> map = new LinkedHashMap<>();
        SELLERS.forEach((k, v) -> map.put(k.toString(), v));
        try (Writer w = Files.newBufferedWriter(file())) {
            GSON.toJson(map, w);
        } catch (Exception e) {
            System.err.println("[Banking] Verkäufer konnten nicht gespeichert werden: " + e);
        }
    }

    public static Entry get(UUID uuid) {
        return SELLERS.get(uuid);
    }

    public static void add(UUID uuid, String player, String business) {
        Entry e = new Entry();
        e.player = player;
        e.business = business;
        SELLERS.put(uuid, e);
        save();
    }

    /**
     * Removes the first entry, in insertion order, whose name matches ignoring case. Removing
     * inside the loop works because the method returns at once, before the iterator advances
     * again.
     */
    public static UUID removeByName(String name) {
        for (Map.Entry<UUID, Entry> en : SELLERS.entrySet()) {
            if (en.getValue().player.equalsIgnoreCase(name)) {
                UUID id = en.getKey();
                SELLERS.remove(id);
                save();
                return id;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, so changing it does not affect the map.
     */
    public static List<String> names() {
        List<String> list = new ArrayList<>();
        for (Entry e : SELLERS.values()) {
            list.add(e.player);
        }
        return list;
    }
}
