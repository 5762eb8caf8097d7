// Stand-in for Minecraft's ItemEntity (intermediary name): a stack lying on the ground.
package net.minecraft;

public class class_1542 {
    public final class_1799 stack;

    public class_1542(class_1799 stack) {
        this.stack = stack;
    }
}
