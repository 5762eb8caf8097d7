// Stand-in for Minecraft's PacketDecoder (intermediary name).
package net.minecraft;

public interface class_9141<I, T> {
    T decode(I buf);
}
