// Stand-in for Fabric API's payload registry: encodes a payload into a netty buffer and decodes it
// on the other side with the codec registered for the direction.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class PayloadTypeRegistryImpl implements PayloadTypeRegistry<ByteBuf> {
    public static final PayloadTypeRegistryImpl S2C = new PayloadTypeRegistryImpl("play S2C");
    public static final PayloadTypeRegistryImpl C2S = new PayloadTypeRegistryImpl("play C2S");

    private final String direction;
    private final Map<class_2960, class_9139<? super ByteBuf, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistryImpl(String direction) {
        this.direction = direction;
    }

    @Override
    public <T extends class_8710> class_8710.class_9155<ByteBuf, T> register(class_8710.class_9154<T> id, class_9139<? super ByteBuf, T> codec) {
        if (codecs.putIfAbsent(id.comp_2242(), codec) != null) {
            throw new IllegalArgumentException(id.comp_2242() + " is already registered for " + direction);
        }
        return new class_8710.class_9155<>(id, class_9139.of(codec::encode, codec::decode));
    }

    /** Encodes the payload into a fresh buffer; an unregistered id throws, as in the real API. */
    @SuppressWarnings("unchecked")
    public ByteBuf encode(class_8710 payload) {
        class_9139<? super ByteBuf, class_8710> codec = (class_9139<? super ByteBuf, class_8710>) codecs.get(payload.method_56479().comp_2242());
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + payload.method_56479().comp_2242() + " is not registered for " + direction);
        }
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        return buf;
    }

    public class_8710 decode(class_2960 id, ByteBuf buf) {
        return codecs.get(id).decode(buf);
    }
}
