// Stand-in for Minecraft's CustomPayload (intermediary names) with its Id and Type records.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public interface class_8710 {

    /** getId */
    class_9154<? extends class_8710> method_56479();

    /** Id */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }

    /** Type: what PayloadTypeRegistry.register returns */
    record class_9155<B extends ByteBuf, T extends class_8710>(class_9154<T> comp_2243, class_9139<B, T> comp_2244) {
    }
}
