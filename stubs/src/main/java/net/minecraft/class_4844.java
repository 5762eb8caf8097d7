// Stand-in for Minecraft's Uuids (intermediary names): a UUID as two longs.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

public final class class_4844 {
    /** PACKET_CODEC */
    public static final class_9139<ByteBuf, UUID> field_48453 = class_9139.of((buf, u) -> {
        buf.writeLong(u.getMostSignificantBits());
        buf.writeLong(u.getLeastSignificantBits());
    }, buf -> new UUID(buf.readLong(), buf.readLong()));
}
