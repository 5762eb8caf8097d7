// Stand-in for Minecraft's Formatting (intermediary names): kept on texts, no effect on their string.
package net.minecraft;

public enum class_124 {
    field_1060, // GREEN
    field_1054, // YELLOW
    field_1061, // RED
    field_1080, // GRAY
    field_1067  // BOLD
}
