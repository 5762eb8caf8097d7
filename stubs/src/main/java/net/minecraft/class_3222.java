// Stand-in for Minecraft's ServerPlayerEntity (intermediary names): name, offline UUID, position,
// world, permission level, chat inbox, inventory and the client of the player.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1297 {
    private final MinecraftServer server;
    private final String name;
    private final UUID uuid;
    private final class_1661 inventory = new class_1661();
    /** host: 0, or 4 once opped */
    public int permissionLevel;
    /** host: chat lines not yet shown */
    public final List<class_2561> inbox = new ArrayList<>();
    /** host: stacks dropped next to the player */
    public final List<class_1542> dropped = new ArrayList<>();
    /** host: this player's client */
    public final class_310 client;

    public class_3222(MinecraftServer server, String name, class_3218 world) {
        this.server = server;
        this.name = name;
        // As an offline server does, so a restart finds the same accounts.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
        this.y = 64;
        this.client = new class_310(this);
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getName */
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** sendMessage */
    public void method_7353(class_2561 message, boolean overlay) {
        inbox.add(message);
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** dropItem */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 entity = new class_1542(stack);
        dropped.add(entity);
        return entity;
    }

    /** getServer */
    public MinecraftServer method_5682() {
        return server;
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return world;
    }

    /** host: gives emeralds in stacks of 64; what doesn't fit is dropped. */
    public void giveEmeralds(int count) {
        for (int left = count; left > 0; left -= class_1799.MAX) {
            class_1799 stack = new class_1799(class_1802.field_8687, Math.min(class_1799.MAX, left));
            if (!inventory.method_7394(stack)) method_7328(stack, false);
        }
    }

    /** host: emeralds lying on the ground next to the player */
    public int droppedEmeralds() {
        int n = 0;
        for (class_1542 e : dropped) {
            if (e.stack.method_31574(class_1802.field_8687)) n += e.stack.method_7947();
        }
        return n;
    }

    /** host: the command source of this player */
    public class_2168 commandSource() {
        return new class_2168(server, this, permissionLevel);
    }
}
