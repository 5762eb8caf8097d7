// Stand-in for Minecraft's CommandRegistryAccess (intermediary name): a parameter type only.
package net.minecraft;

public interface class_7157 {
}
