// Stand-in for Minecraft's Items (intermediary names): the one item the mod uses.
package net.minecraft;

public class class_1802 {
    /** EMERALD */
    public static final class_1792 field_8687 = new class_1792();
}
