// Stand-in for Minecraft's PlayerManager (intermediary names): the players online.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    /** host: in the order they joined */
    public final List<class_3222> players = new ArrayList<>();

    /** getPlayer(UUID) */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) {
            if (p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    /** host: getPlayer(String), ignoring case as the game does */
    public class_3222 byName(String name) {
        for (class_3222 p : players) {
            if (p.method_5477().getString().equalsIgnoreCase(name)) return p;
        }
        return null;
    }
}
