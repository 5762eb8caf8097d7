// Stand-in for Minecraft's ServerWorld (intermediary name): a named world, nothing simulated.
package net.minecraft;

public class class_3218 {
    public final String name;

    public class_3218(String name) {
        this.name = name;
    }
}
