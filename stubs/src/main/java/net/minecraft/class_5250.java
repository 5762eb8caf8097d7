// Stand-in for Minecraft's MutableText (intermediary names). Translations come from
// assets/<mod id>/lang/<language>.json on the classpath: en_us first, the client's language over it.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {

    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<class_124> formatting = new ArrayList<>();

    class_5250(String literal, String key, String fallback, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        this.formatting.add(formatting);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, fallback, args);
        copy.formatting.addAll(formatting);
        return copy;
    }

    @Override
    public String getString() {
        if (key == null) return literal;
        String pattern = translations().get(key);
        if (pattern == null) pattern = fallback != null ? fallback : key;
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(pattern);
        int next = 0;
        while (m.find()) {
            String value = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = i < args.length ? args[i] : "";
                value = arg instanceof class_2561 t ? t.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /**
     * Each language code's translations are read from the classpath once and then kept for the
     * whole process, so lang files are never reread, whereas the game rebuilds its language from
     * resource packs when resources reload.
     */
    private static Map<String, String> translations() {
        class_310 client = class_310.method_1551();
        String code = client == null ? "en_us" : client.method_1526().method_4669();
        return LANGUAGES.computeIfAbsent(code, c -> {
            Map<String, String> map = new HashMap<>(load("en_us"));
            if (!c.equals("en_us")) map.putAll(load(c));
            return map;
        });
    }

    /** Reads the language file of every mod (by the ids in the fabric.mod.json files). */
    private static Map<String, String> load(String code) {
        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try {
            for (URL mod : Collections.list(cl.getResources("fabric.mod.json"))) {
                String id;
                try (Reader r = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                    id = gson.fromJson(r, JsonObject.class).get("id").getAsString();
                }
                for (URL lang : Collections.list(cl.getResources("assets/" + id + "/lang/" + code + ".json"))) {
                    try (Reader r = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        gson.fromJson(r, JsonObject.class).entrySet()
                                .forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("language " + code, e);
        }
        return map;
    }
}
