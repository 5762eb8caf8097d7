// Stand-in for Minecraft's ServerCommandSource (intermediary names): a player or the console.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    /** getPlayer: null for the console */
    public class_3222 method_44023() {
        return player;
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        tell(message.method_27661().method_27692(class_124.field_1061));
    }

    /** sendFeedback; with broadcastToOps also to the other opped players */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        class_2561 message = feedbackSupplier.get();
        tell(message);
        if (!broadcastToOps) return;
        for (class_3222 p : server.method_3760().players) {
            // Other ops get the message unchanged and without gamerule checks, whereas Minecraft
            // sends them a gray italic admin line.
            if (p != player && p.permissionLevel >= 2) p.method_7353(message, false);
        }
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    private void tell(class_2561 message) {
        if (player != null) player.method_7353(message, false);
        else server.consoleLog.add(message);
    }
}
