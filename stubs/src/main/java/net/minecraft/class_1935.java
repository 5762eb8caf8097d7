// Stand-in for Minecraft's ItemConvertible (intermediary name).
package net.minecraft;

public interface class_1935 {
}
