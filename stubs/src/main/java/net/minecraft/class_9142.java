// Stand-in for Minecraft's PacketEncoder (intermediary name).
package net.minecraft;

public interface class_9142<O, T> {
    void encode(O buf, T value);
}
