// Stand-in for Minecraft's server (net.minecraft.server.MinecraftServer): players, the command
// dispatcher, a console source, ticks and the delivery of queued packets. No world simulation.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final class_3218 overworld = new class_3218("overworld");
    public final class_3218 nether = new class_3218("nether");
    /** Command feedback and errors for the console. */
    public final List<class_2561> consoleLog = new ArrayList<>();

    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Deque<Packet> packets = new ArrayDeque<>();

    private record Packet(class_3222 player, Runnable delivery) {}

    /** Builds the dispatcher: the mods register their commands now. */
    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.field_25420);
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2168 consoleSource() {
        return new class_2168(this, null, 4);
    }

    /** A player connects at 0 64 0 in the overworld, with a client. */
    public class_3222 join(String name) {
        class_3222 p = new class_3222(this, name, overworld);
        playerManager.players.add(p);
        return p;
    }

    /** The player disconnects; packets still queued for or from them are dropped. */
    public void leave(class_3222 p) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(p), this);
        playerManager.players.remove(p);
    }

    /** Runs a command line (without the slash); a syntax error goes to the source. */
    public int command(class_2168 source, String line) {
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(e.getRawMessage() instanceof class_2561 t ? t : class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    public List<String> suggest(class_2168 source, String partial) {
        return dispatcher.suggest(partial, source);
    }

    /** One server tick, then the packets it sent are delivered. */
    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        deliver();
    }

    /** host: a packet to or from a player, delivered by deliver() */
    public void queue(class_3222 player, Runnable delivery) {
        packets.add(new Packet(player, delivery));
    }

    /** Hands every queued packet to its receiver, including those that sends on the way. */
    public void deliver() {
        Packet p;
        while ((p = packets.poll()) != null) {
            if (playerManager.players.contains(p.player())) p.delivery().run();
        }
    }
}
