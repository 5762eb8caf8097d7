// Stand-in for Minecraft's StringVisitable (intermediary name); no game code here.
package net.minecraft;

public interface class_5348 {
    String getString();
}
