// Stand-in for Minecraft's Selectable (intermediary names); a marker here.
package net.minecraft;

public interface class_6379 {
}
