// Stand-in for Minecraft's PacketCodecs (intermediary names): var-ints, var-longs, booleans,
// UTF-8 strings with a length, lists with a count.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface class_9135 {

    /** BOOL */
    class_9139<ByteBuf, Boolean> field_48547 = class_9139.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    /** VAR_INT */
    class_9139<ByteBuf, Integer> field_48550 = class_9139.of(
            (buf, v) -> writeVarLong(buf, v & 0xFFFFFFFFL), buf -> (int) readVarLong(buf));

    /** VAR_LONG */
    class_9139<ByteBuf, Long> field_48551 = class_9139.of(class_9135::writeVarLong, class_9135::readVarLong);

    /** STRING, at most 32767 characters */
    class_9139<ByteBuf, String> field_48554 = class_9139.of((buf, s) -> {
        if (s.length() > 32767) throw new IllegalArgumentException("String too long: " + s.length());
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarLong(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        // Unlike the game's string codec, this decoder checks neither the byte count nor the
        // decoded length against the 32767 limit.
        byte[] bytes = new byte[(int) readVarLong(buf)];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    /** toList */
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> class_9139.of((buf, list) -> {
            writeVarLong(buf, list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = (int) readVarLong(buf);
            List<V> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(codec.decode(buf));
            return list;
        });
    }

    /** Seven bits a byte, the high bit set while more follow. */
    private static void writeVarLong(ByteBuf buf, long v) {
        while ((v & ~0x7FL) != 0) {
            buf.writeByte((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        buf.writeByte((int) v);
    }

    /**
     * This reader has no byte limit, whereas the game's var-int and var-long readers throw after 5
     * or 10 bytes.
     */
    private static long readVarLong(ByteBuf buf) {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }
}
