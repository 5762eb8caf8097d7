// Stand-in for Minecraft's ClientPlayerEntity (intermediary names): shares the server player's inventory.
package net.minecraft;

public class class_746 {
    private final class_1661 inventory;

    public class_746(class_1661 inventory) {
        this.inventory = inventory;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }
}
