// The host console of the stand-in host (not part of Minecraft): loads the mod through
// fabric.mod.json, then reads lines from standard input and prints what the players see.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

public final class Console {
    private static final Map<String, Integer> KEYS = Map.of("enter", 257, "backspace", 259, "escape", 256);

    private final MinecraftServer server;
    private final Map<class_3222, class_437> shown = new HashMap<>();

    private Console(MinecraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        FabricLoaderImpl.INSTANCE.load();
        Console console = new Console(new MinecraftServer());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (!console.run(line)) System.out.println("unknown line: " + line);
            } catch (RuntimeException e) {
                System.out.println("bad line: " + line + " (" + e.getMessage() + ")");
            }
            console.server.deliver();
            console.report();
        }
    }

    private boolean run(String line) throws RuntimeException {
        String[] w = line.split(" +");
        String rest = w.length > 1 ? line.substring(line.indexOf(w[1], w[0].length())) : "";
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            case "leave" -> server.leave(player(w[1]));
            case "op" -> player(w[1]).permissionLevel = 4;
            case "tp" -> {
                class_3222 p = player(w[1]);
                p.x = Double.parseDouble(w[2]);
                p.y = Double.parseDouble(w[3]);
                p.z = Double.parseDouble(w[4]);
                if (w.length > 5) p.world = w[5].equals("nether") ? server.nether : server.overworld;
            }
            case "give" -> player(w[1]).giveEmeralds(Integer.parseInt(w[2]));
            case "inv" -> {
                class_3222 p = player(w[1]);
                System.out.println(w[1] + " inventory: " + p.method_31548().method_18861(net.minecraft.class_1802.field_8687)
                        + " emeralds, on the ground: " + p.droppedEmeralds());
            }
            case "console" -> server.command(server.consoleSource(), command(rest));
            case "suggest" -> System.out.println("suggestions: "
                    + String.join(", ", server.suggest(player(w[1]).commandSource(), command(rest.substring(w[1].length()).strip()))));
            case "lang" -> player(w[1]).client.method_1526().setLanguage(w[2]);
            case "tick" -> tick(Integer.parseInt(w[1]));
            case "wait" -> {
                try {
                    Thread.sleep(Long.parseLong(w[1]) * 1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                tick(Integer.parseInt(w[1]) * 20);
            }
            default -> {
                class_3222 p = server.method_3760().byName(w[0]);
                return p != null && w.length > 1 && playerAction(p, w, rest);
            }
        }
        return true;
    }

    private boolean playerAction(class_3222 p, String[] w, String rest) {
        String arg = w.length > 2 ? rest.substring(w[1].length()).strip() : "";
        switch (w[1]) {
            case "click" -> {
                if (!p.client.click(arg)) System.out.println("no button \"" + arg + "\" on " + w[0] + "'s screen");
            }
            case "mouse" -> p.client.mouse(Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "type" -> p.client.type(arg);
            case "key" -> p.client.key(KEYS.get(w[2]));
            case "screen" -> p.client.screenLines().forEach(l -> System.out.println("  " + l));
            default -> {
                if (!w[1].startsWith("/")) return false;
                server.command(p.commandSource(), command(rest));
            }
        }
        return true;
    }

    private static String command(String slashed) {
        if (!slashed.startsWith("/")) throw new IllegalArgumentException("a command starts with /");
        return slashed.substring(1);
    }

    private class_3222 player(String name) {
        class_3222 p = server.method_3760().byName(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            report();
        }
    }

    /** Prints new chat lines, console feedback and each screen that opened or closed. */
    private void report() {
        for (class_3222 p : server.method_3760().players) {
            String name = p.method_5477().getString();
            p.client.run(() -> {
                for (class_2561 t : p.inbox) System.out.println(name + " << " + t.getString());
                class_437 screen = p.client.field_1755;
                if (screen != shown.get(p)) {
                    System.out.println(name + (screen == null ? " screen closed" : " screen: " + screen.method_25440().getString()));
                    shown.put(p, screen);
                }
            });
            p.inbox.clear();
        }
        server.consoleLog.forEach(t -> System.out.println("console << " + t.getString()));
        server.consoleLog.clear();
    }
}
