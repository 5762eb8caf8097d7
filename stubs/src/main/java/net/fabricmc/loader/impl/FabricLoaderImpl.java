// Stand-in for Fabric Loader: finds every fabric.mod.json on the classpath and runs its main
// entrypoints, then its client ones; the config folder is config/ under the working directory.
package net.fabricmc.loader.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private Path configDir = Path.of("config");
    private boolean loaded;

    @Override
    public Path getConfigDir() {
        try {
            return Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Tests point it elsewhere. */
    public void setConfigDir(Path dir) {
        configDir = dir;
    }

    /** Runs the entrypoints of every mod once: all main ones, then all client ones. */
    public synchronized void load() throws Exception {
        if (loaded) return;
        loaded = true;
        List<JsonObject> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("fabric.mod.json"))) {
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = new Gson().fromJson(r, JsonObject.class);
                if (mod.has("entrypoints")) entrypoints.add(mod.getAsJsonObject("entrypoints"));
            }
        }
        for (JsonObject e : entrypoints) {
            for (Object o : create(e, "main")) ((ModInitializer) o).onInitialize();
        }
        for (JsonObject e : entrypoints) {
            for (Object o : create(e, "client")) ((ClientModInitializer) o).onInitializeClient();
        }
    }

    private static List<Object> create(JsonObject entrypoints, String kind) throws Exception {
        List<Object> list = new ArrayList<>();
        if (!entrypoints.has(kind)) return list;
        for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
            // An object entry's adapter is ignored, and its value must name a class with a
            // no-argument constructor, unlike Fabric Loader, which also accepts Class::member
            // values through a language adapter.
            String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
            list.add(Class.forName(name).getDeclaredConstructor().newInstance());
        }
        return list;
    }
}
