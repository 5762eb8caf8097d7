/*
 * Wire form of one account activity for the home screen: CODEC writes text, amount and time in
 * that order and rebuilds the record through its constructor.
 */
package dev.banking;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ActivityData(String text, long amount, long time) {

    public static final class_9139<ByteBuf, ActivityData> CODEC =
            class_9139.method_56436(
                    class_9135.field_48554, ActivityData::text,
                    class_9135.field_48551, ActivityData::amount,
                    class_9135.field_48551, ActivityData::time,
                    ActivityData::new);
}
